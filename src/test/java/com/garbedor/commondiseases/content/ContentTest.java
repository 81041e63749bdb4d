/*
 * Robolectric tests for Main's Home and Treatment tabs, their Room cache, and the update record
 * that decides when the cache is used, together with the view-all pages, doctors, home remedies
 * and diet plan screens. The cache stores each section's data under a page id ("1" for Home, "2"
 * for Treatment) and a type name; the update record keeps the server's last-updated time per page.
 * launchMainUntilCached must run first on a fresh install, since alterCachedAbout and the record
 * edits work on rows it waits for. Every Room query goes through room(), which runs it on a single
 * background thread and blocks for the result.
 */
package com.garbedor.commondiseases.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbedor.commondiseases.AppTest;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.activity.DietplanAllDataActivity;
import com.garbedor.commondiseases.activity.DoctorAlldataActivity;
import com.garbedor.commondiseases.activity.DoctorProfileActivity;
import com.garbedor.commondiseases.activity.HomeRemediesActivity;
import com.garbedor.commondiseases.activity.MainActivity;
import com.garbedor.commondiseases.activity.ViewAllDataActivity;
import com.garbedor.commondiseases.adapter.DoctorAdapter;
import com.garbedor.commondiseases.adapter.PhotosAdapter;
import com.garbedor.commondiseases.model.DiesImageListModel;
import com.garbedor.commondiseases.model.DoctorListModel;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.retrofitResModel.DoctorResModel;
import com.garbedor.commondiseases.retrofitResModel.GetDiseaseImageResModel;
import com.garbedor.commondiseases.room.ContentDatabase;
import com.garbedor.commondiseases.room.DatabaseBuilder;
import com.garbedor.commondiseases.utils.DataType;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import okhttp3.OkHttpClient;

/** Home and Treatment tabs, their Room cache and update record, view-all pages, doctors, remedies, diet plan. */
public class ContentTest extends AppTest {

    /**
     * One shared worker thread runs every Room query in order; it is never shut down.
     */
    private static final ExecutorService ROOM = Executors.newSingleThreadExecutor();
    /**
     * The about title the server sends, and the replacement alterCachedAbout writes into the
     * cache; which one shows tells whether the screen read the server or the cache.
     */
    private static final String SERVER_ABOUT = "What is a urinary tract infection?";
    private static final String CACHED_ABOUT = "Cached about title";

    private Context app;
    private ContentDatabase db;

