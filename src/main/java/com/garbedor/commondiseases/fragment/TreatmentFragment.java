/*
 * Builds a treatment screen from five server feeds (short about cards, listing groups, description
 * groups, a photo grid and an HTML web block) and keeps a JSON copy of each in a Room table keyed
 * by the page value "2" and a data-type string. On creation it asks the update endpoint for a
 * last-updated value, and callUpdateAppApi turns that into the "refreshData" preference before
 * calling loadData. loadData then either fires all five network calls, each of which caches its
 * list and renders it, or reads the five cached rows on a background thread and renders them
 * through the same setter methods. Click handlers open a detail activity with an item index or id,
 * and native and interstitial ads load alongside the content.
 */
package com.garbedor.commondiseases.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.garbedor.commondiseases.BuildConfig;
import com.garbedor.commondiseases.CommonDisease;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.activity.DoctorProfileActivity;
import com.garbedor.commondiseases.activity.ViewAllDataActivity;
import com.garbedor.commondiseases.adapter.ComplicationAdapter;
import com.garbedor.commondiseases.adapter.DoctorAdapter;
import com.garbedor.commondiseases.adapter.HomeRemediesAdapter;
import com.garbedor.commondiseases.adapter.PhotosAdapter;
import com.garbedor.commondiseases.manager.ConnectionManager;
import com.garbedor.commondiseases.model.ContentDataListModel;
import com.garbedor.commondiseases.model.DescriResModel;
import com.garbedor.commondiseases.model.DescriptionListModel;
import com.garbedor.commondiseases.model.DiesImageListModel;
import com.garbedor.commondiseases.model.DoctorListModel;
import com.garbedor.commondiseases.model.ListContentDataListModel;
import com.garbedor.commondiseases.model.ListResModel;
import com.garbedor.commondiseases.model.VersionCheckResModelList;
import com.garbedor.commondiseases.model.WebViewListModel;
import com.garbedor.commondiseases.nativeAd.NativeTemplateStyle;
import com.garbedor.commondiseases.nativeAd.TemplateView;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.ContentModel;
import com.garbedor.commondiseases.retrofitResModel.GetDescriptionResModel;
import com.garbedor.commondiseases.retrofitResModel.GetDiseaseImageResModel;
import com.garbedor.commondiseases.retrofitResModel.GetListionContentModel;
import com.garbedor.commondiseases.retrofitResModel.GetWeViewResModel;
import com.garbedor.commondiseases.room.Content;
import com.garbedor.commondiseases.room.ContentDao;
import com.garbedor.commondiseases.room.ContentDatabase;
import com.garbedor.commondiseases.room.DatabaseBuilder;
import com.garbedor.commondiseases.room.UpdateTimeDao;
import com.garbedor.commondiseases.room.UpdatedContentTIme;
import com.garbedor.commondiseases.utils.DataType;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.garbedor.commondiseases.utils.Utility;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DoctorAdapter.OnUpdateListener so a doctor list adapter can call onUpdateClick. Every
 * view is held as a field, filled once by setHeader and loadUiElements before any data arrives, so
 * the setters and callbacks below can reach them without lookups.
 */
