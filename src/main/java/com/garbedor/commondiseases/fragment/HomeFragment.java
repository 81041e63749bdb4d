/*
 * Fills a home screen with up to three about cards, three complication lists, three description
 * lists, a doctor list, a photo grid, an HTML block and a native ad. onCreateView binds the views
 * and Room DAOs, then asks the server for a last-updated time; that answer sets the refreshData
 * preference and calls loadData. loadData either calls four endpoints, each of which shows its
 * result and saves it as JSON in a Room row keyed by page "1" and a dataType, or rebuilds the same
 * sections from those rows. The list fields are shared by network callbacks, cache reads and the
 * View All click handlers. Interstitial ads are gated by a counter kept in SharedPrefManager.
 */
package com.garbedor.commondiseases.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.garbedor.commondiseases.BuildConfig;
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
import com.garbedor.commondiseases.retrofitResModel.DoctorResModel;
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
 * Implements DoctorAdapter.OnUpdateListener so that DoctorAdapter, which setDoctorList builds with
 * this fragment as its listener, can report a tapped doctor to onUpdateClick.
 */
public class HomeFragment extends Fragment implements DoctorAdapter.OnUpdateListener {

    /**
     * Log tag used by most Log.e calls in this class; some callbacks log under "error" or "TAG"
     * instead, so a log filter on this tag alone misses those lines.
     */
    private static final String TAG = "HomeFragment";

    /**
     * headerInternet and headerServer are error layouts that replace nested_content:
     * callAboutContentApi shows the first when there is no connection and the second when its
     * request fails outright.
     */
    View mainView, headerInternet, headerServer;

    public static boolean isHomeFirstTime = true;

    NestedScrollView nested_content;

    /**
     * card1 to card3 each hold one about entry; setAboutData makes as many of them visible as the
     * list has entries, from one to three, and hides the rest.
     */
    CardView card1, card2, card3, cvDoctor, cardPhotos, cardWeb;
    /**
     * Each description card pairs with the same-numbered rvDescContent list and tvDescContent
     * title and shows entry 0, 1 or 2 of descriptionListModels.
     */
    CardView cvDescContent, cvDescContent2, cvDescContent3;
    /**
     * Each complication card pairs with the same-numbered rvComplication list and tvCmp title and
     * shows entry 0, 1 or 2 of contentDataListModelArrayList.
     */
    CardView cardComplications1, cardComplications2, cardComplications3;

    /**
     * ShimmerRecyclerView shows a placeholder animation after showShimmerAdapter until
     * hideShimmerAdapter is called; every path that finishes a section, with data or with an
     * error, is expected to stop it for that section.
     */
    ShimmerRecyclerView rvContent, rvContent1, rvContent2, rvPhoto, rvDoctor;
    ShimmerRecyclerView rvDescContent, rvDescContent2, rvDescContent3;
    ShimmerRecyclerView rvComplication, rvComplication2, rvComplication3;

    /**
     * Container of the broadcast line; bound here but not shown or hidden by any method in this
     * class.
     */
    LinearLayout ll_noti;


    /**
     * Renders the first entry of webViewListModels as inline HTML, filled either by callWebViewApi
     * or from the WebView cache row.
     */
    private WebView webView;

    ProgressDialog progressDialog;

    /**
     * tvContent and tvcondes (and their 1 and 2 variants) are the title and HTML body of each
     * about card. The tvReadMore links appear when a rendered body exceeds 300 characters. The
     * tvViewAll and tvViewAllDescContent links appear per entry only when its enableViewAll flag
     * is "1".
     */
    TextView tvContent, tvContent1, tvContent2, tvcondes1, tvconDes2, tvcondes,
            tvReadMore, tvReadMore2, tvReadMore3, tvDescContent, tvDescContent2, tvDescContent3,
            tvViewAllDescContent, tvViewAllDescContent2, tvViewAllDescContent3, tvViewAll, tvViewAll2, tvViewAll3,
            tvCmp1, tvCmp2, tvCmp3, tvBrodcastMessage;

    Button btnAgain;

    /**
     * BaseURl holds the photo base URL from callPhotosApi; CureentVersion holds the installed
     * app's versionName, read in declarations.
     */
    String BaseURl, CureentVersion;
    /**
     * strUserId comes from the "id" preference in onCreateView; notifyToken comes from the
     * "mFirebaseToken" preference in declarations.
     */
    String strUserId, notifyToken;
    Context context;

    /**
     * Each list holds the latest data for one section. A network callback or a cache read replaces
     * the whole list rather than merging into it, and the click handlers read whichever list is
     * current at tap time.
     */
    ArrayList<DoctorListModel> doctorResModelArrayList = new ArrayList<>();
    ArrayList<DescriptionListModel> descriptionListModels = new ArrayList<>();
    ArrayList<WebViewListModel> webViewListModels = new ArrayList<>();
    ArrayList<DiesImageListModel> diesImageListModels = new ArrayList<>();
    /**
     * contentDataListModelArrayList feeds the complication cards and the tvViewAll links; the
     * similarly named contentDataListModels on the next line feeds the about cards.
     */
    ArrayList<ListContentDataListModel> contentDataListModelArrayList = new ArrayList<>();
    ArrayList<ContentDataListModel> contentDataListModels = new ArrayList<>();

    String strUpdateMessage, strForceUpdateStatus;
    /**
     * Image base URL for doctors, set only by callDoctorApi; setDoctorList hands it to
     * DoctorAdapter and onUpdateClick prefixes it to each doctor's image name.
     */
    String baseUrl = null;
    /**
     * Holds the loaded interstitial; it is cleared after the ad is dismissed, fails to show or
     * fails to load, so a single loaded ad is shown at most once.
     */
    private InterstitialAd interstitialAd;
    /**
     * In-memory copy of the persisted "fullScreenAdsCount" value; it is reread from
     * SharedPrefManager before every use, so it never drives a decision alone.
     */
    int interstitialAdsCount = 0;
    private TemplateView nativeTemplateView;
    /**
     * Copy of the "full_screen_ad" preference, refreshed in every onResume.
     */
    private boolean isFullScreenShow = false;
    /**
     * Last intent built by a Read More or View All handler, kept so navigateToNext can start the
     * same screen again after an interstitial closes.
     */
    private Intent viewAllDataIntent;


    /**
     * -1 until any Read More or View All handler sets it to 1; navigateToNext starts
     * viewAllDataIntent only when it is 1, so nothing starts before the first such tap.
     */
    private int clickToNavigate = -1;

    /**
     * Copy of the "refreshData" preference taken in loadData; true chooses the network path, false
     * the Room cache.
     */
    private boolean isRefreshAllData = false;
    /**
     * The database and both DAOs are opened once in declarations; setDiseaseData, the API
     * callbacks and callUpdateAppApi all query through them.
     */
    private ContentDatabase contentDatabase;
    private ContentDao contentDao;
    private UpdateTimeDao updateTimeDao;
    /**
     * Colour string from Utility.getThemeColor; every use passes it to Color.parseColor, so it has
     * to be in a form parseColor accepts, for example "#RRGGBB".
     */
    private String themeColor;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mainView = inflater.inflate(R.layout.fragment_home, container, false);
        strUserId = SharedPrefManager.getInstance(getActivity()).getStringPref("id");
        // Keeps the on-screen keyboard hidden while this screen is showing.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // Order matters: loadUiElements binds every view that declarations recolours, declarations
        // opens the DAOs that the update check's background task queries, and only then does
        // callUpdateAppApi start the request whose answer leads to loadData.
        loadUiElements();
        declarations();
        callUpdateAppApi();
        onClickListenerEvent();

        // Logs only whether a token was read, never the token itself.
        Log.e("notifyToken---", "" + (notifyToken != null));