    @Before
    public void freshInstall() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The database comes from DatabaseBuilder.getInstance for the app context, the same
        // database the screens use.
        db = DatabaseBuilder.getInstance(app);
    }

    @Test
    public void homeShowsTheServersContentThenTheCacheWhileLastUpdatedIsUnchanged() throws Exception {
        MainActivity main = launchMainUntilCached();
        String text = screenText(main);
        assertTrue(text, text.contains("Common Symptoms") && text.contains("Burning when urinating") && text.contains("Prevention"));
        // The read-more link shows with the about card.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvReadMore).getVisibility());

        // The relaunch shows the altered title and not the server's, so with the record unchanged
        // Home reads the cache and makes no content request.
        alterCachedAbout();
        MainActivity again = launchMain();
        waitFor("the about card from the cache", () -> screenText(again).contains(CACHED_ABOUT));
        assertTrue(screenText(again).contains("Common Symptoms"));
        assertFalse(screenText(again).contains(SERVER_ABOUT));
    }

    @Test
    public void aChangedLastUpdatedRefetches() throws Exception {
        launchMainUntilCached();
        alterCachedAbout();
        // An old time in record 1 differs from the server's last-updated value, which makes the
        // relaunch fetch Home again.
        room(() -> { db.updateTimeDao().updateTimeData("2000-01-01 00:00:00", 1); return null; });
        MainActivity again = launchMain();
        waitFor("the about card from the server", () -> screenText(again).contains(SERVER_ABOUT));
        assertFalse(screenText(again).contains(CACHED_ABOUT));
        // After the fetch the record takes the server's time, and the cached about data has the
        // server's title again.
        waitFor("the new record", () -> "2024-05-01 10:00:00".equals(room(() -> db.updateTimeDao().getUpdateTimeData(1).getDate())));
        waitFor("the cache refreshed", () -> room(() -> db.contentDao().getContentData("1", "contentDataList").getData()).contains(SERVER_ABOUT));
    }

    @Test
    public void offlineShowsTheNoInternetHeaderAndItsRetryLoads() throws Exception {
        MainActivity main = launchMainUntilCached();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The network is cut before Home is selected again, so the load meets no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline the update check can't be had on a device and asks for a refresh; the stand-in
        // stays reachable, so the stored record asks for it here.
        room(() -> { db.updateTimeDao().updateTimeData("2000-01-01 00:00:00", 1); return null; });
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_home);
        // The no-internet header shows its message, and no server content is drawn.
        waitFor("the no-internet header", () -> main.findViewById(R.id.headerInternet).getVisibility() == View.VISIBLE);
        assertTrue(screenText(main).contains("No internet connection"));
        assertFalse(screenText(main).contains(SERVER_ABOUT));

        shadowOf(cm).setActiveNetworkInfo(online);
        // The retry button sits inside the no-internet header; once online, it loads the content
        // and hides the header.
        main.findViewById(R.id.headerInternet).findViewById(R.id.btnAgain).performClick();
        waitFor("the content after the retry", () -> screenText(main).contains(SERVER_ABOUT));
        assertEquals(View.GONE, main.findViewById(R.id.headerInternet).getVisibility());
    }

    @Test
    public void treatmentLoadsItsPageAfterHomeTookTheRecordThenFromItsCacheAndAPhotoOpensFullSize() throws Exception {
        launchMainUntilCached();
        MainActivity main = openTreatment();
        waitFor("Treatment's page", () -> {
            String text = screenText(main);
            return text.contains("How is a UTI treated?") && text.contains("Home Care") && text.contains("Medications");
        });
        main.findViewById(R.id.tvViewAll).performClick();
        Activity viewAll = follow(main);
        waitFor("Treatment's listing view-all", () -> screenText(viewAll).contains("Rest"));
        assertTrue(screenText(viewAll).contains("Home Care"));
        // Treatment caches five types under page "2", each polled until its row exists.
        for (String type : new String[]{"contentTreatmentAboutList", "TreatmentData", "DescTreatment", "TreatmentWebView", "PhotosTreatment"}) {
            waitFor("the cached " + type, () -> room(() -> db.contentDao().getContentData("2", type)) != null);
        }

        // Relaunched with the record unchanged: the page and its photos come from the cache.
        MainActivity again = openTreatment();
        // On the relaunch the Treatment page shows at once from the cache, and tapping the first
        // photo opens the full-size dialog.
        assertTrue(screenText(again).contains("How is a UTI treated?"));
        ((RecyclerView) again.findViewById(R.id.rvPhoto)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivImage).performClick();
        assertPhotoDialogLoads();
    }

    @Test
    public void homeOpensEachKindOfViewAllPage() throws Exception {
        MainActivity main = launchMainUntilCached();

        // Each of the three links opens its own view-all page: the about text, the listing, and
        // the description.
        main.findViewById(R.id.tvReadMore).performClick();
        Activity about = follow(main);
        assertTrue(about instanceof ViewAllDataActivity);
        waitFor("the whole about text", () -> screenText(about).contains("steps you can take to lower the chance"));

        main.findViewById(R.id.tvViewAll).performClick();
        Activity listing = follow(main);
        waitFor("the whole listing", () -> screenText(listing).contains("Blood in urine"));
        assertTrue(screenText(listing).contains("Common Symptoms"));

        main.findViewById(R.id.tvViewAllDescContent2).performClick();
        Activity description = follow(main);
        waitFor("the whole description", () -> screenText(description).contains("Avoid irritating feminine products"));
        assertTrue(screenText(description).contains("Prevention"));
    }

    @Test
    public void doctorsListOpensADoctorsProfileAndItsPhoto() throws Exception {
        Activity list = launch(DoctorAlldataActivity.class, null);
        // The doctors list holds 4 rows, and the first row's view holder must exist before it is
        // clicked.
        RecyclerView rows = waitForRows(list, R.id.rvDoctor, 4);
        assertTrue(screenText(list).contains("Dr. Anna Keller"));

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lLytDoctor).performClick();
        Activity profile = follow(list);
        assertTrue(profile instanceof DoctorProfileActivity);
        String text = screenText(profile);
        assertTrue(text, text.contains("Dr. Anna Keller") && text.contains("14 Years Experience")
                && text.contains("12 Riverside Clinic, Springfield United States") && text.contains("Urology Society"));

        // Tapping the doctor's round avatar opens the same full-size photo dialog.
        profile.findViewById(R.id.civDoctor).performClick();
        assertPhotoDialogLoads();
    }

    @Test
    public void homeRemediesAndDietPlanOpenWithTheirHeaders() {
        // Both screens only need their header text; neither loads content here.
        assertTrue(screenText(launch(HomeRemediesActivity.class, null)).contains("Home Remedies"));
        assertTrue(screenText(launch(DietplanAllDataActivity.class, null)).contains("Diet plan"));
    }

    private MainActivity launchMain() {
        // isSplash is set as the splash screen sets it when it opens Main.
        return launch(MainActivity.class, new Intent(app, MainActivity.class).putExtra("isSplash", true));
    }

    /** Main launched again (Home from the cache), then its Treatment tab until the photo grid shows. */
    private MainActivity openTreatment() {
        MainActivity main = launchMain();
        // Home must first show both the about title and the description section before the tab
        // changes.
        waitFor("Home from the cache", () -> screenText(main).contains(SERVER_ABOUT) && screenText(main).contains("Prevention"));
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_Treatment);
        // Treatment's photo grid holds 3 photos.
        waitForRows(main, R.id.rvPhoto, 3);
        return main;
    }

    /** A first launch: Home drawn from the stand-in and its sections written to Room. */
    private MainActivity launchMainUntilCached() {
        MainActivity main = launchMain();
        waitFor("Home from the server", () -> screenText(main).contains(SERVER_ABOUT));
        // Home's four types are all cached under page "1" before the launch counts as done.
        for (String type : new String[]{"contentDataList", "listData", "DescData", "WebView"}) {
            waitFor("the cached " + type, () -> room(() -> db.contentDao().getContentData("1", type)) != null);
        }
        return main;
    }

    private void alterCachedAbout() {
        room(() -> {
            String data = db.contentDao().getContentData("1", "contentDataList").getData();
            // The cached JSON is changed by a plain text replace of the about title.
            db.contentDao().updateContentData(data.replace(SERVER_ABOUT, CACHED_ABOUT), "1", "contentDataList");
            return null;
        });
    }

    private static RecyclerView waitForRows(Activity activity, int id, int count) {
        // The resource entry name of the list's id goes into the wait's message.
        waitFor("rows of " + activity.getResources().getResourceEntryName(id), () -> {
            RecyclerView list = activity.findViewById(id);
            // The first row's view holder is checked as well, so callers can click it right away.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count
                    && list.findViewHolderForAdapterPosition(0) != null;
        });
        return activity.findViewById(id);
    }

    private static void assertPhotoDialogLoads() {
        // The photo dialog is the latest dialog shown; its image only has to be drawn at some
        // point.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView photo = dialog.findViewById(R.id.imageView);
        waitFor("the full-size photo", () -> photo.getDrawable() != null);
    }

    /** Room is not to be queried on the main thread. */
    private static <T> T room(Callable<T> query) {
        try {
            // get() blocks until the query ends; any failure is rethrown unchecked.
            return ROOM.submit(query).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void aFailedViewAllRequestStopsTheShimmerAndHidesTheCard() {
        // Status 0 leaves both view-all endpoints unanswered.
        server.fail("getListingContentViewAll", 0);
        server.fail("getDescriptionContentDataViewAll", 0);
        // Each failing type is opened as the first item of Home's page.
        for (DataType type : new DataType[]{DataType.LISTING_CONTENT1, DataType.DESC_CONTENT1}) {
            Activity page = launch(ViewAllDataActivity.class, new Intent(app, ViewAllDataActivity.class)
                    .putExtra("dataType", type).putExtra("pageType", "1").putExtra("dataPos", "1"));
            waitFor("the " + type + " card hidden", () -> page.findViewById(R.id.cvData).getVisibility() == View.GONE);
            // A null adapter means the placeholder rows were taken away when the card was hidden.
            assertNull("the placeholder rows still show", ((RecyclerView) page.findViewById(R.id.rvData)).getAdapter());
        }
    }

    @Test
    public void leavingBeforeHomeAndTreatmentHaveTheirUpdateRecordCrashesNothing() {
        room(() -> db.updateTimeDao().getUpdateTimeData(1)); // Room opened, so the checks' reads are quick
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Exceptions on any thread are collected rather than killing the run, and the earlier
        // handler is put back in finally.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Two rounds: first the update checks are answered normally, then the update endpoint
            // leaves them unanswered.
            for (int status : new int[]{200, 0}) {
                if (status == 0) {
                    server.fail("update", 0); // the checks fail: the answers are handled on the main thread
                }
                // Home's check goes out as Main starts, Treatment's when its tab is opened; the user
                // leaves before either answers (the answers wait on the main looper until then).
                ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                        new Intent(app, MainActivity.class).putExtra("isSplash", true)).create().start();
                // Main is only created and started; resume is never called before it is torn down.
                MainActivity main = controller.get();
                ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_Treatment);
                // Running the pending transactions starts the Treatment fragment, so its update
                // check goes out before the activity is stopped.
                main.getSupportFragmentManager().executePendingTransactions();
                controller.stop().destroy();
                // Both Retrofit clients must have no running call before the round ends.
                waitFor("the answers", () -> Stream.of(ApiClient.mRetrofit, ApiClient.mRetrofitCommon).allMatch(retrofit ->
                        retrofit == null || ((OkHttpClient) retrofit.callFactory()).dispatcher().runningCallsCount() == 0));
                // The pause lets answers queued on the main looper run against the destroyed
                // screens.
                settle(2000);
            }
            // The collected crashes form the failure message.
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void aRecycledPhotoOrDoctorRowShowsItsOwnImageUntinted() {
        // Real photo and doctor answers are fetched through the app's own client to get image
        // paths the server has.
        GetDiseaseImageResModel photos = answer(callback -> ApiClient.GetDiseaseImages("4", "2", callback));
        // Row 0 names a path the server lacks and row 1 the first real photo.
        PhotosAdapter photoAdapter = new PhotosAdapter(app, new Gson().fromJson("[{\"image\":\"gone/missing.png\"},{\"image\":\""
                + photos.getDescriptionListModels().get(0).getImage() + "\"}]", new TypeToken<ArrayList<DiesImageListModel>>() {
        }.getType()), photos.getBase_url());
        DoctorResModel doctors = answer(callback -> ApiClient.Doctor("1", "4", callback));
        // Doctors get a third row with an empty image.
        DoctorAdapter doctorAdapter = new DoctorAdapter(app, new Gson().fromJson("[{\"image\":\"gone/missing.png\"},{\"image\":\""
                + doctors.getDoctorListModelArrayList().get(0).getImage() + "\"},{\"image\":\"\"}]", new TypeToken<ArrayList<DoctorListModel>>() {
        }.getType()), (position, doctor) -> { }, 1, doctors.getBase_url());
        // The user3 mipmap is the bitmap a doctor row shows while it has no photo.
        Bitmap placeholder = ((BitmapDrawable) app.getDrawable(R.mipmap.user3)).getBitmap();
        // One row is bound to an image the server lacks (tinted on failure), then recycled for one
        // that loads and, for doctors, for one without an image. It is laid out by hand: Glide
        // waits for a size.
        for (RecyclerView.Adapter<RecyclerView.ViewHolder> adapter : List.of(photoAdapter, doctorAdapter)) {
            // Each row is measured and laid out at exactly 600 by 300 pixels.
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
            row.itemView.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            row.itemView.layout(0, 0, 600, 300);
            ImageView image = row.itemView.findViewById(adapter == photoAdapter ? R.id.ivImage : R.id.ivProfile);
            adapter.onBindViewHolder(row, 0);
            // The missing image tints the row once its load fails.
            waitFor("the failed load's tint", () -> image.getImageTintList() != null);
            adapter.onBindViewHolder(row, 1);
            // Rebinding to a good image clears the tint at once, before the new load ends.
            assertNull("the next image is tinted", image.getImageTintList());
            if (adapter == doctorAdapter) {
                // The placeholder is recognised by comparing bitmap pixels, not drawable objects.
                BooleanSupplier showsPlaceholder = () -> ((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(placeholder);
                waitFor("the doctor's photo", () -> !showsPlaceholder.getAsBoolean());
                adapter.onBindViewHolder(row, 2);
                settle(500);
                // After the doctor's photo has loaded, binding a doctor with no image must put the
                // placeholder back and not keep the earlier photo.
                assertTrue("a doctor without an image shows the last doctor's", showsPlaceholder.getAsBoolean());
            }
        }
    }
}