public class TreatmentFragment extends Fragment implements DoctorAdapter.OnUpdateListener {
    private static final String TAG = "TreatmentFragment";
    public static boolean isTreatementFirstTime = true;
    /**
     * headerInternet and headerServer are alternative overlays to the scroll content: the first is
     * shown with the retry button when there is no connection, the second when the about request
     * fails. callAboutApi hides both again before each attempt.
     */
    View mainView, headerInternet, headerServer;
    TextView tvDescContent, tvDescContent2, tvDescContent3, tvCmp1, tvCmp2,
            tvCmp3, tvcondes, tvcondes1, tvconDes2, tvReadMore, tvReadMore2, tvBrodcastMessage,
            tvReadMore3, tvViewAll, tvViewAll2, tvViewAll3, tvViewAllDescContent, tvViewAllDescContent2, tvViewAllDescContent3, tvContent, tvContent1, tvContent2;
    /**
     * Each ShimmerRecyclerView shows placeholder rows between showShimmerAdapter and
     * hideShimmerAdapter. The three about recyclers only ever show placeholders, because
     * setAboutData hides them and puts the text into the tvcondes views instead.
     */
    ShimmerRecyclerView rvComplication, rvComplication2, rvComplication3, rvContent, rvContent1, rvContent2, rvDescContent, rvDescContent2, rvDescContent3, rvPhoto;
    CardView cardComplications1, cardComplications2, cardComplications3;
    NestedScrollView nested_content;
    CardView card1, card2, card3;
    CardView cardWeb, cardPhotos, cvDescContent, cvDescContent2, cvDescContent3;
    LinearLayout ll_noti;
    Button btnAgain;
    Context context;
    private WebView webView;
    String strUserId;
    ArrayList<DoctorListModel> doctorResModelArrayList = new ArrayList<>();
    /**
     * These lists hold the data last rendered for each section. Network callbacks and background
     * cache reads replace them as a whole, and the click handlers read their items' ids, so a tap
     * only works once the matching list has been filled.
     */
    ArrayList<DescriptionListModel> descriptionListModels = new ArrayList<>();
    ArrayList<DiesImageListModel> diesImageListModels = new ArrayList<>();
    ArrayList<ListContentDataListModel> contentDataListModelArrayList = new ArrayList<>();
    ArrayList<ContentDataListModel> contentDataListModels = new ArrayList<>();
    ArrayList<WebViewListModel> webViewListModels = new ArrayList<>();
    /**
     * Base URL from the latest photo response; callPhotosApi writes it into every photo item and
     * also passes it to the adapter.
     */
    String BaseURl;
    String baseUrl = null;
    /**
     * Set in declarations before callUpdateAppApi runs. Every cache read and write below goes
     * through these DAOs on a background executor, never on the main thread.
     */
    private ContentDatabase contentDatabase;
    private ContentDao contentDao;
    private UpdateTimeDao updateTimeDao;
    String notifyToken;
    /**
     * Working copy of the persisted "fullScreenAdsCount" counter; it is reread from preferences
     * before every comparison, so the stored value stays the source of truth.
     */
    int interstitialAdsCount = 0;
    /**
     * Null until an interstitial loads, and set back to null after it is dismissed, fails to show
     * or fails to load, so each loaded ad is shown at most once.
     */
    private InterstitialAd interstitialAd;
    private boolean isFullScreenShow = false;
    /**
     * Stays -1 until a click handler builds viewAllDataIntent and sets it to 1; navigateToNext
     * launches only when it is 1.
     */
    private int clickToNavigate = -1;
    /**
     * The last detail intent a click handler built, kept so navigateToNext can start it again from
     * an ad callback.
     */
    private Intent viewAllDataIntent;
    private TemplateView nativeTemplateView;
    /**
     * Copy of the "refreshData" preference taken in loadData; true selects the five network calls,
     * false selects the cached rows.
     */
    private boolean isRefreshAllData = false;
    /**
     * Read from Utility and fed to Color.parseColor, which throws IllegalArgumentException for
     * text it cannot parse, so the value must be a colour string such as "#RRGGBB".
     */
    private String themeColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.fragment_treatment, container, false);
        strUserId = SharedPrefManager.getInstance(getActivity()).getStringPref("id");
        CommonDisease application = (CommonDisease) getActivity().getApplicationContext();
        CommonDisease.FirebaseAnalytics(getActivity(), "TreatmentFragment");
        // The order matters: setHeader finds btnAgain, which onClickListenerEvent needs, and
        // loadUiElements must fill the view fields before declarations colours and hides them.
        setHeader();
        loadUiElements();
        declarations();
        // Its callback runs loadData: this page's cache is compared with the server's update
        // record on its own, since Home's check may have consumed a change this page never fetched.
        // declarations must already have set contentDao and updateTimeDao by this point.
        callUpdateAppApi();
        // btnAgain's listener calls loadData directly, so a retry reuses the stored "refreshData"
        // flag and does not ask the update endpoint again.
        onClickListenerEvent();
        notifyToken = SharedPrefManager.getInstance(getActivity()).getStringPref("mFirebaseToken");
        Log.e("notifyToken---", "" + notifyToken);
        // Applied to the host activity's window, so the soft keyboard stays hidden when that
        // window gains focus, for as long as the activity lives and not only while this fragment
        // shows.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return mainView;
    }

    /**
     * Reads the five cached rows in a fixed order on one background thread. A missing row sends an
     * empty list to its setter, which hides that section; a row that parses to null or to an empty
     * list posts nothing, so that section keeps whatever the layout or an earlier render left
     * there.
     */
    private void setTreatementDiseaseData() {
        // The DAO calls must not run on the main thread. Each view update is therefore posted back
        // with runOnUiThread, on the activity taken here on the main thread, because the fragment
        // can leave it while the reads run.
        Activity activity = getActivity();
        Executors.newSingleThreadExecutor().execute(() -> {
            // The page value and the type string must match, character for character, the pair
            // that callAboutApi writes; a different spelling would read a row that does not exist.
            Content contentData = contentDao.getContentData("2", "contentTreatmentAboutList");
            if (contentData != null) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type
                // ArrayList<ContentDataListModel>, which Gson needs to build typed items; a plain
                // class literal would lose the element type.
                Type type = new TypeToken<ArrayList<ContentDataListModel>>() {
                }.getType();
                // The field is assigned here on the background thread, and the lambda posted below
                // reads the field when it runs on the UI thread, not a snapshot taken at this
                // point.
                contentDataListModels = gson.fromJson(contentData.getData(), type);
                if (contentDataListModels != null && contentDataListModels.size() > 0) {
                    Log.e(TAG, "contentDataListModels--" + contentDataListModels.size());
                    activity.runOnUiThread(() -> setAboutData(contentDataListModels));
                }
            } else {
                activity.runOnUiThread(() -> setAboutData(new ArrayList<>()));
            }

            // The TreatmentData row feeds the three listing groups and also supplies the ids that
            // the tvViewAll handlers pass on.
            Content contentData2 = contentDao.getContentData("2", "TreatmentData");
            if (contentData2 != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<ListContentDataListModel>>() {
                }.getType();
                contentDataListModelArrayList = gson.fromJson(contentData2.getData(), type);
                if (contentDataListModelArrayList != null && contentDataListModelArrayList.size() > 0) {
                    Log.e(TAG, "contentDataListModelArrayList--" + contentDataListModelArrayList.size());
                    activity.runOnUiThread(() -> setComplicationsDatas(contentDataListModelArrayList));
                }
            } else {
                activity.runOnUiThread(() -> setComplicationsDatas(new ArrayList<>()));

            }

            // The DescTreatment row feeds the description cards and the ids used by the
            // tvViewAllDescContent handlers.
            Content contentData3 = contentDao.getContentData("2", "DescTreatment");
            if (contentData3 != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<DescriptionListModel>>() {
                }.getType();
                descriptionListModels = gson.fromJson(contentData3.getData(), type);
                if (descriptionListModels != null && descriptionListModels.size() > 0) {
                    Log.e(TAG, "descriptionListModels--" + descriptionListModels.size());
                    activity.runOnUiThread(() -> setDescData(descriptionListModels));
                }
            } else {
                activity.runOnUiThread(() -> setDescData(new ArrayList<>()));

            }

            // Only the first web item is used: its description is loaded into the WebView as HTML
            // with the "text/html" MIME type and UTF-8 encoding.
            Content contentData4 = contentDao.getContentData("2", "TreatmentWebView");
            if (contentData4 != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<WebViewListModel>>() {
                }.getType();
                webViewListModels = gson.fromJson(contentData4.getData(), type);
                if (webViewListModels != null && webViewListModels.size() > 0) {
                    Log.e(TAG, "webViewListModels--" + webViewListModels.size());
                    activity.runOnUiThread(() -> webView.loadData(webViewListModels.get(0).getDescription(), "text/html", "UTF-8"));
                }
            } else {
                // Without a cached web row the whole web card is hidden, not only the WebView
                // inside it.
                activity.runOnUiThread(() -> cardWeb.setVisibility(View.GONE));
            }

            // The photo row is written by callPhotosApi after every item has been stamped with the
            // base URL.
            Content contentData5 = contentDao.getContentData("2", "PhotosTreatment");
            if (contentData5 != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<DiesImageListModel>>() {
                }.getType();
                diesImageListModels = gson.fromJson(contentData5.getData(), type);
                if (diesImageListModels != null && diesImageListModels.size() > 0) {
                    Log.e(TAG, "diesImageListModels--" + diesImageListModels.size());
                    // The stored items were stamped with the response's base URL before they
                    // were serialized; the adapter is handed that base URL.
                    activity.runOnUiThread(() -> setPhotos(diesImageListModels, diesImageListModels.get(0).getImageURl()));
                }
            } else {
                // An empty list makes setPhotos hide the photo card, so the empty base URL is
                // never used.
                activity.runOnUiThread(() -> setPhotos(new ArrayList<>(), ""));

            }


        });

    }

    /**
     * Looks up every content view in the inflated layout. It must run after inflation in
     * onCreateView, and each id must exist in fragment_treatment, or the field stays null and the
     * first call on it throws.
     */
    private void loadUiElements() {
        nested_content = (NestedScrollView) mainView.findViewById(R.id.nested_content);
        tvContent = (TextView) mainView.findViewById(R.id.tvContent);
        tvContent1 = (TextView) mainView.findViewById(R.id.tvContent1);
        tvContent2 = (TextView) mainView.findViewById(R.id.tvContent2);
        tvDescContent = (TextView) mainView.findViewById(R.id.tvDescContent);
        tvDescContent2 = (TextView) mainView.findViewById(R.id.tvDescContent2);
        tvDescContent3 = (TextView) mainView.findViewById(R.id.tvDescContent3);
        tvCmp1 = (TextView) mainView.findViewById(R.id.tvCmp1);
        tvCmp2 = (TextView) mainView.findViewById(R.id.tvCmp2);
        tvCmp3 = (TextView) mainView.findViewById(R.id.tvCmp3);
        tvcondes = (TextView) mainView.findViewById(R.id.tvcondes);
        tvcondes1 = (TextView) mainView.findViewById(R.id.tvcondes1);
        tvconDes2 = (TextView) mainView.findViewById(R.id.tvconDes2);
        tvReadMore3 = (TextView) mainView.findViewById(R.id.tvReadMore3);
        tvReadMore2 = (TextView) mainView.findViewById(R.id.tvReadMore2);
        tvReadMore = (TextView) mainView.findViewById(R.id.tvReadMore);
        tvViewAll = (TextView) mainView.findViewById(R.id.tvViewAll);
        tvViewAll2 = (TextView) mainView.findViewById(R.id.tvViewAll2);
        tvViewAll3 = (TextView) mainView.findViewById(R.id.tvViewAll3);
        tvViewAllDescContent = (TextView) mainView.findViewById(R.id.tvViewAllDescContent);
        tvViewAllDescContent2 = (TextView) mainView.findViewById(R.id.tvViewAllDescContent2);
        tvViewAllDescContent3 = (TextView) mainView.findViewById(R.id.tvViewAllDescContent3);
        rvComplication = (ShimmerRecyclerView) mainView.findViewById(R.id.rvComplication);
        rvComplication2 = (ShimmerRecyclerView) mainView.findViewById(R.id.rvComplication2);
        rvComplication3 = (ShimmerRecyclerView) mainView.findViewById(R.id.rvComplication3);
        rvContent = (ShimmerRecyclerView) mainView.findViewById(R.id.rvContent);
        rvContent1 = (ShimmerRecyclerView) mainView.findViewById(R.id.rvContent1);
        rvContent2 = (ShimmerRecyclerView) mainView.findViewById(R.id.rvContent2);

        rvDescContent = (ShimmerRecyclerView) mainView.findViewById(R.id.rvDescContent);
        rvDescContent2 = (ShimmerRecyclerView) mainView.findViewById(R.id.rvDescContent2);
        rvDescContent3 = (ShimmerRecyclerView) mainView.findViewById(R.id.rvDescContent3);
        rvPhoto = (ShimmerRecyclerView) mainView.findViewById(R.id.rvPhoto);

        cardComplications1 = (CardView) mainView.findViewById(R.id.cardComplications1);
        cardComplications2 = (CardView) mainView.findViewById(R.id.cardComplications2);
        cardComplications3 = (CardView) mainView.findViewById(R.id.cardComplications3);

        card1 = (CardView) mainView.findViewById(R.id.card1);
        card2 = (CardView) mainView.findViewById(R.id.card2);
        card3 = (CardView) mainView.findViewById(R.id.card3);

        cardWeb = (CardView) mainView.findViewById(R.id.cardWeb);
        cardPhotos = (CardView) mainView.findViewById(R.id.cardPhotos);
        cvDescContent = (CardView) mainView.findViewById(R.id.cvDescContent);
        cvDescContent2 = (CardView) mainView.findViewById(R.id.cvDescContent2);
        cvDescContent3 = (CardView) mainView.findViewById(R.id.cvDescContent3);

        webView = (WebView) mainView.findViewById(R.id.webView);
        tvBrodcastMessage = (TextView) mainView.findViewById(R.id.tvBrodcastMessage);
        ll_noti = (LinearLayout) mainView.findViewById(R.id.ll_noti);
        // Only located here; setNativeAds, called from declarations, fills it when an ad arrives.
        nativeTemplateView = (TemplateView) mainView.findViewById(R.id.nativeTemplateView);
    }

    /**
     * Each handler builds a ViewAllDataActivity intent with a DataType, the page value "2" and a
     * position. It stores the intent and sets clickToNavigate before starting it, so
     * navigateToNext can replay the same screen later.
     */
    private void onClickListenerEvent() {
        tvReadMore.setOnClickListener(view -> {
            // The read-more links pass fixed position strings "0", "1" and "2" for the first,
            // second and third about card, with no check on the list, so they launch even before
            // any about data has arrived.
            viewAllDataIntent = new Intent(getActivity(), ViewAllDataActivity.class);
            viewAllDataIntent.putExtra("dataType", DataType.ABOUT1);
            viewAllDataIntent.putExtra("pageType", "2");
            viewAllDataIntent.putExtra("dataPos", "0");
            // Marks that viewAllDataIntent now holds a real intent; until this point
            // navigateToNext does nothing.
            clickToNavigate = 1;
            startActivity(viewAllDataIntent);
        });
        tvReadMore2.setOnClickListener(view -> {
            viewAllDataIntent = new Intent(getActivity(), ViewAllDataActivity.class);
            viewAllDataIntent.putExtra("dataType", DataType.ABOUT2);
            viewAllDataIntent.putExtra("pageType", "2");
            viewAllDataIntent.putExtra("dataPos", "1");
            clickToNavigate = 1;
            startActivity(viewAllDataIntent);
        });
        tvReadMore3.setOnClickListener(view -> {
            viewAllDataIntent = new Intent(getActivity(), ViewAllDataActivity.class);
            viewAllDataIntent.putExtra("dataType", DataType.ABOUT3);
            viewAllDataIntent.putExtra("pageType", "2");
            viewAllDataIntent.putExtra("dataPos", "2");
            clickToNavigate = 1;
            startActivity(viewAllDataIntent);
        });
        // The description view-all links pass the item's server id, not its index, and each is
        // guarded by the list size. For example, with two description groups the first two links
        // open and the third does nothing.
        tvViewAllDescContent.setOnClickListener(view -> {
            if (descriptionListModels != null && descriptionListModels.size() > 0) {
                String typeId = descriptionListModels.get(0).getId();
                viewAllDataIntent = new Intent(getActivity(), ViewAllDataActivity.class);
                viewAllDataIntent.putExtra("dataType", DataType.DESC_CONTENT1);
                viewAllDataIntent.putExtra("pageType", "2");
                viewAllDataIntent.putExtra("dataPos", typeId);
                clickToNavigate = 1;
                startActivity(viewAllDataIntent);
            }
        });
        tvViewAllDescContent2.setOnClickListener(view -> {
            if (descriptionListModels != null && descriptionListModels.size() > 1) {
                String typeId = descriptionListModels.get(1).getId();
                viewAllDataIntent = new Intent(getActivity(), ViewAllDataActivity.class);
                viewAllDataIntent.putExtra("dataType", DataType.DESC_CONTENT2);
                viewAllDataIntent.putExtra("pageType", "2");
                viewAllDataIntent.putExtra("dataPos", typeId);
                clickToNavigate = 1;
                startActivity(viewAllDataIntent);
            }
        });

        tvViewAllDescContent3.setOnClickListener(view -> {
            if (descriptionListModels != null && descriptionListModels.size() > 2) {
                String typeId = descriptionListModels.get(2).getId();
                viewAllDataIntent = new Intent(getActivity(), ViewAllDataActivity.class);
                viewAllDataIntent.putExtra("dataType", DataType.DESC_CONTENT3);
                viewAllDataIntent.putExtra("pageType", "2");
                viewAllDataIntent.putExtra("dataPos", typeId);
                clickToNavigate = 1;
                startActivity(viewAllDataIntent);
            }
        });

        // The listing view-all links follow the same rule, using contentDataListModelArrayList:
        // the n-th link needs at least n items and sends the n-th item's id.
        tvViewAll.setOnClickListener(view -> {
            if (contentDataListModelArrayList != null && contentDataListModelArrayList.size() > 0) {
                String typeId = contentDataListModelArrayList.get(0).getId();
                viewAllDataIntent = new Intent(getActivity(), ViewAllDataActivity.class);
                viewAllDataIntent.putExtra("dataType", DataType.LISTING_CONTENT1);
                viewAllDataIntent.putExtra("pageType", "2");
                viewAllDataIntent.putExtra("dataPos", typeId);
                clickToNavigate = 1;
                startActivity(viewAllDataIntent);
            }
        });
        tvViewAll2.setOnClickListener(view -> {
            if (contentDataListModelArrayList != null && contentDataListModelArrayList.size() > 1) {
                String typeId = contentDataListModelArrayList.get(1).getId();
                viewAllDataIntent = new Intent(getActivity(), ViewAllDataActivity.class);
                viewAllDataIntent.putExtra("dataType", DataType.LISTING_CONTENT2);
                viewAllDataIntent.putExtra("pageType", "2");
                viewAllDataIntent.putExtra("dataPos", typeId);
                clickToNavigate = 1;
                startActivity(viewAllDataIntent);
            }
        });
        tvViewAll3.setOnClickListener(view -> {
            if (contentDataListModelArrayList != null && contentDataListModelArrayList.size() > 2) {
                String typeId = contentDataListModelArrayList.get(2).getId();
                viewAllDataIntent = new Intent(getActivity(), ViewAllDataActivity.class);
                viewAllDataIntent.putExtra("dataType", DataType.LISTING_CONTENT3);
                viewAllDataIntent.putExtra("pageType", "2");
                viewAllDataIntent.putExtra("dataPos", typeId);
                clickToNavigate = 1;
                startActivity(viewAllDataIntent);
            }
        });
        // The retry button lives in headerInternet, which callAboutApi shows when it finds no
        // connection; loadData reruns whichever path the stored flag selects.
        btnAgain.setOnClickListener(v -> {
            loadData();
        });
    }

    /**
     * Applies the theme colour, reads the app version, opens the Room database and its DAOs, and
     * starts the native ad request. It must run before callUpdateAppApi, whose callback uses
     * updateTimeDao.
     */
    private void declarations() {
        // requireActivity throws IllegalStateException when the fragment is not attached, which
        // cannot happen here because onCreateView calls this method.
        themeColor = Utility.getThemeColor(requireActivity());
        tvReadMore.setTextColor(Color.parseColor(themeColor));
        tvReadMore3.setTextColor(Color.parseColor(themeColor));
        tvReadMore2.setTextColor(Color.parseColor(themeColor));
        tvViewAll.setTextColor(Color.parseColor(themeColor));
        tvViewAll2.setTextColor(Color.parseColor(themeColor));
        tvViewAll3.setTextColor(Color.parseColor(themeColor));
        tvViewAllDescContent2.setTextColor(Color.parseColor(themeColor));
        tvViewAllDescContent3.setTextColor(Color.parseColor(themeColor));
        tvViewAllDescContent.setTextColor(Color.parseColor(themeColor));

        // A selected TextView is what lets a marquee ellipsize run, so the broadcast line can
        // scroll if its layout asks for a marquee.
        tvBrodcastMessage.setSelected(true);
        PackageInfo pInfo = null;
        // Looks up this app's own package; NameNotFoundException is only printed, leaving pInfo
        // null.
        try {
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        CureentVersion = pInfo.versionName;
        context = getActivity().getApplicationContext();
        // DatabaseBuilder.getInstance supplies the ContentDatabase whose two DAOs serve the
        // content cache and the update-time table.
        contentDatabase = DatabaseBuilder.getInstance(getActivity());
        contentDao = contentDatabase.contentDao();
        updateTimeDao = contentDatabase.updateTimeDao();
        // The photo card and grid stay hidden until setPhotos receives at least one image.
        cardPhotos.setVisibility(View.GONE);
        rvPhoto.setVisibility(View.GONE);
        setNativeAds(nativeTemplateView, getActivity());
    }

    /**
     * Configures the shared header: the title reads "Treatment", the add button is removed, and
     * the back arrow is INVISIBLE rather than GONE, so it still takes its space and the title does
     * not shift.
     */
    private void setHeader() {
        View header = mainView.findViewById(R.id.header);
        headerInternet = mainView.findViewById(R.id.headerInternet);
        headerServer = mainView.findViewById(R.id.headerServer);
        ImageView ivBack = (ImageView) header.findViewById(R.id.ivBack);
        ImageView ivAddPost = (ImageView) header.findViewById(R.id.ivAddPost);
        TextView tvPage = (TextView) header.findViewById(R.id.tvPage);

        ivAddPost.setVisibility(View.GONE);
        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText("Treatment");
        ivBack.setVisibility(View.INVISIBLE);

        // btnAgain is found inside the no-internet overlay, not the main header, because only that
        // overlay offers a retry.
        btnAgain = (Button) headerInternet.findViewById(R.id.btnAgain);
    }

    /**
     * strUpdateMessage and strForceUpdateStatus are read by updateApp: the first becomes the
     * dialog text, and the second decides whether a Cancel button is offered.
     */
    String CureentVersion, strForceUpdateStatus, strUpdateMessage;

    /**
     * Fetches the HTML block for page "2". On status "1" with items, it caches the JSON and loads
     * the first item; any other status, an HTTP error or a failure hides the web card.
     */
    private void callWebViewApi() {

        ApiClient.GetWeView(BuildConfig.DISEASESID, "2", new Callback<GetWeViewResModel>() {
            @Override
            public void onResponse(Call<GetWeViewResModel> call, Response<GetWeViewResModel> response) {
                if (response.isSuccessful()) {
                    Utility.dismissProgress();
                    // A body status of "1" means the server returned content; any other value
                    // takes the else branch and hides both the WebView and its card.
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        Log.e("Treatetment--", "" + response.body().getMessage());
                        webView.setVisibility(View.VISIBLE);
                        cardWeb.setVisibility(View.VISIBLE);
                        webViewListModels = response.body().getWebViewListModels();
                        if (webViewListModels != null && webViewListModels.size() > 0) {
                            Gson gson = new Gson();
                            String jsonString = gson.toJson(webViewListModels);
                            // Upserts the cache: an existing (page, type) row is overwritten with
                            // the new JSON, otherwise a new row is inserted. The JSON is built on
                            // the main thread before the executor starts.
                            Executors.newSingleThreadExecutor().execute(() -> {
                                Content contentData = contentDao.getContentData("2", "TreatmentWebView");
                                if (contentData != null) {
                                    Log.e(TAG, "updatedContentTime dataExist or update : " + contentData.getDataType());
                                    contentDao.updateContentData(jsonString, "2", "TreatmentWebView");
                                    // Replaces the field with a copy parsed from the same JSON, so
                                    // its content matches what was just stored.
                                    webViewListModels = gson.fromJson(jsonString, new TypeToken<ArrayList<WebViewListModel>>() {
                                    }.getType());
                                } else {
                                    Log.e(TAG, "updatedContentTime insertData : ");
                                    Content content = new Content();
                                    content.setData(jsonString);
                                    content.setDataType("TreatmentWebView");
                                    content.setPageNo("2");
                                    contentDao.insert(content);
                                }
                            });

                            // Runs at once on the main thread with the response's list, without
                            // waiting for the cache write on the executor to finish.
                            webView.loadData(webViewListModels.get(0).getDescription(), "text/html", "UTF-8");
                        }
                    } else {
                        webView.setVisibility(View.GONE);
                        cardWeb.setVisibility(View.GONE);
                        Log.e("Treatetment--", "null");
                        Log.e("Treatetment--", "" + response.body().getMessage());
                    }
                } else {
                    Utility.dismissProgress();
                    // On an HTTP error only the card is hidden; the WebView's own visibility is
                    // left as it was.
                    cardWeb.setVisibility(View.GONE);
                    Log.e("Treatetment--", "not suxccess");
                }
            }

            @Override
            public void onFailure(Call<GetWeViewResModel> call, Throwable t) {
                Log.e(TAG, "GetWeView : " + t.getMessage());
                Utility.dismissProgress();
                cardWeb.setVisibility(View.GONE);
            }
        });
    }

    private void updateApp() {
        AlertDialog.Builder builder;
        // On API 21 and later the dialog uses the platform Material light dialog theme; older
        // versions get the builder's default theme.
        if (Build.VERSION.SDK_INT >= 21)
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog);
        else builder = new AlertDialog.Builder(context);
        builder.setTitle("New Version Available");
        builder.setMessage(strUpdateMessage);
        builder.setCancelable(false);
        builder.setPositiveButton("Update from Play Store", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The store intent is started inside a try with an empty catch, so if no app can
                // handle ACTION_VIEW the tap does nothing.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.app.rarediseases"));
                    startActivity(i);
                } catch (Exception e) {
                }
            }
        });
        // A force status of "0" adds a Cancel button. Any other value leaves only the store
        // button, and setCancelable(false) blocks back presses and outside taps, so the dialog
        // then cannot be closed.
        if (strForceUpdateStatus.equalsIgnoreCase("0"))
            builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
        builder.show();
    }

    /**
     * Shows placeholders in the three about recyclers and resets the overlays, then checks the
     * connection before requesting the about cards. This is the only request here that shows
     * headerInternet or headerServer.
     */
    private void callAboutApi() {
        rvContent.showShimmerAdapter();
        rvContent1.showShimmerAdapter();
        rvContent2.showShimmerAdapter();
        // Resetting both overlays first means a retry from btnAgain starts with the content
        // visible again.
        nested_content.setVisibility(View.VISIBLE);
        headerInternet.setVisibility(View.GONE);
        headerServer.setVisibility(View.GONE);
        // Offline, the scroll content is hidden, the no-internet overlay with its retry button is
        // shown, and no request is made.
        if (!ConnectionManager.checkInternetConnection(getContext())) {
            nested_content.setVisibility(View.GONE);
            headerInternet.setVisibility(View.VISIBLE);
            return;
        }
        ApiClient.getContentData("2", BuildConfig.DISEASESID, new Callback<ContentModel>() {
            @Override
            public void onResponse(Call<ContentModel> call, Response<ContentModel> response) {
                if (response.isSuccessful()) {
                    Utility.dismissProgress();
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        // The list from the body replaces the field before it is cached and
                        // rendered.
                        contentDataListModels = response.body().getContentDataListModelArrayList();
                        if (contentDataListModels != null && contentDataListModels.size() > 0) {
                            Gson gson = new Gson();
                            String jsonString = gson.toJson(contentDataListModels);
                            // Same upsert as the other sections, keyed by ("2",
                            // "contentTreatmentAboutList"), which is the pair
                            // setTreatementDiseaseData reads back.
                            Executors.newSingleThreadExecutor().execute(() -> {
                                Content contentData = contentDao.getContentData("2", "contentTreatmentAboutList");
                                if (contentData != null) {
                                    Log.e(TAG, "updatedContentTime dataExist or update : " + contentData.getDataType());
                                    contentDao.updateContentData(jsonString, "2", "contentTreatmentAboutList");
                                    contentDataListModels = gson.fromJson(jsonString, new TypeToken<ArrayList<ContentDataListModel>>() {
                                    }.getType());
                                } else {
                                    Log.e(TAG, "updatedContentTime insertData : ");
                                    Content content = new Content();
                                    content.setData(jsonString);
                                    content.setDataType("contentTreatmentAboutList");
                                    content.setPageNo("2");
                                    contentDao.insert(content);
                                }
                            });
                        }
                        // The placeholders are hidden only when there are items; a status-"1"
                        // answer with an empty list leaves them running.
                        if (contentDataListModels != null && contentDataListModels.size() > 0) {
                            rvContent.hideShimmerAdapter();
                            rvContent1.hideShimmerAdapter();
                            rvContent2.hideShimmerAdapter();
                            setAboutData(contentDataListModels);
                        }
                    } else {
                        // A status other than "1" hides all three about cards but leaves the rest
                        // of the page visible.
                        card1.setVisibility(View.GONE);
                        card2.setVisibility(View.GONE);
                        card3.setVisibility(View.GONE);
                    }
                } else {
                    Utility.dismissProgress();
                    card1.setVisibility(View.GONE);
                    card2.setVisibility(View.GONE);
                    card3.setVisibility(View.GONE);
                }
            }

            // A transport failure hides the whole scroll view and shows the server overlay, so the
            // page is blanked even if sections that other calls filled are ready.
            @Override
            public void onFailure(Call<ContentModel> call, Throwable t) {
                card1.setVisibility(View.GONE);
                card2.setVisibility(View.GONE);
                card3.setVisibility(View.GONE);
                nested_content.setVisibility(View.GONE);
                headerServer.setVisibility(View.VISIBLE);
                Utility.dismissProgress();
            }
        });
    }

    /**
     * Fills up to three about cards by list index: item 0 goes to card1, tvContent and tvcondes,
     * item 1 to card2, and item 2 to card3. For a list of two, card1 and card2 show, card3 is
     * hidden, and only the first two titles and descriptions are set; only sizes one to three
     * match a branch.
     */
    private void setAboutData(ArrayList<ContentDataListModel> contentDataListModels) {
        if (contentDataListModels != null && contentDataListModels.size() != 0) {
            if (contentDataListModels.size() == 1) {
                card1.setVisibility(View.VISIBLE);
                card2.setVisibility(View.GONE);
                card3.setVisibility(View.GONE);
                String title = contentDataListModels.get(0).getTitle();
                String Desc = contentDataListModels.get(0).getDescription();

                // A null or empty title hides just the title view; the card itself stays and still
                // shows its description.
                if (title != null && title.length() != 0) {
                    tvContent.setText(title);
                } else {
                    tvContent.setVisibility(View.GONE);
                }

                Log.e("title---", "" + title);
                // From API 24 the two-argument Html.fromHtml is used with FROM_HTML_MODE_LEGACY;
                // older versions use the single-argument form, which parses the same way. In both
                // cases the placeholder recycler is replaced by the text view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    rvContent.hideShimmerAdapter();
                    rvContent.setVisibility(View.GONE);
                    tvcondes.setVisibility(View.VISIBLE);
                    tvcondes.setText(Html.fromHtml(Desc, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    rvContent.hideShimmerAdapter();
                    rvContent.setVisibility(View.GONE);
                    tvcondes.setVisibility(View.VISIBLE);
                    tvcondes.setText(Html.fromHtml(Desc));
                }

            } else if (contentDataListModels.size() == 2) {
                card1.setVisibility(View.VISIBLE);
                card2.setVisibility(View.VISIBLE);
                card3.setVisibility(View.GONE);
                String title = contentDataListModels.get(0).getTitle();
                String Desc = contentDataListModels.get(0).getDescription();
                String title1 = contentDataListModels.get(1).getTitle();
                String Desc1 = contentDataListModels.get(1).getDescription();

                if (title != null && title.length() != 0) {
                    tvContent.setText(title);
                } else {
                    tvContent.setVisibility(View.GONE);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    rvContent.hideShimmerAdapter();
                    rvContent.setVisibility(View.GONE);
                    tvcondes.setVisibility(View.VISIBLE);
                    tvcondes.setText(Html.fromHtml(Desc, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    rvContent.hideShimmerAdapter();
                    rvContent.setVisibility(View.GONE);
                    tvcondes.setVisibility(View.VISIBLE);
                    tvcondes.setText(Html.fromHtml(Desc));
                }
                if (title1 != null && title1.length() != 0) {
                    tvContent1.setText(title1);
                } else {
                    tvContent1.setVisibility(View.GONE);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    rvContent1.hideShimmerAdapter();
                    rvContent1.setVisibility(View.GONE);
                    tvcondes1.setVisibility(View.VISIBLE);
                    tvcondes1.setText(Html.fromHtml(Desc1, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    rvContent1.hideShimmerAdapter();
                    rvContent1.setVisibility(View.GONE);
                    tvcondes1.setVisibility(View.VISIBLE);
                    tvcondes1.setText(Html.fromHtml(Desc1));
                }
            } else if (contentDataListModels.size() == 3) {
                card1.setVisibility(View.VISIBLE);
                card2.setVisibility(View.VISIBLE);
                card3.setVisibility(View.VISIBLE);
                String title = contentDataListModels.get(0).getTitle();
                String Desc = contentDataListModels.get(0).getDescription();
                String title1 = contentDataListModels.get(1).getTitle();
                String Desc1 = contentDataListModels.get(1).getDescription();
                String title2 = contentDataListModels.get(2).getTitle();
                String Desc2 = contentDataListModels.get(2).getDescription();

                if (title != null && title.length() != 0) {
                    tvContent.setText(title);
                } else {
                    tvContent.setVisibility(View.GONE);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    rvContent.hideShimmerAdapter();
                    rvContent.setVisibility(View.GONE);
                    tvcondes.setVisibility(View.VISIBLE);
                    tvcondes.setText(Html.fromHtml(Desc, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    rvContent.hideShimmerAdapter();
                    rvContent.setVisibility(View.GONE);
                    tvcondes.setVisibility(View.VISIBLE);
                    tvcondes.setText(Html.fromHtml(Desc));
                }
                if (title1 != null && title1.length() != 0) {
                    tvContent1.setText(title1);
                } else {
                    tvContent1.setVisibility(View.GONE);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    rvContent1.hideShimmerAdapter();
                    rvContent1.setVisibility(View.GONE);
                    tvcondes1.setVisibility(View.VISIBLE);
                    tvcondes1.setText(Html.fromHtml(Desc1, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    rvContent1.hideShimmerAdapter();
                    rvContent1.setVisibility(View.GONE);
                    tvcondes1.setVisibility(View.VISIBLE);
                    tvcondes1.setText(Html.fromHtml(Desc1));
                }
                if (title2 != null && title2.length() != 0) {
                    tvContent2.setText(title2);
                } else {
                    tvContent2.setVisibility(View.GONE);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    rvContent2.hideShimmerAdapter();
                    rvContent2.setVisibility(View.GONE);
                    tvconDes2.setVisibility(View.VISIBLE);
                    tvconDes2.setText(Html.fromHtml(Desc2, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    rvContent2.hideShimmerAdapter();
                    rvContent2.setVisibility(View.GONE);
                    tvconDes2.setVisibility(View.VISIBLE);
                    tvconDes2.setText(Html.fromHtml(Desc2));
                }
            }
        } else {
            // A null or empty list hides all three about cards.
            card1.setVisibility(View.GONE);
            card2.setVisibility(View.GONE);
            card3.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the listing groups for page "2" and shows placeholders in the three listing
     * recyclers meanwhile. The placeholders are hidden as soon as the status is "1", even when the
     * list is empty.
     */
    private void callListingContentApi() {
        rvComplication.showShimmerAdapter();
        rvComplication2.showShimmerAdapter();
        rvComplication3.showShimmerAdapter();
        ApiClient.getListingContentData("2", BuildConfig.DISEASESID, new Callback<GetListionContentModel>() {
            @Override
            public void onResponse(Call<GetListionContentModel> call, Response<GetListionContentModel> response) {
                if (response.isSuccessful()) {
                    Utility.dismissProgress();
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        contentDataListModelArrayList = response.body().getListContentDataListModels();
                        rvComplication.hideShimmerAdapter();
                        rvComplication2.hideShimmerAdapter();
                        rvComplication3.hideShimmerAdapter();
                        // Caches the groups under ("2", "TreatmentData") with the same
                        // update-or-insert step used by the other sections.
                        if (contentDataListModelArrayList != null && contentDataListModelArrayList.size() > 0) {
                            Gson gson = new Gson();
                            String jsonString = gson.toJson(contentDataListModelArrayList);
                            Executors.newSingleThreadExecutor().execute(() -> {
                                Content contentData = contentDao.getContentData("2", "TreatmentData");
                                if (contentData != null) {
                                    Log.e(TAG, "updatedContentTime dataExist or update : " + contentData.getDataType());
                                    contentDao.updateContentData(jsonString, "2", "TreatmentData");
                                    contentDataListModelArrayList = gson.fromJson(jsonString, new TypeToken<ArrayList<ListContentDataListModel>>() {
                                    }.getType());
                                } else {
                                    Log.e(TAG, "updatedContentTime insertData : ");
                                    Content content = new Content();
                                    content.setData(jsonString);
                                    content.setDataType("TreatmentData");
                                    content.setPageNo("2");
                                    contentDao.insert(content);
                                }
                            });
                        }
                        if (contentDataListModelArrayList != null && contentDataListModelArrayList.size() > 0) {
                            // setComplicationsDatas also sets each card's view-all link from its
                            // enable flag.
                            setComplicationsDatas(contentDataListModelArrayList);
                        }
                    } else {
                        // A status other than "1", an HTTP error or a failure hides all three
                        // listing cards.
                        cardComplications1.setVisibility(View.GONE);
                        cardComplications2.setVisibility(View.GONE);
                        cardComplications3.setVisibility(View.GONE);
                    }
                } else {
                    Utility.dismissProgress();
                    cardComplications1.setVisibility(View.GONE);
                    cardComplications2.setVisibility(View.GONE);
                    cardComplications3.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GetListionContentModel> call, Throwable t) {
                Log.e(TAG, "getListingContentData " + t.getMessage());
                Utility.dismissProgress();
                cardComplications1.setVisibility(View.GONE);
                cardComplications2.setVisibility(View.GONE);
                cardComplications3.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Maps the first one to three listing groups onto the three cards. For each shown card it sets
     * the view-all link from the group's enable flag, renders the title as HTML and binds the
     * group's nested list to its own recycler.
     */
    private void setComplicationsDatas(ArrayList<ListContentDataListModel> cModels) {
        if (cModels != null && cModels.size() != 0) {
            if (cModels.size() == 1) {
                cardComplications1.setVisibility(View.VISIBLE);
                cardComplications2.setVisibility(View.GONE);
                cardComplications3.setVisibility(View.GONE);
                // Only the value "1", compared ignoring case, shows the view-all link; any other
                // value hides it.
                if (cModels.get(0).getEnableViewAll().equalsIgnoreCase("1")) {
                    tvViewAll.setVisibility(View.VISIBLE);
                } else {
                    tvViewAll.setVisibility(View.GONE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvCmp1.setText(Html.fromHtml(cModels.get(0).getTitle(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvCmp1.setText(Html.fromHtml(cModels.get(0).getTitle()));
                }
                // With one group only the first recycler is bound, and the other two cards are
                // hidden.
                setComplicationData(cModels.get(0).getListResModels());
            } else if (cModels.size() == 2) {
                cardComplications1.setVisibility(View.VISIBLE);
                cardComplications2.setVisibility(View.VISIBLE);
                cardComplications3.setVisibility(View.GONE);
                if (cModels.get(0).getEnableViewAll().equalsIgnoreCase("1")) {
                    tvViewAll.setVisibility(View.VISIBLE);
                } else {
                    tvViewAll.setVisibility(View.GONE);
                }
                if (cModels.get(1).getEnableViewAll().equalsIgnoreCase("1")) {
                    tvViewAll2.setVisibility(View.VISIBLE);
                } else {
                    tvViewAll2.setVisibility(View.GONE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvCmp1.setText(Html.fromHtml(cModels.get(0).getTitle(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvCmp1.setText(Html.fromHtml(cModels.get(0).getTitle()));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvCmp2.setText(Html.fromHtml(cModels.get(1).getTitle(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvCmp2.setText(Html.fromHtml(cModels.get(1).getTitle()));
                }
                // Each call targets its own recycler, so binding the second group before the first
                // changes nothing.
                setComplicationSecond(cModels.get(1).getListResModels());
                setComplicationData(cModels.get(0).getListResModels());
            } else if (cModels.size() == 3 || cModels.size() > 3) {
                cardComplications1.setVisibility(View.VISIBLE);
                cardComplications2.setVisibility(View.VISIBLE);
                cardComplications3.setVisibility(View.VISIBLE);
                if (cModels.get(0).getEnableViewAll().equalsIgnoreCase("1")) {
                    tvViewAll.setVisibility(View.VISIBLE);
                } else {
                    tvViewAll.setVisibility(View.GONE);
                }
                if (cModels.get(1).getEnableViewAll().equalsIgnoreCase("1")) {
                    tvViewAll2.setVisibility(View.VISIBLE);
                } else {
                    tvViewAll2.setVisibility(View.GONE);
                }

                if (cModels.get(2).getEnableViewAll().equalsIgnoreCase("1")) {
                    tvViewAll3.setVisibility(View.VISIBLE);
                } else {
                    tvViewAll3.setVisibility(View.GONE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvCmp1.setText(Html.fromHtml(cModels.get(0).getTitle(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvCmp1.setText(Html.fromHtml(cModels.get(0).getTitle()));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvCmp2.setText(Html.fromHtml(cModels.get(1).getTitle(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvCmp2.setText(Html.fromHtml(cModels.get(1).getTitle()));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvCmp3.setText(Html.fromHtml(cModels.get(2).getTitle(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvCmp3.setText(Html.fromHtml(cModels.get(2).getTitle()));
                }
                setComplicationData(cModels.get(0).getListResModels());
                setComplicationSecond(cModels.get(1).getListResModels());
                setComplicationThird(cModels.get(2).getListResModels());
            }
        } else {
            // A null or empty list hides all three listing cards.
            cardComplications1.setVisibility(View.GONE);
            cardComplications2.setVisibility(View.GONE);
            cardComplications3.setVisibility(View.GONE);
        }
    }

    /**
     * A null nested list hides the first recycler; an empty list still shows it, with no rows.
     * Each call creates a new adapter and layout manager and then stops the placeholder.
     */
    private void setComplicationData(ArrayList<ListResModel> complicationModels) {
        if (complicationModels != null) {
            rvComplication.setVisibility(View.VISIBLE);
            ComplicationAdapter adapter = new ComplicationAdapter(getActivity(), complicationModels);
            rvComplication.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvComplication.setAdapter(adapter);
            rvComplication.hideShimmerAdapter();
        } else {
            rvComplication.setVisibility(View.GONE);
        }
    }


    /**
     * Same as setComplicationData, for the second listing card's recycler.
     */
    private void setComplicationSecond(ArrayList<ListResModel> complicationModels) {
        if (complicationModels != null) {
            rvComplication2.setVisibility(View.VISIBLE);
            ComplicationAdapter adapter = new ComplicationAdapter(getActivity(), complicationModels);
            rvComplication2.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvComplication2.setAdapter(adapter);
            rvComplication2.hideShimmerAdapter();
        } else {
            rvComplication2.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setComplicationData, for the third listing card's recycler.
     */
    private void setComplicationThird(ArrayList<ListResModel> complicationModels) {
        if (complicationModels != null) {
            rvComplication3.setVisibility(View.VISIBLE);
            ComplicationAdapter adapter = new ComplicationAdapter(getActivity(), complicationModels);
            rvComplication3.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvComplication3.setAdapter(adapter);
            rvComplication3.hideShimmerAdapter();
        } else {
            rvComplication3.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the disease images for page "2", stamps each item with the response's base URL,
     * caches non-empty lists and renders through setPhotos. Any status other than "1", an HTTP
     * error or a failure hides the photo card.
     */
    private void callPhotosApi() {
        ApiClient.GetDiseaseImages(BuildConfig.DISEASESID, "2", new Callback<GetDiseaseImageResModel>() {
            @Override
            public void onResponse(Call<GetDiseaseImageResModel> call, Response<GetDiseaseImageResModel> response) {
                if (response.isSuccessful()) {

                    Utility.dismissProgress();
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        diesImageListModels = response.body().getDescriptionListModels();
                        BaseURl = response.body().getBase_url();
                        // Each item gets the base URL from this response before the list is
                        // serialized. The cached copy therefore carries it for the offline path.
                        for (int i = 0; diesImageListModels != null && i < diesImageListModels.size(); i++) {
                            diesImageListModels.get(i).setImageURl(BaseURl);
                        }
                        // Only a non-empty list is cached, but setPhotos runs either way, and it
                        // hides the card when the list is null or empty.
                        if (diesImageListModels != null && diesImageListModels.size() > 0) {
                            Gson gson = new Gson();
                            String jsonString = gson.toJson(diesImageListModels);
                            Executors.newSingleThreadExecutor().execute(() -> {
                                Content contentData = contentDao.getContentData("2", "PhotosTreatment");
                                if (contentData != null) {
                                    Log.e(TAG, "updatedContentTime dataExist or update : " + contentData.getDataType());
                                    contentDao.updateContentData(jsonString, "2", "PhotosTreatment");
                                    diesImageListModels = gson.fromJson(jsonString, new TypeToken<ArrayList<DiesImageListModel>>() {
                                    }.getType());
                                } else {
                                    Log.e(TAG, "updatedContentTime insertData : ");
                                    Content content = new Content();
                                    content.setData(jsonString);
                                    content.setDataType("PhotosTreatment");
                                    content.setPageNo("2");
                                    contentDao.insert(content);
                                }
                            });
                        }
                        setPhotos(diesImageListModels, BaseURl);
                    } else {
                        cardPhotos.setVisibility(View.GONE);
                    }
                } else {
                    Utility.dismissProgress();
                    cardPhotos.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<GetDiseaseImageResModel> call, Throwable t) {
                Log.e(TAG, "GetDiseaseImages : " + t.getMessage());
                Utility.dismissProgress();
                cardPhotos.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the photo card at once, then attaches a three-column grid two seconds later through
     * postDelayed. For example, seven photos fill rows of 3, 3 and 1. A null or empty list only
     * hides the card.
     */
    private void setPhotos(ArrayList<DiesImageListModel> photosModels, String baseURl) {

        if (photosModels != null && photosModels.size() != 0) {
            cardPhotos.setVisibility(View.VISIBLE);
            rvPhoto.setVisibility(View.VISIBLE);
            // The base URL handed to the adapter is the one passed in: the response's value
            // online, or the first cached item's value offline.
            PhotosAdapter adapter = new PhotosAdapter(getActivity(), photosModels, baseURl);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            rvPhoto.postDelayed(() -> {
                rvPhoto.setLayoutManager(layoutManager);
                rvPhoto.setAdapter(adapter);
                rvPhoto.hideShimmerAdapter();
            }, 2000);

        } else {
            cardPhotos.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the description groups for page "2" with placeholders in the three description
     * recyclers, caches non-empty lists under "DescTreatment" and renders through setDescData.
     */
    private void callDescDataApi() {
        rvDescContent.showShimmerAdapter();
        rvDescContent2.showShimmerAdapter();
        rvDescContent3.showShimmerAdapter();
        ApiClient.getDescriptionContentData(BuildConfig.DISEASESID, "2", new Callback<GetDescriptionResModel>() {
            @Override
            public void onResponse(Call<GetDescriptionResModel> call, Response<GetDescriptionResModel> response) {
                if (response.isSuccessful()) {
                    Utility.dismissProgress();
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        descriptionListModels = response.body().getDescriptionListModels();
                        // Same update-or-insert step keyed by ("2", "DescTreatment").
                        if (descriptionListModels != null && descriptionListModels.size() > 0) {
                            Gson gson = new Gson();
                            String jsonString = gson.toJson(descriptionListModels);
                            Executors.newSingleThreadExecutor().execute(() -> {
                                Content contentData = contentDao.getContentData("2", "DescTreatment");
                                if (contentData != null) {
                                    Log.e(TAG, "updatedContentTime dataExist or update : " + contentData.getDataType());
                                    contentDao.updateContentData(jsonString, "2", "DescTreatment");
                                    descriptionListModels = gson.fromJson(jsonString, new TypeToken<ArrayList<DescriptionListModel>>() {
                                    }.getType());
                                } else {
                                    Log.e(TAG, "updatedContentTime insertData : ");
                                    Content content = new Content();
                                    content.setData(jsonString);
                                    content.setDataType("DescTreatment");
                                    content.setPageNo("2");
                                    contentDao.insert(content);
                                }
                            });
                        }
                        if (descriptionListModels != null && descriptionListModels.size() > 0) {
                            setDescData(descriptionListModels);
                        }
                    } else {
                        // A status other than "1", an HTTP error or a failure hides all three
                        // description cards.
                        cvDescContent.setVisibility(View.GONE);
                        cvDescContent2.setVisibility(View.GONE);
                        cvDescContent3.setVisibility(View.GONE);
                    }
                } else {
                    Utility.dismissProgress();
                    cvDescContent.setVisibility(View.GONE);
                    cvDescContent2.setVisibility(View.GONE);
                    cvDescContent3.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<GetDescriptionResModel> call, Throwable t) {
                cvDescContent.setVisibility(View.GONE);
                cvDescContent2.setVisibility(View.GONE);
                cvDescContent3.setVisibility(View.GONE);
                Utility.dismissProgress();
            }
        });
    }

    /**
     * Maps one to three description groups onto the three description cards by index. It sets each
     * view-all link from the enable flag and each title as HTML, then binds the nested lists. With
     * two groups, the third card is hidden and only the first two recyclers are bound; only sizes
     * one to three match a branch.
     */
    private void setDescData(ArrayList<DescriptionListModel> descriptionListModels) {

        if (descriptionListModels != null && descriptionListModels.size() != 0) {
            if (descriptionListModels.size() == 1) {
                if (descriptionListModels.get(0).getEnableViewAll().equalsIgnoreCase("1")) {
                    tvViewAllDescContent.setVisibility(View.VISIBLE);
                } else {
                    tvViewAllDescContent.setVisibility(View.GONE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvDescContent.setText(Html.fromHtml(descriptionListModels.get(0).getTitle(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvDescContent.setText(Html.fromHtml(descriptionListModels.get(0).getTitle()));
                }
                rvDescContent.hideShimmerAdapter();
                cvDescContent.setVisibility(View.VISIBLE);
                cvDescContent2.setVisibility(View.GONE);
                cvDescContent3.setVisibility(View.GONE);
                // setDescContentData can hide the card just made visible here, when the group's
                // nested list is null.
                setDescContentData(descriptionListModels.get(0).getDescriResModels());
            } else if (descriptionListModels.size() == 2) {
                if (descriptionListModels.get(0).getEnableViewAll().equalsIgnoreCase("1")) {
                    tvViewAllDescContent.setVisibility(View.VISIBLE);
                } else {
                    tvViewAllDescContent.setVisibility(View.GONE);
                }
                if (descriptionListModels.get(1).getEnableViewAll().equalsIgnoreCase("1")) {
                    tvViewAllDescContent2.setVisibility(View.VISIBLE);
                } else {
                    tvViewAllDescContent2.setVisibility(View.GONE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvDescContent.setText(Html.fromHtml(descriptionListModels.get(0).getTitle(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvDescContent.setText(Html.fromHtml(descriptionListModels.get(0).getTitle()));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvDescContent2.setText(Html.fromHtml(descriptionListModels.get(1).getTitle(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvDescContent2.setText(Html.fromHtml(descriptionListModels.get(1).getTitle()));
                }
                rvDescContent.hideShimmerAdapter();
                rvDescContent2.hideShimmerAdapter();

                cvDescContent.setVisibility(View.VISIBLE);
                cvDescContent2.setVisibility(View.VISIBLE);
                cvDescContent3.setVisibility(View.GONE);
                setDescContentData(descriptionListModels.get(0).getDescriResModels());
                setDescContent2Data(descriptionListModels.get(1).getDescriResModels());
            } else if (descriptionListModels.size() == 3) {
                if (descriptionListModels.get(0).getEnableViewAll().equalsIgnoreCase("1")) {
                    tvViewAllDescContent.setVisibility(View.VISIBLE);
                } else {
                    tvViewAllDescContent.setVisibility(View.GONE);
                }
                if (descriptionListModels.get(1).getEnableViewAll().equalsIgnoreCase("1")) {
                    tvViewAllDescContent2.setVisibility(View.VISIBLE);
                } else {
                    tvViewAllDescContent2.setVisibility(View.GONE);
                }
                if (descriptionListModels.get(2).getEnableViewAll().equalsIgnoreCase("1")) {
                    tvViewAllDescContent3.setVisibility(View.VISIBLE);
                } else {
                    tvViewAllDescContent3.setVisibility(View.GONE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvDescContent.setText(Html.fromHtml(descriptionListModels.get(0).getTitle(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvDescContent.setText(Html.fromHtml(descriptionListModels.get(0).getTitle()));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvDescContent2.setText(Html.fromHtml(descriptionListModels.get(1).getTitle(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvDescContent2.setText(Html.fromHtml(descriptionListModels.get(1).getTitle()));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvDescContent3.setText(Html.fromHtml(descriptionListModels.get(2).getTitle(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvDescContent3.setText(Html.fromHtml(descriptionListModels.get(2).getTitle()));
                }
                rvDescContent.hideShimmerAdapter();
                rvDescContent2.hideShimmerAdapter();
                rvDescContent3.hideShimmerAdapter();

                cvDescContent.setVisibility(View.VISIBLE);
                cvDescContent2.setVisibility(View.VISIBLE);
                cvDescContent3.setVisibility(View.VISIBLE);
                setDescContentData(descriptionListModels.get(0).getDescriResModels());
                setDescContent2Data(descriptionListModels.get(1).getDescriResModels());
                setDescContent3Data(descriptionListModels.get(2).getDescriResModels());

            }
        } else {
            // A null or empty list hides all three description cards.
            cvDescContent.setVisibility(View.GONE);
            cvDescContent2.setVisibility(View.GONE);
            cvDescContent3.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the first description group's items with a vertical HomeRemediesAdapter. A null list
     * hides both the recycler and its card, which overrides the visibility setDescData has just
     * set.
     */
    private void setDescContentData(List<DescriResModel> homeRemediesModels) {
        if (homeRemediesModels != null) {
            cvDescContent.setVisibility(View.VISIBLE);
            rvDescContent.setVisibility(View.VISIBLE);
            HomeRemediesAdapter homeRemediesAdapter = new HomeRemediesAdapter(getActivity(), homeRemediesModels);
            rvDescContent.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvDescContent.setAdapter(homeRemediesAdapter);
            rvDescContent.hideShimmerAdapter();
        } else {
            rvDescContent.setVisibility(View.GONE);
            cvDescContent.setVisibility(View.GONE);
        }
    }
    /**
     * Same as setDescContentData, for the third description card.
     */
    private void setDescContent3Data(List<DescriResModel> homeRemediesModels) {
        if (homeRemediesModels != null) {
            cvDescContent3.setVisibility(View.VISIBLE);
            rvDescContent3.setVisibility(View.VISIBLE);
            HomeRemediesAdapter homeRemediesAdapter = new HomeRemediesAdapter(getActivity(), homeRemediesModels);
            rvDescContent3.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvDescContent3.setAdapter(homeRemediesAdapter);
            rvDescContent3.hideShimmerAdapter();
        } else {
            rvDescContent3.setVisibility(View.GONE);
            cvDescContent3.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setDescContentData, for the second description card.
     */
    private void setDescContent2Data(List<DescriResModel> homeRemediesModels) {
        if (homeRemediesModels != null) {
            rvDescContent2.setVisibility(View.VISIBLE);
            cvDescContent2.setVisibility(View.VISIBLE);
            HomeRemediesAdapter homeRemediesAdapter = new HomeRemediesAdapter(getActivity(), homeRemediesModels);
            rvDescContent2.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvDescContent2.setAdapter(homeRemediesAdapter);
            rvDescContent2.hideShimmerAdapter();
        } else {
            rvDescContent2.setVisibility(View.GONE);
            cvDescContent2.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the tapped doctor's fields into extras for DoctorProfileActivity. The image extra
     * joins baseUrl and the image name, and the hospital address is joined with the country by one
     * space. The extra keys are used exactly as written, trailing spaces included, so the reading
     * side must match them.
     */
    @Override
    public void onUpdateClick(int position, DoctorListModel dModel) {
        String drname = dModel.getName();
        String Degree = dModel.getDegree();
        String about = dModel.getAbout();
        String image = dModel.getImage();
        String mobileno = dModel.getMobile();
        String hosaddres = dModel.getHospital_address();
        String country = dModel.getCountry();
        String experience = dModel.getExperience();
        String department = dModel.getDepartment();
        String award = dModel.getAward();
        String membership = dModel.getMembership();
        Intent intent = new Intent(getActivity(), DoctorProfileActivity.class);
        intent.putExtra("DoctorName", drname);
        intent.putExtra("DoctorDegree", Degree);
        intent.putExtra("DoctorDesc", about);
        intent.putExtra("DoctorImage", baseUrl+image);
        intent.putExtra("DoctorMobile", mobileno);
        intent.putExtra("hospital_address", hosaddres+" "+country);
        intent.putExtra("experience ", experience);
        intent.putExtra("Department ", department);
        intent.putExtra("Award ", award);
        intent.putExtra("Membership ", membership);
        startActivity(intent);

    }

    /**
     * Requests one native ad using the unit id in the nativeId string resource. A failed load is
     * only logged, so the template keeps its layout state; a loaded ad is bound with a style whose
     * main background colour is null.
     */
    private void setNativeAds(TemplateView nativeTemplateView, Activity activity) {
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.nativeId))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e(TAG, " onAdFailedToLoad : " + loadAdError.getMessage());
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.e(TAG, " AdsLoaded");
                    }
                })
                .forNativeAd(nativeAd -> {
                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
                    nativeTemplateView.setStyles(styles);
                    nativeTemplateView.setNativeAd(nativeAd);
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Rereads the "full_screen_ad" preference on every resume, so a change made elsewhere applies
     * when the user returns. An interstitial is preloaded only when Utility.isLive is also true.
     */
    @Override
    public void onResume() {
        super.onResume();
        isFullScreenShow = SharedPrefManager.getInstance(getActivity()).getBooleanPreference("full_screen_ad");
        if (Utility.isLive &&isFullScreenShow)
            loadInterstitialAds(getActivity());
    }

    /**
     * Starts viewAllDataIntent again, but only after a click handler has set clickToNavigate to 1;
     * before the first tap it does nothing.
     */
    private void navigateToNext() {
        if (clickToNavigate == 1)
            startActivity(viewAllDataIntent);
    }

    /**
     * Adds one to the stored counter and saves it, then shows the loaded interstitial once the
     * counter reaches Utility.InterstitialAdsLoadCount. For example, with a threshold of 3 and a
     * stored 2, the counter becomes 3 and the ad is shown if loaded, the counter is cleared, and
     * navigation waits for the dismiss callback. Otherwise navigateToNext runs at once.
     */
    private void showFullScreenAds() {
        interstitialAdsCount = SharedPrefManager.getInstance(getActivity()).getFullScreenAdsCount("fullScreenAdsCount");
        Log.e(TAG, "AddCount" + interstitialAdsCount);
        interstitialAdsCount = interstitialAdsCount + 1;
        Log.e(TAG, "AddCount ++ " + interstitialAdsCount);
        SharedPrefManager.getInstance(getActivity()).setFullScreenAdsCount(interstitialAdsCount, "fullScreenAdsCount");
        if (interstitialAdsCount >= Utility.InterstitialAdsLoadCount) {
            if (interstitialAd != null) {
                interstitialAd.show(getActivity());
                SharedPrefManager.getInstance(getActivity()).clearFullScreenAdsCount("fullScreenAdsCount");
            } else {
                navigateToNext();
            }
        } else {
            navigateToNext();
        }
    }

    /**
     * Requests an interstitial only once the stored counter has reached the threshold. For
     * example, with a threshold of 3 and a stored count of 1 the method returns without a request,
     * so interstitialAd stays null.
     */
    public void loadInterstitialAds(Activity activity) {
        interstitialAdsCount = SharedPrefManager.getInstance(getActivity()).getFullScreenAdsCount("fullScreenAdsCount");
        if (interstitialAdsCount < Utility.InterstitialAdsLoadCount) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, activity.getString(R.string.interstialId), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAds) {
                        // The loaded ad is kept in the field that showFullScreenAds checks before
                        // showing.
                        interstitialAd = interstitialAds;
                        Log.i(TAG, "onAdLoaded");
                        if (interstitialAd != null) {
                            // Both the dismiss and the failed-show callbacks clear the reference
                            // and call navigateToNext, so the user still reaches the detail screen
                            // whether or not the ad appears.
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    interstitialAd = null;
                                    navigateToNext();
                                    Log.e("TAG", "The ad was dismissed.");
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    navigateToNext();
                                    // Called when fullscreen content failed to show.
                                    interstitialAd = null;
                                    Log.e("TAG", "The ad failed to show. : " + adError.getMessage());
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    Log.e("TAG", "The ad was shown.");
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load leaves the field null, so showFullScreenAds takes its
                        // navigateToNext branch instead of showing an ad.
                        interstitialAd = null;
                        Log.e(TAG, String.format("domain: %s, code: %d, message: %s",
                                loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage()));
                    }
                });
    }

    /**
     * Decides whether the cache is stale by comparing the server's last-updated value with the one
     * stored in row 2 of the update-time table. A different value, or no stored row, saves the new
     * value and sets "refreshData" to true. A matching value sets it to false. Every failure path,
     * and a missing or empty date, also forces true, so the fallback is always a full network
     * load. An answer that comes after the fragment has left its activity changes nothing.
     */
    private void callUpdateAppApi() {
        // Asks the update endpoint identified by BuildConfig.APPUPDATEID; only the first entry of
        // the returned data is looked at.
        ApiClient.update(BuildConfig.APPUPDATEID, new Callback<VersionCheckResModelList>() {
            @Override
            public void onResponse(Call<VersionCheckResModelList> call, Response<VersionCheckResModelList> response) {
                // The user may have left before the answer came: nothing is left to load.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    // The success field is checked for null before the comparison, so a body
                    // without it counts as a failure and forces a full refresh.
                    if (response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("1")) {
                        ArrayList<VersionCheckResModelList.VersionResModel> cresModels = response.body().getData();
                        if (cresModels != null && cresModels.size() > 0) {
                            String date = cresModels.get(0).getLastUpdated();
                            if (date!=null&&date.length()>0){
                                // Room queries are kept off the main thread, so this work runs on
                                // its own executor. The outcome is written to preferences before
                                // loadData is posted back to the UI thread, because loadData reads
                                // that flag first. The activity is taken here, on the main thread,
                                // because the fragment can leave it meanwhile.
                                Activity activity = getActivity();
                                Executors.newSingleThreadExecutor().execute(() -> {
                                    // Row 2 of the update-time table holds the last-updated value
                                    // this page was fetched with (row 1 is Home's).
                                    UpdatedContentTIme updateTimeData = updateTimeDao.getUpdateTimeData(2);
                                    if (updateTimeData != null) {
                                        Log.e(TAG, "updatedContentTime notNull : "+date+"  :  " +updateTimeData.getDate());
                                        // A new server value overwrites the stored one. For
                                        // example, if the stored value is "A" and the server sends
                                        // "B", the row becomes "B" and refreshData is true; the
                                        // next launch that again sees "B" gets false and renders
                                        // from the cache.
                                        if (date!=null&&!date.equals(updateTimeData.getDate()) ){
                                            Log.e(TAG, "updatedContentTime refreshData true : "+date);
                                            updateTimeDao.updateTimeData(date, 2);
                                            SharedPrefManager.getInstance(activity).setBooleanPreference("refreshData",true);
                                        }else {
                                            SharedPrefManager.getInstance(activity).setBooleanPreference("refreshData",false);

                                        }
                                        activity.runOnUiThread(() -> loadData());
                                    } else {
                                        // With no stored row the server value is inserted under id
                                        // 2, and refreshData is true, so the cache is filled from
                                        // the network.
                                        UpdatedContentTIme updatedContentTIme = new UpdatedContentTIme();
                                        updatedContentTIme.setId(2);
                                        updatedContentTIme.setDate(date);
                                        updateTimeDao.insert(updatedContentTIme);
                                        SharedPrefManager.getInstance(activity).setBooleanPreference("refreshData",true);
                                        Log.e(TAG, "updatedContentTime insert : "+date);
                                        activity.runOnUiThread(() -> loadData());
                                    }
                                });

                            }else {
                                // Here the body held an empty or null date; as with the empty data
                                // list and the non-"1" status below, the page falls back to a full
                                // network load.
                                SharedPrefManager.getInstance(getActivity()).setBooleanPreference("refreshData",true);
                                loadData();
                            }

                        }else {
                            SharedPrefManager.getInstance(getActivity()).setBooleanPreference("refreshData",true);
                            loadData();
                        }

                    } else {
                        SharedPrefManager.getInstance(getActivity()).setBooleanPreference("refreshData",true);
                        loadData();
                    }

                } else {
                    // An HTTP error also sets the refresh flag, so the page still loads from the
                    // network.
                    Log.e(TAG, "UpdateAppFalse---" + response.message());
                    SharedPrefManager.getInstance(getActivity()).setBooleanPreference("refreshData",true);
                    loadData();
                }

            }

            @Override
            public void onFailure(Call<VersionCheckResModelList> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // A transport failure likewise forces the network path, so an offline launch
                // reaches callAboutApi's connection check and its retry overlay instead of the
                // cache.
                Log.e(TAG, "update_error" + t.getMessage());
                SharedPrefManager.getInstance(getActivity()).setBooleanPreference("refreshData",true);
                loadData();
            }
        });
    }

    private void loadData() {
        // An answer or cache read that arrives after the fragment has left its activity has no
        // screen to fill.
        if (getActivity() == null) {
            return;
        }
        // The flag is a stored preference, so its value outlives this screen, and the retry button
        // reads whatever callUpdateAppApi last wrote.
        isRefreshAllData = SharedPrefManager.getInstance(getActivity()).getBooleanPreference("refreshData");
        Log.e(TAG, "isRefreshAllData-- " + isRefreshAllData);
        // The five requests are started back to back and answer independently in any order. Each
        // answer touches only its own section, except a failed about request, which hides the
        // whole scroll view.
        if (isRefreshAllData) {
            callAboutApi();
            callListingContentApi();
            callPhotosApi();
            callDescDataApi();
            callWebViewApi();
        } else {
            Log.e(TAG,"localTreatementData--");
            // With no change on the server the page is drawn from the five cached rows, without
            // network calls for content.
            setTreatementDiseaseData();
        }
    }
}