        return mainView;
    }

    /**
     * Binds every view field from the inflated layout. It has to run before any other method here
     * touches a view, because each of them reads these fields without a null check.
     */
    private void loadUiElements() {
        headerInternet = mainView.findViewById(R.id.headerInternet);
        headerServer = mainView.findViewById(R.id.headerServer);

        // btnAgain sits inside the offline header, so it is looked up in headerInternet rather
        // than in mainView.
        btnAgain = headerInternet.findViewById(R.id.btnAgain);
        nested_content = mainView.findViewById(R.id.nested_content);

        tvContent = mainView.findViewById(R.id.tvContent);
        tvContent1 = mainView.findViewById(R.id.tvContent1);
        tvContent2 = mainView.findViewById(R.id.tvContent2);

        tvDescContent = mainView.findViewById(R.id.tvDescContent);
        tvDescContent2 = mainView.findViewById(R.id.tvDescContent2);
        tvDescContent3 = mainView.findViewById(R.id.tvDescContent3);

        tvCmp1 = mainView.findViewById(R.id.tvCmp1);
        tvCmp2 = mainView.findViewById(R.id.tvCmp2);
        tvCmp3 = mainView.findViewById(R.id.tvCmp3);

        tvcondes = mainView.findViewById(R.id.tvcondes);
        tvcondes1 = mainView.findViewById(R.id.tvcondes1);
        tvconDes2 = mainView.findViewById(R.id.tvconDes2);

        tvReadMore3 = mainView.findViewById(R.id.tvReadMore3);
        tvReadMore2 = mainView.findViewById(R.id.tvReadMore2);
        tvReadMore = mainView.findViewById(R.id.tvReadMore);

        tvViewAll = mainView.findViewById(R.id.tvViewAll);
        tvViewAll2 = mainView.findViewById(R.id.tvViewAll2);
        tvViewAll3 = mainView.findViewById(R.id.tvViewAll3);

        tvViewAllDescContent = mainView.findViewById(R.id.tvViewAllDescContent);
        tvViewAllDescContent2 = mainView.findViewById(R.id.tvViewAllDescContent2);
        tvViewAllDescContent3 = mainView.findViewById(R.id.tvViewAllDescContent3);

        rvComplication = mainView.findViewById(R.id.rvComplication);
        rvComplication2 = mainView.findViewById(R.id.rvComplication2);
        rvComplication3 = mainView.findViewById(R.id.rvComplication3);

        rvContent = mainView.findViewById(R.id.rvContent);
        rvContent1 = mainView.findViewById(R.id.rvContent1);
        rvContent2 = mainView.findViewById(R.id.rvContent2);

        rvDescContent = mainView.findViewById(R.id.rvDescContent);
        rvDescContent2 = mainView.findViewById(R.id.rvDescContent2);
        rvDescContent3 = mainView.findViewById(R.id.rvDescContent3);

        rvDoctor = mainView.findViewById(R.id.rvDoctor);
        rvPhoto = mainView.findViewById(R.id.rvPhoto);

        cardComplications1 = mainView.findViewById(R.id.cardComplications1);
        cardComplications2 = mainView.findViewById(R.id.cardComplications2);
        cardComplications3 = mainView.findViewById(R.id.cardComplications3);

        card1 = mainView.findViewById(R.id.card1);
        card2 = mainView.findViewById(R.id.card2);
        card3 = mainView.findViewById(R.id.card3);
        cardWeb = mainView.findViewById(R.id.cardWeb);


        cardPhotos = mainView.findViewById(R.id.cardPhotos);
        cvDoctor = mainView.findViewById(R.id.cvDoctor);
        cvDescContent = mainView.findViewById(R.id.cvDescContent);
        cvDescContent2 = mainView.findViewById(R.id.cvDescContent2);
        cvDescContent3 = mainView.findViewById(R.id.cvDescContent3);
        webView = mainView.findViewById(R.id.webView);

        tvBrodcastMessage = mainView.findViewById(R.id.tvBrodcastMessage);
        ll_noti = mainView.findViewById(R.id.ll_noti);

        // Filled asynchronously by setNativeAds once an ad arrives; until then it shows whatever
        // the layout gives it.
        nativeTemplateView = mainView.findViewById(R.id.nativeTemplateView);

    }

    /**
     * Wires the Read More, View All and Retry actions. Each navigation handler builds an intent
     * for ViewAllDataActivity with a dataType, pageType "1" and a dataPos, stores it in
     * viewAllDataIntent and sets clickToNavigate to 1 before starting it, so navigateToNext can
     * later replay the same intent.
     */
    private void onClickListenerEvent() {
        tvReadMore.setOnClickListener(v -> {
            viewAllDataIntent = new Intent(getActivity(), ViewAllDataActivity.class);
            viewAllDataIntent.putExtra("dataType", DataType.ABOUT1);
            // For the about cards dataPos is the card index as a string, "0", "1" or "2", whereas
            // the description and complication handlers send the server id of their entry.
            viewAllDataIntent.putExtra("pageType", "1");
            viewAllDataIntent.putExtra("dataPos", "0");
            clickToNavigate = 1;
            startActivity(viewAllDataIntent);
        });

        tvReadMore2.setOnClickListener(v -> {
            viewAllDataIntent = new Intent(getActivity(), ViewAllDataActivity.class);
            viewAllDataIntent.putExtra("dataType", DataType.ABOUT2);
            viewAllDataIntent.putExtra("pageType", "1");
            viewAllDataIntent.putExtra("dataPos", "1");
            clickToNavigate = 1;
            startActivity(viewAllDataIntent);
        });

        tvReadMore3.setOnClickListener(v -> {
            viewAllDataIntent = new Intent(getActivity(), ViewAllDataActivity.class);
            viewAllDataIntent.putExtra("dataType", DataType.ABOUT3);
            viewAllDataIntent.putExtra("pageType", "1");
            viewAllDataIntent.putExtra("dataPos", "2");
            clickToNavigate = 1;
            startActivity(viewAllDataIntent);
        });

        //----------Desciptions-------------//
        tvViewAllDescContent.setOnClickListener(v -> {
            // The size check means a tap before data arrives, or on a card whose entry does not
            // exist, does nothing instead of indexing past the end; the second card needs size
            // above 1 and the third above 2.
            if (descriptionListModels != null && descriptionListModels.size() > 0) {
                // dataPos is the entry's own id, not its position; for example an entry whose
                // getId returns "17" sends dataPos "17".
                String dataPos = descriptionListModels.get(0).getId();
                viewAllDataIntent = new Intent(getActivity(), ViewAllDataActivity.class);
                viewAllDataIntent.putExtra("dataType", DataType.DESC_CONTENT1);
                viewAllDataIntent.putExtra("pageType", "1");
                viewAllDataIntent.putExtra("dataPos", dataPos);
                clickToNavigate = 1;
                startActivity(viewAllDataIntent);
            }

        });

        tvViewAllDescContent2.setOnClickListener(v -> {
            if (descriptionListModels != null && descriptionListModels.size() > 1) {
                String dataPos = descriptionListModels.get(1).getId();
                viewAllDataIntent = new Intent(getActivity(), ViewAllDataActivity.class);
                viewAllDataIntent.putExtra("dataType", DataType.DESC_CONTENT2);
                viewAllDataIntent.putExtra("pageType", "1");
                viewAllDataIntent.putExtra("dataPos", dataPos);
                clickToNavigate = 1;
                startActivity(viewAllDataIntent);
            }
        });

        tvViewAllDescContent3.setOnClickListener(v -> {
            if (descriptionListModels != null && descriptionListModels.size() > 2) {
                String dataPos = descriptionListModels.get(2).getId();
                viewAllDataIntent = new Intent(getActivity(), ViewAllDataActivity.class);
                viewAllDataIntent.putExtra("dataType", DataType.DESC_CONTENT3);
                viewAllDataIntent.putExtra("pageType", "1");
                viewAllDataIntent.putExtra("dataPos", dataPos);
                clickToNavigate = 1;
                startActivity(viewAllDataIntent);
            }
        });


        //----------Complications-------------//
        tvViewAll.setOnClickListener(v -> {
            // Same pattern for complications: the handler reads the id of entry 0 of the list
            // current at tap time, which may come from the network or from the listData cache row.
            if (contentDataListModelArrayList != null && contentDataListModelArrayList.size() > 0) {
                String dataPos = contentDataListModelArrayList.get(0).getId();
                viewAllDataIntent = new Intent(getActivity(), ViewAllDataActivity.class);
                viewAllDataIntent.putExtra("dataType", DataType.LISTING_CONTENT1);
                viewAllDataIntent.putExtra("pageType", "1");
                viewAllDataIntent.putExtra("dataPos", dataPos);
                clickToNavigate = 1;
                startActivity(viewAllDataIntent);
            }

        });

        tvViewAll2.setOnClickListener(v -> {
            if (contentDataListModelArrayList != null && contentDataListModelArrayList.size() > 1) {
                String dataPos = contentDataListModelArrayList.get(1).getId();
                viewAllDataIntent = new Intent(getActivity(), ViewAllDataActivity.class);
                viewAllDataIntent.putExtra("dataType", DataType.LISTING_CONTENT2);
                viewAllDataIntent.putExtra("pageType", "1");
                viewAllDataIntent.putExtra("dataPos", dataPos);
                clickToNavigate = 1;
                startActivity(viewAllDataIntent);
            }

        });

        tvViewAll3.setOnClickListener(v -> {
            if (contentDataListModelArrayList != null && contentDataListModelArrayList.size() > 2) {
                String dataPos = contentDataListModelArrayList.get(2).getId();
                viewAllDataIntent = new Intent(getActivity(), ViewAllDataActivity.class);
                viewAllDataIntent.putExtra("dataType", DataType.LISTING_CONTENT3);
                viewAllDataIntent.putExtra("pageType", "1");
                viewAllDataIntent.putExtra("dataPos", dataPos);
                clickToNavigate = 1;
                startActivity(viewAllDataIntent);
            }

        });


        // Retry reruns loadData, which reads the stored refreshData flag rather than repeating the
        // update check; with the flag true the about call tests connectivity again and either
        // shows the content or the offline header.
        btnAgain.setOnClickListener(
                view -> {
                    loadData();

                });

    }

    /**
     * Applies the theme colour to the link-style texts, reads the installed version, takes the
     * application context, opens the Room DAOs and starts a native ad load. It has to run after
     * loadUiElements and before callUpdateAppApi, since that call's answer leads to DAO queries.
     */
    private void declarations() {

        themeColor=Utility.getThemeColor(requireActivity());
        notifyToken = SharedPrefManager.getInstance(getActivity()).getStringPref("mFirebaseToken");

        // Every Read More and View All link takes the theme colour; a colour string parseColor
        // cannot read makes it throw here, during onCreateView.
        tvReadMore.setTextColor(Color.parseColor(themeColor));
        tvReadMore3.setTextColor(Color.parseColor(themeColor));
        tvReadMore2.setTextColor(Color.parseColor(themeColor));
        tvViewAll.setTextColor(Color.parseColor(themeColor));
        tvViewAll2.setTextColor(Color.parseColor(themeColor));
        tvViewAll3.setTextColor(Color.parseColor(themeColor));
        tvViewAllDescContent2.setTextColor(Color.parseColor(themeColor));
        tvViewAllDescContent3.setTextColor(Color.parseColor(themeColor));
        tvViewAllDescContent.setTextColor(Color.parseColor(themeColor));
        // Selecting the view is what lets a TextView with marquee ellipsizing scroll its text,
        // which the broadcast line relies on.
        tvBrodcastMessage.setSelected(true);

        PackageInfo pInfo = null;
        try {
            // Looks up this app's own package with no extra flags, only to read its versionName on
            // the next lines.
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        CureentVersion = pInfo.versionName;

        // The application context is kept rather than the activity, because it is not tied to this
        // screen's lifetime.
        context = getActivity().getApplicationContext();

        // DatabaseBuilder.getInstance supplies the Room database; both DAOs come from the same
        // instance, so content rows and the update-time row live in one database.
        contentDatabase = DatabaseBuilder.getInstance(getActivity());
        contentDao = contentDatabase.contentDao();
        updateTimeDao = contentDatabase.updateTimeDao();
        // Started once per view creation, independently of the content loads.
        setNativeAds(nativeTemplateView, getActivity());

    }

    private void loadData() {
        // An answer or cache read that arrives after the fragment has left its activity has no
        // screen to fill.
        if (getActivity() == null) {
            return;
        }
        // refreshData is written by callUpdateAppApi just before it calls here; true means the
        // server's time differed from the stored one, or could not be compared.
        isRefreshAllData = SharedPrefManager.getInstance(getActivity()).getBooleanPreference("refreshData");
        Log.e(TAG,"isRefreshAllData-- "+isRefreshAllData);
        if (isRefreshAllData) {
            // The refresh path starts four independent requests that may answer in any order; each
            // callback fills only its own section and its own cache row.
            callAboutContentApi();
            callListingContentApi();
            callDescContentDataApi();
            callWebViewApi();
        } else {
            Log.e(TAG,"setLocaldata--");
            // Cache path: every section is rebuilt from Room rows written by earlier refreshes.
            setDiseaseData();
        }

    }

    //-------------------setDiseaseData-----------------//
    private void setDiseaseData() {

        // All six cache lookups run in order on one background executor, because Room reads must
        // stay off the main thread. Each result is posted to the UI thread. Every lookup uses page
        // "1" and a dataType key that must match the key the row was written with; for example,
        // "contentDataList" is written in callAboutContentApi. A missing row passes an empty list
        // to the section's setter. Most setters then hide the section, but setAboutData only stops
        // its shimmers. A row that decodes to null or an empty list is skipped, and that section
        // keeps whatever it showed before. The activity is taken here, on the main thread, because
        // the fragment can leave it while the reads run.
        Activity activity = getActivity();
        Executors.newSingleThreadExecutor().execute(() -> {
            // Each getContentData lookup asks for the row with page "1" and one dataType key; the
            // null check treats an absent row as "never cached".
            Content getContentData = contentDao.getContentData("1", "contentDataList");
            if (getContentData != null) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type at run time,
                // which Gson needs to build ContentDataListModel objects rather than generic maps.
                Type type = new TypeToken<ArrayList<ContentDataListModel>>() {
                }.getType();
                // The field is assigned on the background thread and read by the lambda posted to
                // the UI thread, so the UI sees the list decoded here.
                contentDataListModels = gson.fromJson(getContentData.getData(), type);
                if (contentDataListModels != null && contentDataListModels.size() > 0) {
                    Log.e(TAG, "contentDataListModels--" + contentDataListModels.size());
                    activity.runOnUiThread(() -> {
                        setAboutData(contentDataListModels);
                    });
                }

            } else {
                activity.runOnUiThread(() -> {
                    setAboutData(new ArrayList<>());
                });
            }

            // listData rows are written by callListingContentApi; the decoded groups go to
            // setComplicationsDatas.
            Content getContentData1 = contentDao.getContentData("1", "listData");
            if (getContentData1 != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<ListContentDataListModel>>() {
                }.getType();
                contentDataListModelArrayList = gson.fromJson(getContentData1.getData(), type);
                if (contentDataListModelArrayList != null && contentDataListModelArrayList.size() > 0) {
                    Log.e(TAG, "contentDataListModelArrayList--" + contentDataListModelArrayList.size());
                    activity.runOnUiThread(() -> {
                        setComplicationsDatas(contentDataListModelArrayList);
                    });
                }
            } else {
                activity.runOnUiThread(() -> {
                    setComplicationsDatas(new ArrayList<>());
                });
            }


            // The Doctors key is read only here; callDoctorApi stores its list with
            // SharedPrefManager.saveDoctors, not in a Room row.
            Content getContentData2 = contentDao.getContentData("1", "Doctors");
            if (getContentData2 != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<DoctorListModel>>() {
                }.getType();
                doctorResModelArrayList = gson.fromJson(getContentData2.getData(), type);
                if (doctorResModelArrayList != null && doctorResModelArrayList.size() > 0) {
                    Log.e(TAG, "doctorResModelArrayList--" + doctorResModelArrayList.size());
                    activity.runOnUiThread(() -> {
                        setDoctorList(doctorResModelArrayList);
                    });
                }
            } else {
                activity.runOnUiThread(() -> {
                    setDoctorList(new ArrayList<>());
                });
            }
            // DescData rows are written by callDescContentDataApi; the decoded entries go to
            // setDescData.
            Content getContentData3 = contentDao.getContentData("1", "DescData");
            if (getContentData3 != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<DescriptionListModel>>() {
                }.getType();
                descriptionListModels = gson.fromJson(getContentData3.getData(), type);
                if (descriptionListModels != null && descriptionListModels.size() > 0) {
                    Log.e(TAG, "descriptionListModels--" + descriptionListModels.size());
                    activity.runOnUiThread(() -> {
                        setDescData(descriptionListModels);
                    });
                }
            } else {
                activity.runOnUiThread(() -> {
                    setDescData(new ArrayList<>());
                });
            }
            // WebView rows are written by callWebViewApi.
            Content getContentData4 = contentDao.getContentData("1", "WebView");
            if (getContentData4 != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<WebViewListModel>>() {
                }.getType();
                webViewListModels = gson.fromJson(getContentData4.getData(), type);
                if (webViewListModels != null && webViewListModels.size() > 0) {
                    Log.e(TAG, "webViewListModels--" + webViewListModels.size());
                    activity.runOnUiThread(() -> {
                        // Only the first entry's description is rendered, loaded as HTML text with
                        // UTF-8 encoding; the visibility of cardWeb and webView is not changed
                        // here, so they keep their layout state.
                        webView.loadData(webViewListModels.get(0).getDescription(), "text/html", "UTF-8");


                    });
                }
            } else {
                activity.runOnUiThread(() -> {
                    // With no cached row the whole HTML card is removed from the layout.
                    cardWeb.setVisibility(View.GONE);
                });

            }
            // The Photos key is read only here; callPhotosApi keeps its list with
            // SharedPrefManager.savePhotos, not in a Room row.
            Content getContentData5 = contentDao.getContentData("1", "Photos");
            if (getContentData5 != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<DiesImageListModel>>() {
                }.getType();
                diesImageListModels = gson.fromJson(getContentData5.getData(), type);
                if (diesImageListModels != null && diesImageListModels.size() > 0) {
                    Log.e(TAG, "diesImageListModels--" + diesImageListModels.size());
                    activity.runOnUiThread(() -> {
                        // An empty base URL is passed, whereas callPhotosApi passes the server's
                        // base_url; PhotosAdapter then works only from what each cached entry
                        // holds.
                        setPhotos(diesImageListModels, "");

                    });
                }
            } else {
                activity.runOnUiThread(() -> {
                    setPhotos(new ArrayList<>(), "");
                });

            }

        });

    }

    /**
     * Fetches disease images for page "1". A status "1" answer stamps each image with the
     * response's base_url, saves a non-empty list with savePhotos, then shows the list read back
     * from getPhotos("Photos") rather than the response list. Any other status, an HTTP error or a
     * failure hides the photo card and list.
     */
    private void callPhotosApi() {
        ApiClient.GetDiseaseImages(BuildConfig.DISEASESID, "1",
                new Callback<GetDiseaseImageResModel>() {
                    @Override
                    public void onResponse(Call<GetDiseaseImageResModel> call, Response<GetDiseaseImageResModel> response) {
                        if (response.isSuccessful()) {
                            // The progress indicator is dismissed on every HTTP-success answer,
                            // before the status is checked, so it closes even when the section
                            // ends up hidden.
                            Utility.dismissProgress();
                            if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("1")) {
                                diesImageListModels = response.body().getDescriptionListModels();
                                BaseURl = response.body().getBase_url();
                                // The loop condition also checks for null, so a missing list skips
                                // stamping instead of throwing.
                                for (int i = 0; diesImageListModels != null && i < diesImageListModels.size(); i++) {
                                    diesImageListModels.get(i).setImageURl(BaseURl);
                                }
                                if (diesImageListModels != null && diesImageListModels.size() > 0) {
                                    SharedPrefManager.getInstance(getContext()).savePhotos(diesImageListModels);
                                }
                                // Reading back from preferences means an empty answer still shows
                                // the last saved photos, if any: nothing was saved over them, so
                                // getPhotos returns the earlier list.
                                diesImageListModels = SharedPrefManager.getInstance(getContext()).getPhotos("Photos");

                                if (diesImageListModels != null && diesImageListModels.size() > 0) {
                                    setPhotos(diesImageListModels, BaseURl);
                                }

                            } else {
                                cardPhotos.setVisibility(View.GONE);
                                rvPhoto.setVisibility(View.GONE);
                            }
                        } else {
                            cardPhotos.setVisibility(View.GONE);
                            rvPhoto.setVisibility(View.GONE);

                            Utility.dismissProgress();
                        }

                    }

                    @Override
                    public void onFailure(Call<GetDiseaseImageResModel> call, Throwable t) {

                        Log.e("error", String.valueOf(t.getMessage()));
                        cardPhotos.setVisibility(View.GONE);
                        rvPhoto.setVisibility(View.GONE);

                        Utility.dismissProgress();

                    }
                });

    }

    /**
     * A null or empty list hides both the card and the grid; otherwise images are laid out three
     * per row, so seven images give rows of 3, 3 and 1.
     */
    private void setPhotos(ArrayList<DiesImageListModel> photosModels, String baseURl) {
        if (photosModels == null || photosModels.size() == 0) {
            cardPhotos.setVisibility(View.GONE);
            rvPhoto.setVisibility(View.GONE);
        } else {
            cardPhotos.setVisibility(View.VISIBLE);
            rvPhoto.setVisibility(View.VISIBLE);

            PhotosAdapter hAdapter = new PhotosAdapter(getActivity(), photosModels, baseURl);
            RecyclerView.LayoutManager hManager = new GridLayoutManager(getActivity(), 3);
            rvPhoto.setLayoutManager(hManager);
            rvPhoto.setAdapter(hAdapter);
            // The placeholder is stopped only after the real adapter is set; on the empty branch
            // the grid is simply hidden.
            rvPhoto.hideShimmerAdapter();
        }

    }

    //-------------------callDoctorApi-----------------//
    private void callDoctorApi() {

        // Shows doctor placeholders, then fetches doctors for page "1". Success stamps each doctor
        // with base_url, saves the list with saveDoctors and shows it. A status other than "1" or
        // a failure hides the doctor card; an HTTP error also shows the server's message in a long
        // toast.
        rvDoctor.showShimmerAdapter();
        ApiClient.Doctor("1", BuildConfig.DISEASESID,
                new Callback<DoctorResModel>() {
                    @Override
                    public void onResponse(Call<DoctorResModel> call, Response<DoctorResModel> response) {
                        if (response.isSuccessful()) {
                            Utility.dismissProgress();
                            if (response.body().getStatus().equalsIgnoreCase("1")) {
                                doctorResModelArrayList = response.body().getDoctorListModelArrayList();
                                baseUrl = response.body().getBase_url();
                                // A status "1" answer with an empty list changes nothing: the
                                // placeholder keeps running and the card keeps its current
                                // visibility.
                                if (doctorResModelArrayList != null && doctorResModelArrayList.size() > 0) {

                                    for (int i = 0; i < doctorResModelArrayList.size(); i++) {
                                        // Each model gets the base URL as well as baseUrl being
                                        // stored in the field, so both DoctorAdapter and
                                        // onUpdateClick can build full image paths.
                                        doctorResModelArrayList.get(i).setBaseURL(baseUrl);
                                    }
                                    SharedPrefManager.getInstance(getActivity()).saveDoctors(doctorResModelArrayList);
                                    setDoctorList(doctorResModelArrayList);
                                }


                            } else {
                                cvDoctor.setVisibility(View.GONE);
                                rvDoctor.hideShimmerAdapter();
                            }

                        } else {

                            Utility.dismissProgress();
                            cvDoctor.setVisibility(View.GONE);
                            rvDoctor.hideShimmerAdapter();
                            Toast.makeText(requireActivity(), response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<DoctorResModel> call, Throwable t) {
                        String message = t.getMessage();
                        rvDoctor.hideShimmerAdapter();
                        cvDoctor.setVisibility(View.GONE);

                        Log.e("error", String.valueOf(message));
                        Utility.dismissProgress();
                    }
                });

    }

    /**
     * A null or empty list stops the placeholder and hides the card; otherwise the doctors are
     * shown in a vertical list with this fragment as the tap listener and baseUrl handed to the
     * adapter.
     */
    private void setDoctorList(List<DoctorListModel> doctorModels) {
        if (doctorModels == null || doctorModels.size() <= 0) {
            rvDoctor.hideShimmerAdapter();
            cvDoctor.setVisibility(View.GONE);

        } else {
            cvDoctor.setVisibility(View.VISIBLE);
            DoctorAdapter hAdapter = new DoctorAdapter(requireActivity(), doctorModels, this, 1, baseUrl);
            RecyclerView.LayoutManager hManager = new LinearLayoutManager(requireActivity());
            rvDoctor.setLayoutManager(hManager);
            rvDoctor.setAdapter(hAdapter);
            rvDoctor.hideShimmerAdapter();


        }

    }

    //-------------------callWebViewApi-----------------//
    private void callWebViewApi() {
        // Fetches the HTML block for page "1". Status "1" shows the card and, for a non-empty
        // list, caches the list under WebView and renders entry 0. Any other status, an HTTP error
        // or a failure hides both the card and the WebView.
        ApiClient.GetWeView(BuildConfig.DISEASESID, "1",
                new Callback<GetWeViewResModel>() {
                    @Override
                    public void onResponse(Call<GetWeViewResModel> call, Response<GetWeViewResModel> response) {

                        if (response.isSuccessful()) {
                            if (response.body().getStatus().equalsIgnoreCase("1")) {

                                // The card is made visible before the list is checked, so a status
                                // "1" answer with an empty list leaves a visible card with
                                // whatever the WebView last held.
                                webView.setVisibility(View.VISIBLE);
                                cardWeb.setVisibility(View.VISIBLE);
                                webViewListModels = response.body().getWebViewListModels();
                                if (webViewListModels != null && webViewListModels.size() > 0) {
                                    // Serialised on the main thread, so the background task stores
                                    // exactly the list that was received even if the field is
                                    // reassigned meanwhile.
                                    String userDataStr = new Gson().toJson(webViewListModels);
                                    // The background task updates the existing WebView row or
                                    // inserts the first one. On update it also replaces the field
                                    // with a list decoded from the same JSON.
                                    Executors.newSingleThreadExecutor().execute(() -> {
                                        Content getContentData = contentDao.getContentData("1", "WebView");
                                        if (getContentData != null) {
                                            Log.e(TAG, "updatedContentTime dataExist or update : " + getContentData.getDataType());
                                            contentDao.updateContentData(userDataStr, "1", "WebView");
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<ArrayList<WebViewListModel>>() {
                                            }.getType();
                                            webViewListModels = gson.fromJson(userDataStr, type);
                                        } else {
                                            Log.e(TAG, "updatedContentTime insertData : ");
                                            Content content = new Content();
                                            content.setData(userDataStr);
                                            content.setDataType("WebView");
                                            content.setPageNo("1");
                                            contentDao.insert(content);
                                        }
                                    });
                                    // Rendering does not wait for the cache write; it uses the
                                    // list received in this answer.
                                    webView.loadData(webViewListModels.get(0).getDescription(), "text/html", "UTF-8");
                                }


                            } else {
                                webView.setVisibility(View.GONE);
                                cardWeb.setVisibility(View.GONE);

                            }

                        } else {

                            webView.setVisibility(View.GONE);
                            cardWeb.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetWeViewResModel> call, Throwable t) {
                        Log.e("error", String.valueOf(t.getMessage()));
                        webView.setVisibility(View.GONE);
                        cardWeb.setVisibility(View.GONE);

                        Utility.dismissProgress();
                    }
                });
    }

    //-------------------callAboutContentApi-----------------//
    private void callAboutContentApi() {
        // Starts placeholders, shows the content area and clears both error headers before
        // checking connectivity, so a retry after an error begins from the normal layout.
        rvContent.showShimmerAdapter();
        rvContent1.showShimmerAdapter();
        rvContent2.showShimmerAdapter();
        nested_content.setVisibility(View.VISIBLE);
        headerInternet.setVisibility(View.GONE);
        headerServer.setVisibility(View.GONE);
        // Offline: the content area is swapped for headerInternet, whose Retry button calls
        // loadData, and no request is sent; the other three sections still start their own
        // requests.
        if (!ConnectionManager.checkInternetConnection(requireActivity())) {
            nested_content.setVisibility(View.GONE);
            headerInternet.setVisibility(View.VISIBLE);
            return;
        }
        ApiClient.getContentData("1", BuildConfig.DISEASESID,
                new Callback<ContentModel>() {
                    @Override
                    public void onResponse(Call<ContentModel> call, Response<ContentModel> response) {
                        if (response.isSuccessful()) {
                            Utility.dismissProgress();
                            if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("1")) {
                                // This callback is the only network writer of the about list; the
                                // cache read in setDiseaseData writes the same field from the
                                // contentDataList row.
                                contentDataListModels = response.body().getContentDataListModelArrayList();

                                if (contentDataListModels != null && contentDataListModels.size() > 0) {

                                    // Only a non-empty list is cached, so an empty answer keeps
                                    // the previous contentDataList row for later cache loads.
                                    String userDataStr = new Gson().toJson(contentDataListModels);
                                    Executors.newSingleThreadExecutor().execute(() -> {
                                        Content getContentData = contentDao.getContentData("1", "contentDataList");
                                        if (getContentData != null) {
                                            Log.e(TAG, "updatedContentTime dataExist or update : " + getContentData.getDataType());
                                            contentDao.updateContentData(userDataStr, "1", "contentDataList");
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<ArrayList<ContentDataListModel>>() {
                                            }.getType();
                                            contentDataListModels = gson.fromJson(userDataStr, type);
                                        } else {
                                            Log.e(TAG, "updatedContentTime insertData : ");
                                            Content content = new Content();
                                            content.setData(userDataStr);
                                            content.setDataType("contentDataList");
                                            content.setPageNo("1");
                                            contentDao.insert(content);
                                        }
                                    });

                                }
                                // With a non-empty list the placeholders stop and the cards are
                                // filled; an empty list leaves the placeholders running.
                                if (contentDataListModels != null && contentDataListModels.size() > 0) {
                                    rvContent.hideShimmerAdapter();
                                    rvContent1.hideShimmerAdapter();
                                    rvContent2.hideShimmerAdapter();
                                    setAboutData(contentDataListModels);
                                }
                            } else {

                                // A status other than "1" hides all three about cards but leaves
                                // the content area and the other sections as they are.
                                card1.setVisibility(View.GONE);
                                card2.setVisibility(View.GONE);
                                card3.setVisibility(View.GONE);

                            }

                        } else {

                            card1.setVisibility(View.GONE);
                            card2.setVisibility(View.GONE);
                            card3.setVisibility(View.GONE);
                            Utility.dismissProgress();

                        }


                    }


                    @Override
                    public void onFailure(Call<ContentModel> call, Throwable t) {
                        // Unlike the other endpoints, a failure here hides the whole content area
                        // and shows headerServer, so one failed about request covers every section
                        // on screen.
                        nested_content.setVisibility(View.GONE);
                        headerServer.setVisibility(View.VISIBLE);
                        card1.setVisibility(View.GONE);
                        card2.setVisibility(View.GONE);
                        card3.setVisibility(View.GONE);

                        Utility.dismissProgress();

                    }
                });
    }

    /**
     * Shows the first one to three entries in card1 to card3 and hides unused cards. Each body is
     * HTML rendered with Html.fromHtml, and the placeholder list under it is hidden in favour of
     * the text. A list of four or more entries matches no branch, so only the placeholders stop
     * and every card keeps its state.
     */
    private void setAboutData(ArrayList<ContentDataListModel> contentDataListModels) {
        rvContent.hideShimmerAdapter();
        rvContent1.hideShimmerAdapter();
        rvContent2.hideShimmerAdapter();
        if (contentDataListModels == null || contentDataListModels.size() == 0) {
            // nothing to show; the cards keep their current visibility
        } else if (contentDataListModels.size() == 1) {
            card1.setVisibility(View.VISIBLE);
            card2.setVisibility(View.GONE);
            card3.setVisibility(View.GONE);

            String strTitle = contentDataListModels.get(0).getTitle();
            String strDescription = contentDataListModels.get(0).getDescription();
            // A null or empty title hides only the title view; the body is still rendered below
            // it.
            if (strTitle == null || strTitle.length() == 0) {
                tvContent.setVisibility(View.GONE);
            } else {
                tvContent.setText(strTitle);
            }
            Log.e("title---", "" + strTitle);
            // The single-argument Html.fromHtml is deprecated from API 24 (N), so newer devices
            // use the overload with FROM_HTML_MODE_LEGACY and older ones the single-argument form;
            // both branches otherwise do the same work.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                rvContent.hideShimmerAdapter();
                rvContent.setVisibility(View.GONE);
                tvcondes.setVisibility(View.VISIBLE);

                tvcondes.setText(Html.fromHtml(strDescription, Html.FROM_HTML_MODE_LEGACY));
                // The 300-character limit applies to the rendered text, not the HTML source: a
                // 350-character description that renders to 280 visible characters shows no Read
                // More link.
                if (tvcondes.getText().length() > 300) {
                    tvReadMore.setVisibility(View.VISIBLE);
                } else {
                    tvReadMore.setVisibility(View.GONE);
                }
            } else {
                rvContent.hideShimmerAdapter();
                rvContent.setVisibility(View.GONE);
                tvcondes.setVisibility(View.VISIBLE);

                tvcondes.setText(Html.fromHtml(strDescription));
                if (tvcondes.getText().length() > 300) {
                    tvReadMore.setVisibility(View.VISIBLE);
                } else {
                    tvReadMore.setVisibility(View.GONE);
                }
            }
        } else if (contentDataListModels.size() == 2) {
            // Two entries: the first two cards are shown and each gets its own title, body and
            // Read More decision; card3 is hidden.
            card1.setVisibility(View.VISIBLE);
            card2.setVisibility(View.VISIBLE);
            card3.setVisibility(View.GONE);

            String strTitle = contentDataListModels.get(0).getTitle();
            String strDescription = contentDataListModels.get(0).getDescription();
            String strTitle1 = contentDataListModels.get(1).getTitle();
            String strDescription1 = contentDataListModels.get(1).getDescription();
            if (strTitle == null || strTitle.length() == 0) {
                tvContent.setVisibility(View.GONE);
            } else {
                tvContent.setText(strTitle);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                rvContent.hideShimmerAdapter();
                rvContent.setVisibility(View.GONE);
                tvcondes.setVisibility(View.VISIBLE);

                tvcondes.setText(Html.fromHtml(strDescription, Html.FROM_HTML_MODE_LEGACY));
                if (tvcondes.getText().length() > 300) {
                    tvReadMore.setVisibility(View.VISIBLE);
                } else {
                    tvReadMore.setVisibility(View.GONE);
                }
            } else {
                rvContent.hideShimmerAdapter();
                rvContent.setVisibility(View.GONE);
                tvcondes.setVisibility(View.VISIBLE);

                tvcondes.setText(Html.fromHtml(strDescription));
                if (tvcondes.getText().length() > 300) {
                    tvReadMore.setVisibility(View.VISIBLE);
                } else {
                    tvReadMore.setVisibility(View.GONE);
                }
            }

            // Same blank-title rule for the second card; its Read More link is tvReadMore2.
            if (strTitle1 == null || strTitle1.length() == 0) {
                tvContent1.setVisibility(View.GONE);
            } else {
                tvContent1.setText(strTitle1);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                rvContent1.hideShimmerAdapter();
                rvContent1.setVisibility(View.GONE);
                tvcondes1.setVisibility(View.VISIBLE);
                tvcondes1.setText(Html.fromHtml(strDescription1, Html.FROM_HTML_MODE_LEGACY));
                // These two lines only log the second body's line count and length and do not
                // affect what is shown.
                Log.e("TAG", "LineCount " + tvcondes1.getLineCount());
                Log.e("TAG", "LineCount Length " + tvcondes1.getText().length());

                if (tvcondes1.getText().length() > 300) {
                    tvReadMore2.setVisibility(View.VISIBLE);
                } else {
                    tvReadMore2.setVisibility(View.GONE);
                }
            } else {
                rvContent1.hideShimmerAdapter();
                rvContent1.setVisibility(View.GONE);
                tvcondes1.setVisibility(View.VISIBLE);

                tvcondes1.setText(Html.fromHtml(strDescription1));
                if (tvcondes1.getText().length() > 300) {
                    tvReadMore2.setVisibility(View.VISIBLE);
                } else {
                    tvReadMore2.setVisibility(View.GONE);
                }
            }
        } else if (contentDataListModels.size() == 3) {
            // Three entries fill all three cards; card three's Read More link is tvReadMore3.
            card1.setVisibility(View.VISIBLE);
            card2.setVisibility(View.VISIBLE);
            card3.setVisibility(View.VISIBLE);

            String strTitle = contentDataListModels.get(0).getTitle();
            String strDescription = contentDataListModels.get(0).getDescription();
            String strTitle1 = contentDataListModels.get(1).getTitle();
            String strDescription1 = contentDataListModels.get(1).getDescription();
            String strTitle2 = contentDataListModels.get(2).getTitle();
            String strDescription2 = contentDataListModels.get(2).getDescription();

            if (strTitle == null || strTitle.length() == 0) {
                tvContent.setVisibility(View.GONE);
            } else {
                // In this branch the first two titles are rendered as HTML, while the third title,
                // and the titles in the one- and two-entry branches, are set as plain text.
                tvContent.setText(Html.fromHtml(strTitle));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                rvContent.hideShimmerAdapter();
                rvContent.setVisibility(View.GONE);
                tvcondes.setVisibility(View.VISIBLE);

                tvcondes.setText(Html.fromHtml(strDescription, Html.FROM_HTML_MODE_LEGACY));
                if (tvcondes.getText().length() > 300) {
                    tvReadMore.setVisibility(View.VISIBLE);
                } else {
                    tvReadMore.setVisibility(View.GONE);
                }
            } else {
                rvContent.hideShimmerAdapter();
                rvContent.setVisibility(View.GONE);
                tvcondes.setVisibility(View.VISIBLE);

                tvcondes.setText(Html.fromHtml(strDescription));
                if (tvcondes.getText().length() > 300) {
                    tvReadMore.setVisibility(View.VISIBLE);
                } else {
                    tvReadMore.setVisibility(View.GONE);
                }
            }

            if (strTitle1 == null || strTitle1.length() == 0) {
                tvContent1.setVisibility(View.GONE);
            } else {
                tvContent1.setText(Html.fromHtml(strTitle1));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                rvContent1.hideShimmerAdapter();
                rvContent1.setVisibility(View.GONE);
                tvcondes1.setVisibility(View.VISIBLE);

                tvcondes1.setText(Html.fromHtml(strDescription1, Html.FROM_HTML_MODE_LEGACY));
                if (tvcondes1.getText().length() > 300) {
                    tvReadMore2.setVisibility(View.VISIBLE);
                } else {
                    tvReadMore2.setVisibility(View.GONE);
                }
            } else {
                rvContent1.hideShimmerAdapter();
                rvContent1.setVisibility(View.GONE);
                tvcondes1.setVisibility(View.VISIBLE);

                tvcondes1.setText(Html.fromHtml(strDescription1));
                if (tvcondes1.getText().length() > 300) {
                    tvReadMore2.setVisibility(View.VISIBLE);
                } else {
                    tvReadMore2.setVisibility(View.GONE);
                }
            }


            // Blank-title rule for the third card, as for the first two.
            if (strTitle2 == null || strTitle2.length() == 0) {
                tvContent2.setVisibility(View.GONE);
            } else {
                tvContent2.setText(strTitle2);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                rvContent2.hideShimmerAdapter();
                rvContent2.setVisibility(View.GONE);
                tvconDes2.setVisibility(View.VISIBLE);

                tvconDes2.setText(Html.fromHtml(strDescription2, Html.FROM_HTML_MODE_LEGACY));
                if (tvconDes2.getText().length() > 300) {
                    tvReadMore3.setVisibility(View.VISIBLE);
                } else {
                    tvReadMore3.setVisibility(View.GONE);
                }
            } else {
                rvContent2.hideShimmerAdapter();
                rvContent2.setVisibility(View.GONE);
                tvconDes2.setVisibility(View.VISIBLE);

                tvconDes2.setText(Html.fromHtml(strDescription2));
                if (tvconDes2.getText().length() > 300) {
                    tvReadMore3.setVisibility(View.VISIBLE);
                } else {
                    tvReadMore3.setVisibility(View.GONE);
                }
            }
        }
    }

    //-------------------callListingContentApi-----------------//
    private void callListingContentApi() {
        // Fetches complication groups for page "1". A status "1" answer stops all three
        // placeholders at once, caches a non-empty list under listData and shows it. Any other
        // status, an HTTP error or a failure hides all three complication cards.
        rvComplication.showShimmerAdapter();
        rvComplication2.showShimmerAdapter();
        rvComplication3.showShimmerAdapter();
        ApiClient.getListingContentData("1", BuildConfig.DISEASESID,
                new Callback<GetListionContentModel>() {
                    @Override
                    public void onResponse(Call<GetListionContentModel> call, Response<GetListionContentModel> response) {
                        if (response.isSuccessful()) {
                            Utility.dismissProgress();
                            if (response.body().getStatus().equalsIgnoreCase("1")) {
                                contentDataListModelArrayList = response.body().getListContentDataListModels();

                                // Placeholders stop before the list is checked, so an empty list
                                // ends with stopped placeholders and cards in their previous
                                // state.
                                rvComplication.hideShimmerAdapter();
                                rvComplication2.hideShimmerAdapter();
                                rvComplication3.hideShimmerAdapter();

                                if (contentDataListModelArrayList != null && contentDataListModelArrayList.size() > 0) {
                                    // Serialised on the main thread, as in the other API
                                    // callbacks, so the background write stores exactly what was
                                    // received.
                                    String userDataStr = new Gson().toJson(contentDataListModelArrayList);
                                    // Updates the existing listData row or inserts the first one,
                                    // and on update replaces the field with a list decoded from
                                    // the same JSON.
                                    Executors.newSingleThreadExecutor().execute(() -> {
                                        Content getContentData = contentDao.getContentData("1", "listData");
                                        if (getContentData != null) {
                                            Log.e(TAG, "updatedContentTime dataExist or update : " + getContentData.getDataType());
                                            contentDao.updateContentData(userDataStr, "1", "listData");
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<ArrayList<ListContentDataListModel>>() {
                                            }.getType();
                                            contentDataListModelArrayList = gson.fromJson(userDataStr, type);
                                        } else {
                                            Log.e(TAG, "updatedContentTime insertData : ");
                                            Content content = new Content();
                                            content.setData(userDataStr);
                                            content.setDataType("listData");
                                            content.setPageNo("1");
                                            contentDao.insert(content);
                                        }
                                    });
                                }

                                if (contentDataListModelArrayList != null && contentDataListModelArrayList.size() > 0) {
                                    setComplicationsDatas(contentDataListModelArrayList);

                                }


                            } else {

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
                        Log.e("error", String.valueOf(t.getMessage()));
                        Utility.dismissProgress();
                        cardComplications1.setVisibility(View.GONE);
                        cardComplications2.setVisibility(View.GONE);
                        cardComplications3.setVisibility(View.GONE);

                    }
                });
    }

    /**
     * Shows the first one to three groups in cardComplications1 to 3 and hides the rest. For each
     * group, its View All link is shown only when enableViewAll equals "1", ignoring case; its
     * title is rendered as HTML; and its items go to the matching list. Four or more groups match
     * no branch and change nothing.
     */
    private void setComplicationsDatas(ArrayList<ListContentDataListModel> contentDataListModelArrayList) {
        if (contentDataListModelArrayList == null || contentDataListModelArrayList.size() == 0) {
            cardComplications1.setVisibility(View.GONE);
            cardComplications2.setVisibility(View.GONE);
            cardComplications3.setVisibility(View.GONE);
        } else if (contentDataListModelArrayList.size() == 1) {
            cardComplications1.setVisibility(View.VISIBLE);
            cardComplications2.setVisibility(View.GONE);
            cardComplications3.setVisibility(View.GONE);

            // equalsIgnoreCase is called on the value itself, so each group needs a non-null
            // enableViewAll; the same holds for the title passed to Html.fromHtml.
            if (contentDataListModelArrayList.get(0).getEnableViewAll().equalsIgnoreCase("1")) {
                tvViewAll.setVisibility(View.VISIBLE);
            } else {
                tvViewAll.setVisibility(View.GONE);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvCmp1.setText(Html.fromHtml(contentDataListModelArrayList.get(0).getTitle(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvCmp1.setText(Html.fromHtml(contentDataListModelArrayList.get(0).getTitle()));
            }

            setComplicationData(contentDataListModelArrayList.get(0).getListResModels());
        } else if (contentDataListModelArrayList.size() == 2) {
            cardComplications1.setVisibility(View.VISIBLE);
            cardComplications2.setVisibility(View.VISIBLE);
            cardComplications3.setVisibility(View.GONE);

            if (contentDataListModelArrayList.get(0).getEnableViewAll().equalsIgnoreCase("1")) {
                tvViewAll.setVisibility(View.VISIBLE);
            } else {
                tvViewAll.setVisibility(View.GONE);
            }
            if (contentDataListModelArrayList.get(1).getEnableViewAll().equalsIgnoreCase("1")) {
                tvViewAll2.setVisibility(View.VISIBLE);
            } else {
                tvViewAll2.setVisibility(View.GONE);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvCmp1.setText(Html.fromHtml(contentDataListModelArrayList.get(0).getTitle(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvCmp1.setText(Html.fromHtml(contentDataListModelArrayList.get(0).getTitle()));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvCmp2.setText(Html.fromHtml(contentDataListModelArrayList.get(1).getTitle(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvCmp2.setText(Html.fromHtml(contentDataListModelArrayList.get(1).getTitle()));
            }

            // Each of these setters touches only its own list, so their order does not matter.
            setComplicationSecond(contentDataListModelArrayList.get(1).getListResModels());
            setComplicationData(contentDataListModelArrayList.get(0).getListResModels());
        } else if (contentDataListModelArrayList.size() == 3) {
            cardComplications1.setVisibility(View.VISIBLE);
            cardComplications2.setVisibility(View.VISIBLE);
            cardComplications3.setVisibility(View.VISIBLE);

            if (contentDataListModelArrayList.get(0).getEnableViewAll().equalsIgnoreCase("1")) {
                tvViewAll.setVisibility(View.VISIBLE);
            } else {
                tvViewAll.setVisibility(View.GONE);
            }
            if (contentDataListModelArrayList.get(1).getEnableViewAll().equalsIgnoreCase("1")) {
                tvViewAll2.setVisibility(View.VISIBLE);
            } else {
                tvViewAll2.setVisibility(View.GONE);
            }
            if (contentDataListModelArrayList.get(2).getEnableViewAll().equalsIgnoreCase("1")) {
                tvViewAll3.setVisibility(View.VISIBLE);
            } else {
                tvViewAll3.setVisibility(View.GONE);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvCmp1.setText(Html.fromHtml(contentDataListModelArrayList.get(0).getTitle(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvCmp1.setText(Html.fromHtml(contentDataListModelArrayList.get(0).getTitle()));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvCmp2.setText(Html.fromHtml(contentDataListModelArrayList.get(1).getTitle(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvCmp2.setText(Html.fromHtml(contentDataListModelArrayList.get(1).getTitle()));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvCmp3.setText(Html.fromHtml(contentDataListModelArrayList.get(2).getTitle(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvCmp3.setText(Html.fromHtml(contentDataListModelArrayList.get(2).getTitle()));
            }
            setComplicationData(contentDataListModelArrayList.get(0).getListResModels());
            setComplicationSecond(contentDataListModelArrayList.get(1).getListResModels());
            setComplicationThird(contentDataListModelArrayList.get(2).getListResModels());
        }

    }

    /**
     * A null item list hides only the list, leaving the card and its title visible; an empty but
     * non-null list still shows, as an empty vertical list.
     */
    private void setComplicationData(ArrayList<ListResModel> complicationModels) {
        if (complicationModels != null) {
            rvComplication.setVisibility(View.VISIBLE);
            ComplicationAdapter hAdapter = new ComplicationAdapter(getActivity(), complicationModels);
            RecyclerView.LayoutManager hManager = new LinearLayoutManager(getActivity());
            rvComplication.setLayoutManager(hManager);
            rvComplication.setAdapter(hAdapter);
            rvComplication.hideShimmerAdapter();

        } else {
            rvComplication.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as setComplicationData, applied to the second list.
     */
    private void setComplicationSecond(ArrayList<ListResModel> complicationModels) {
        if (complicationModels != null) {
            rvComplication2.setVisibility(View.VISIBLE);
            ComplicationAdapter hAdapter = new ComplicationAdapter(getActivity(), complicationModels);
            RecyclerView.LayoutManager hManager = new LinearLayoutManager(getActivity());
            rvComplication2.setLayoutManager(hManager);
            rvComplication2.setAdapter(hAdapter);
            rvComplication2.hideShimmerAdapter();

        } else {
            rvComplication2.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as setComplicationData, applied to the third list.
     */
    private void setComplicationThird(ArrayList<ListResModel> complicationModels) {
        if (complicationModels != null) {
            rvComplication3.setVisibility(View.VISIBLE);
            ComplicationAdapter hAdapter = new ComplicationAdapter(getActivity(), complicationModels);
            RecyclerView.LayoutManager hManager = new LinearLayoutManager(getActivity());
            rvComplication3.setLayoutManager(hManager);
            rvComplication3.setAdapter(hAdapter);
            rvComplication3.hideShimmerAdapter();

        } else {
            rvComplication3.setVisibility(View.GONE);
        }
    }

    //-------------------Open Doctor Profile-----------------//
    @Override
    public void onUpdateClick(int pos, DoctorListModel dModel) {
        // Copies the tapped doctor's fields into intent extras for DoctorProfileActivity; this
        // method reads its data from dModel alone.
        String strName = dModel.getName();
        String strDegree = dModel.getDegree();
        String strAbout = dModel.getAbout();
        String strImage = dModel.getImage();
        String strMobile = dModel.getMobile();
        String strAddressHospital = dModel.getHospital_address();
        String strCountry = dModel.getCountry();
        String experience = dModel.getExperience();
        String Department = dModel.getDepartment();
        String Award = dModel.getAward();
        String Membership = dModel.getMembership();

        Intent intent = new Intent(getActivity(), DoctorProfileActivity.class);
        intent.putExtra("DoctorName", strName);
        intent.putExtra("DoctorDegree", strDegree);
        intent.putExtra("DoctorDesc", strAbout);
        // The image extra is baseUrl followed directly by the image name, so base "b/" and name
        // "a.png" give "b/a.png"; no separator is added between them.
        intent.putExtra("DoctorImage", baseUrl + strImage);
        intent.putExtra("DoctorMobile", strMobile);
        // Hospital address and country are joined with one space; in Java string concatenation a
        // null part appears as the text "null".
        intent.putExtra("hospital_address", strAddressHospital + " " + strCountry);
        // These four keys end with a trailing space, so the receiving activity has to read them
        // with the exact same key, for example "experience " rather than "experience".
        intent.putExtra("experience ", experience);
        intent.putExtra("Department ", Department);
        intent.putExtra("Award ", Award);
        intent.putExtra("Membership ", Membership);

        startActivity(intent);
    }

    //----------------------callDescContentDataApi------------------//
    private void callDescContentDataApi() {
        // Fetches description groups for page "1". A status "1" answer caches a non-empty list
        // under DescData and shows it. Any other status, an HTTP error or a failure hides all
        // three description cards.
        rvDescContent.showShimmerAdapter();
        rvDescContent2.showShimmerAdapter();
        rvDescContent3.showShimmerAdapter();
        ApiClient.getDescriptionContentData(BuildConfig.DISEASESID, "1",
                new Callback<GetDescriptionResModel>() {
                    @Override
                    public void onResponse(Call<GetDescriptionResModel> call, Response<GetDescriptionResModel> response) {

                        if (response.isSuccessful()) {
                            Utility.dismissProgress();
                            // The status is checked for null first, so a missing status takes the
                            // hide branch instead of throwing.
                            if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("1")) {

                                descriptionListModels = response.body().getDescriptionListModels();


                                if (descriptionListModels != null && descriptionListModels.size() > 0) {
                                    String userDataStr = new Gson().toJson(descriptionListModels);

                                    // Updates the existing DescData row or inserts the first one,
                                    // and on update replaces the field with a list decoded from
                                    // the same JSON.
                                    Executors.newSingleThreadExecutor().execute(() -> {
                                        Content getContentData = contentDao.getContentData("1", "DescData");
                                        if (getContentData != null) {
                                            Log.e(TAG, "updatedContentTime dataExist or update : " + getContentData.getDataType());
                                            contentDao.updateContentData(userDataStr, "1", "DescData");
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<ArrayList<DescriptionListModel>>() {
                                            }.getType();
                                            descriptionListModels = gson.fromJson(userDataStr, type);
                                        } else {
                                            Log.e(TAG, "updatedContentTime insertData : ");
                                            Content content = new Content();
                                            content.setData(userDataStr);
                                            content.setDataType("DescData");
                                            content.setPageNo("1");
                                            contentDao.insert(content);
                                        }
                                    });

                                }

                                // An empty list leaves the placeholders running and the cards in
                                // their previous state.
                                if (descriptionListModels != null && descriptionListModels.size() > 0) {
                                    setDescData(descriptionListModels);
                                }


                            } else {

                                cvDescContent.setVisibility(View.GONE);
                                cvDescContent2.setVisibility(View.GONE);
                                cvDescContent3.setVisibility(View.GONE);
                            }

                        } else {

                            cvDescContent.setVisibility(View.GONE);
                            cvDescContent2.setVisibility(View.GONE);
                            cvDescContent3.setVisibility(View.GONE);
                            Utility.dismissProgress();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetDescriptionResModel> call, Throwable t) {
                        Log.e("error", String.valueOf(t.getMessage()));
                        cvDescContent.setVisibility(View.GONE);
                        cvDescContent2.setVisibility(View.GONE);
                        cvDescContent3.setVisibility(View.GONE);
                        Utility.dismissProgress();

                    }
                });

    }

    /**
     * Shows the first one to three description groups in cvDescContent to cvDescContent3 and hides
     * the rest. Each group's View All link appears only when enableViewAll equals "1", ignoring
     * case, and its title is rendered as HTML. Four or more groups match no branch and change
     * nothing.
     */
    private void setDescData(ArrayList<DescriptionListModel> descriptionListModels) {
        if (descriptionListModels == null || descriptionListModels.size() == 0) {
            cvDescContent.setVisibility(View.GONE);
            cvDescContent2.setVisibility(View.GONE);
            cvDescContent3.setVisibility(View.GONE);

        } else if (descriptionListModels.size() == 1) {
            // Same rule as in setComplicationsDatas: each group needs a non-null enableViewAll
            // because the method is called on the value.
            if (descriptionListModels.get(0).getEnableViewAll().equalsIgnoreCase("1")) {
                tvViewAllDescContent.setVisibility(View.VISIBLE);
            } else {
                tvViewAllDescContent.setVisibility(View.GONE);

            }
            tvDescContent.setText(Html.fromHtml(descriptionListModels.get(0).getTitle()));
            rvDescContent.hideShimmerAdapter();
            cvDescContent.setVisibility(View.VISIBLE);
            cvDescContent2.setVisibility(View.GONE);
            cvDescContent3.setVisibility(View.GONE);

            // setDescContentData can hide cvDescContent again, overriding the line above, when the
            // group has no item list.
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

            cvDescContent.setVisibility(View.VISIBLE);
            cvDescContent2.setVisibility(View.VISIBLE);
            cvDescContent3.setVisibility(View.GONE);

            tvDescContent.setText(Html.fromHtml(descriptionListModels.get(0).getTitle()));
            tvDescContent2.setText(Html.fromHtml(descriptionListModels.get(1).getTitle()));
            rvDescContent.hideShimmerAdapter();
            rvDescContent2.hideShimmerAdapter();
            // Only the first setter makes its card and list visible itself; the second and third
            // rely on the card visibility set just above in this method.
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

            cvDescContent.setVisibility(View.VISIBLE);
            cvDescContent2.setVisibility(View.VISIBLE);
            cvDescContent3.setVisibility(View.VISIBLE);

            tvDescContent.setText(Html.fromHtml(descriptionListModels.get(0).getTitle()));
            tvDescContent2.setText(Html.fromHtml(descriptionListModels.get(1).getTitle()));
            tvDescContent3.setText(Html.fromHtml(descriptionListModels.get(2).getTitle()));
            rvDescContent.hideShimmerAdapter();
            rvDescContent2.hideShimmerAdapter();
            rvDescContent3.hideShimmerAdapter();
            setDescContentData(descriptionListModels.get(0).getDescriResModels());
            setDescContent2Data(descriptionListModels.get(1).getDescriResModels());
            setDescContent3Data(descriptionListModels.get(2).getDescriResModels());
        }

    }

    /**
     * A null item list hides both the list and its card; otherwise both are shown and filled with
     * HomeRemediesAdapter in a vertical layout.
     */
    private void setDescContentData(List<DescriResModel> homeRemediesModels) {
        if (homeRemediesModels == null) {

            rvDescContent.setVisibility(View.GONE);
            cvDescContent.setVisibility(View.GONE);
        } else {
            cvDescContent.setVisibility(View.VISIBLE);
            rvDescContent.setVisibility(View.VISIBLE);
            HomeRemediesAdapter hAdapter = new HomeRemediesAdapter(getActivity(), homeRemediesModels);
            RecyclerView.LayoutManager hManager = new LinearLayoutManager(getActivity());
            rvDescContent.setLayoutManager(hManager);
            rvDescContent.setAdapter(hAdapter);
            rvDescContent.hideShimmerAdapter();

        }

    }

    /**
     * Unlike setDescContentData, the non-null branch sets no visibility, so the card and list keep
     * what setDescData and the layout gave them.
     */
    private void setDescContent2Data(List<DescriResModel> homeRemediesModels) {
        if (homeRemediesModels == null) {

            rvDescContent2.setVisibility(View.GONE);
            cvDescContent2.setVisibility(View.GONE);
        } else {
            HomeRemediesAdapter hAdapter = new HomeRemediesAdapter(getActivity(), homeRemediesModels);
            RecyclerView.LayoutManager hManager = new LinearLayoutManager(getActivity());
            rvDescContent2.setLayoutManager(hManager);
            rvDescContent2.setAdapter(hAdapter);
            rvDescContent2.hideShimmerAdapter();

        }

    }

    /**
     * Same behaviour as setDescContent2Data, for the third card.
     */
    private void setDescContent3Data(List<DescriResModel> homeRemediesModels) {
        if (homeRemediesModels == null) {

            rvDescContent3.setVisibility(View.GONE);
            cvDescContent3.setVisibility(View.GONE);
        } else {
            HomeRemediesAdapter hAdapter = new HomeRemediesAdapter(getActivity(), homeRemediesModels);
            RecyclerView.LayoutManager hManager = new LinearLayoutManager(getActivity());
            rvDescContent3.setLayoutManager(hManager);
            rvDescContent3.setAdapter(hAdapter);
            rvDescContent3.hideShimmerAdapter();

        }

    }


    //---------------------SetNativeAds-----------------//
    private void setNativeAds(TemplateView nativeTemplateView, Activity activity) {

        // Builds an AdLoader for the native ad unit named in R.string.nativeId. When an ad arrives
        // it is styled with a null main background and placed in nativeTemplateView. Failures are
        // only logged, so the template keeps its layout state.
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.nativeId))
                .forNativeAd(nativeAd -> {
                    NativeTemplateStyle templateStyle = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
                    nativeTemplateView.setStyles(templateStyle);
                    nativeTemplateView.setNativeAd(nativeAd);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        Log.e(TAG, " onAdFailedToLoad : " + adError.getMessage());
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.e(TAG, " AdsLoaded");

                    }
                })
                .build();

        // Starts the load; the callbacks above run later, after the ad request completes.
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume, so a change to the preference takes effect the next time the
        // screen comes back.
        isFullScreenShow = SharedPrefManager.getInstance(getActivity()).getBooleanPreference("full_screen_ad");
        // An interstitial is preloaded only when Utility.isLive and the preference are both true;
        // loadInterstitialAds then applies its own count check.
        if (Utility.isLive && isFullScreenShow) {
            loadInterstitialAds(getActivity());
        }

    }

    private void navigateToNext() {

        // Replays the last Read More or View All intent; while clickToNavigate is still -1 nothing
        // starts.
        if (clickToNavigate == 1) {
            startActivity(viewAllDataIntent);

        }

    }

    private void showFullScreenAds() {
        // Counts one more ad opportunity in the persisted counter, then either shows the loaded
        // interstitial and resets the counter, or navigates directly. Example with a threshold of
        // 3: a stored count of 2 becomes 3, which reaches the threshold, so a loaded ad is shown,
        // and its dismiss callback calls navigateToNext.
        interstitialAdsCount = SharedPrefManager.getInstance(getActivity()).getFullScreenAdsCount("fullScreenAdsCount");
        Log.e(TAG, "AddCount" + interstitialAdsCount);
        interstitialAdsCount++;
        Log.e(TAG, "AddCount ++ " + interstitialAdsCount);

        // Saved before the decision, so the increment persists even when navigation happens
        // directly.
        SharedPrefManager.getInstance(getActivity()).setFullScreenAdsCount(interstitialAdsCount, "fullScreenAdsCount");
        if (interstitialAdsCount >= Utility.InterstitialAdsLoadCount) {
            if (interstitialAd != null) {
                interstitialAd.show(getActivity());
                // The counter is cleared only when an ad is actually shown; with no ad loaded it
                // stays at or above the threshold, so the next call tries again.
                SharedPrefManager.getInstance(getActivity()).clearFullScreenAdsCount("fullScreenAdsCount");
            } else {
                navigateToNext();
            }

        } else {
            navigateToNext();

        }

    }

    /**
     * Preloads an interstitial only after the persisted counter has reached
     * Utility.InterstitialAdsLoadCount; below that the method returns without sending a request.
     */
    public void loadInterstitialAds(final Activity context) {
        interstitialAdsCount = SharedPrefManager.getInstance(getActivity()).getFullScreenAdsCount("fullScreenAdsCount");
        if (interstitialAdsCount < Utility.InterstitialAdsLoadCount) {
            return;

        } else {
            AdRequest adRequest = new AdRequest.Builder().build();

            // Load an ad.
            InterstitialAd.load(context, context.getString(R.string.interstialId), adRequest,
                    new InterstitialAdLoadCallback() {

                        @Override
                        public void onAdLoaded(final InterstitialAd interstitialAds) {
                            // Stored for showFullScreenAds, which shows it on its next call when
                            // the counter has reached the threshold.
                            interstitialAd = interstitialAds;
                            Log.i(TAG, "onAdLoaded");
                            if (interstitialAd != null) {
                                // These callbacks resume the pending navigation after the ad
                                // closes or fails to show, so the user still reaches the screen
                                // that was tapped.
                                interstitialAd.setFullScreenContentCallback(
                                        new FullScreenContentCallback() {

                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                // Called when fullscreen content is dismissed.
                                                // Make sure to set your reference to null so you don't
                                                // show it a second time.
                                                interstitialAd = null;
                                                // Navigation runs only after the reference is
                                                // cleared, so a later onResume loads a new ad
                                                // instead of reusing this one.
                                                navigateToNext();

                                                Log.e("TAG", "The ad was dismissed.");
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                // Called when fullscreen content failed to show.
                                                // Make sure to set your reference to null so you don't
                                                // show it a second time.
                                                navigateToNext();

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
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // A failed load leaves interstitialAd null, so showFullScreenAds
                            // navigates directly instead of showing an ad.
                            interstitialAd = null;

                            Log.e(TAG,
                                    String.format(
                                            "domain: %s, code: %d, message: %s",
                                            loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage()));
                        }
                    });
        }


    }

//-------------------callUpdateAppApi-----------------//

    private void callUpdateAppApi() {

        // Decides whether the home sections come from the network or from the Room cache. The
        // server's last-updated value is compared with the one stored in row 1 of the update-time
        // table. A different value is stored and sets refreshData to true. An equal value sets it
        // to false. If no row exists yet, the value is inserted and refreshData is set to true.
        // Every other outcome (HTTP error, failure, a success flag other than "1", no data, an
        // empty time) also sets refreshData to true. So the screen is served from the cache only
        // when both times are present and equal. An answer that comes after the fragment has left
        // its activity changes nothing.
        Log.e(TAG, "callUpdateAppApi fire");
        // Every branch below that passes the activity check ends in exactly one loadData call,
        // either directly or posted from the background task, so each answer leads to one load.
        ApiClient.update(BuildConfig.APPUPDATEID,
                new Callback<VersionCheckResModelList>() {
                    @Override
                    public void onResponse(Call<VersionCheckResModelList> call, Response<VersionCheckResModelList> response) {
                        // The user may have left before the answer came: nothing is left to load.
                        if (getActivity() == null) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            // The success flag is checked for null first, so a missing flag takes
                            // the refresh branch instead of throwing.
                            if (response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("1")) {
                                ArrayList<VersionCheckResModelList.VersionResModel> data = response.body().getData();
                                if (data != null && data.size() > 0) {
                                    // Only the first data entry's lastUpdated value is used.
                                    String updateTime = data.get(0).getLastUpdated();
                                    if (updateTime != null && updateTime.length() > 0) {
                                        // Room must not be queried on the main thread, so the
                                        // comparison and the write run on a background executor.
                                        // loadData is then posted back to the UI thread because it
                                        // touches views. The activity is taken here, on the main
                                        // thread, because the fragment can leave it meanwhile.
                                        Activity activity = getActivity();
                                        Executors.newSingleThreadExecutor().execute(() -> {
                                            // Row id 1 holds the single stored update time that
                                            // every check compares against.
                                            UpdatedContentTIme updateTimeData = updateTimeDao.getUpdateTimeData(1);
                                            if (updateTimeData != null) {
                                                Log.e(TAG, "updatedContentTime notNull : " + updateTime + "  :  " + updateTimeData.getDate());
                                                // The times are compared as plain strings, so any
                                                // textual difference counts as a change. Example:
                                                // stored "A" and server "B" store "B" and set
                                                // refreshData true; stored "B" and server "B" set it
                                                // false and the screen loads from the cache.
                                                if (updateTime != null && !updateTime.equals(updateTimeData.getDate())) {
                                                    Log.e(TAG, "updatedContentTime refreshData true : " + updateTime);

                                                    updateTimeDao.updateTimeData(updateTime, 1);
                                                    SharedPrefManager.getInstance(activity).setBooleanPreference("refreshData", true);
                                                } else {
                                                    SharedPrefManager.getInstance(activity).setBooleanPreference("refreshData", false);

                                                }
                                                activity.runOnUiThread(() -> {
                                                    loadData();
                                                });

                                            } else {
                                                // First run: no row exists yet, so the server time
                                                // is stored under id 1 and the screen loads from the
                                                // network.
                                                UpdatedContentTIme content = new UpdatedContentTIme();
                                                content.setId(1);
                                                content.setDate(updateTime);
                                                updateTimeDao.insert(content);
                                                SharedPrefManager.getInstance(activity).setBooleanPreference("refreshData", true);
                                                Log.e(TAG, "updatedContentTime insert : " + updateTime);
                                                activity.runOnUiThread(() -> {
                                                    loadData();
                                                });
                                            }
                                        });
                                    } else {
                                        // An empty or missing time cannot be compared, so the
                                        // screen refreshes from the network.
                                        SharedPrefManager.getInstance(getActivity()).setBooleanPreference("refreshData", true);
                                        loadData();

                                    }
                                } else {
                                    // An empty data list leaves nothing to compare, so the screen
                                    // refreshes from the network.
                                    SharedPrefManager.getInstance(getActivity()).setBooleanPreference("refreshData", true);
                                    loadData();
                                }


                            } else {
                                // A success flag other than "1" is treated like a failed check:
                                // refresh from the network.
                                SharedPrefManager.getInstance(getActivity()).setBooleanPreference("refreshData", true);
                                loadData();
                            }

                        } else {
                            // HTTP error: the reason is logged and the screen refreshes from the
                            // network.
                            Log.e(TAG, "UpdateAppFalse---" + response.message());
                            SharedPrefManager.getInstance(getActivity()).setBooleanPreference("refreshData", true);
                            loadData();
                        }

                    }

                    @Override
                    public void onFailure(Call<VersionCheckResModelList> call, Throwable t) {
                        // Same detachment guard as in onResponse; without an activity no
                        // preference or view can be touched.
                        if (getActivity() == null) {
                            return;
                        }
                        Log.e(TAG, "update_error" + t.getMessage());
                        // A network failure also forces a refresh; on that path
                        // callAboutContentApi shows the offline header when there is no
                        // connection.
                        SharedPrefManager.getInstance(getActivity()).setBooleanPreference("refreshData", true);
                        loadData();
                    }
                });
    }


}
