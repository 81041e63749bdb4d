/*
 * Robolectric tests that drive the article list on Main's Articles tab, the article list of a
 * health section screen, and the article web view against the local test server. Each list test
 * waits on the adapter's data, not the drawn rows: titles() reduces that data to article titles,
 * leaving out ad rows and the load-more footer. Paging is set off by scrolling to the last row,
 * and pull() calls the refresh listener straight away. failuresLeavePagingWorking first makes
 * getArticle fail, then cuts the network, and only then lets the server answer again. scrollToEnd
 * treats a page as answered once neither Retrofit client's OkHttp dispatcher has a running call.
 */
package com.garbedor.commondiseases.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garbedor.commondiseases.AppTest;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.activity.ArticleWebViewActivity;
import com.garbedor.commondiseases.activity.MainActivity;
import com.garbedor.commondiseases.activity.OthersInfoActivity;
import com.garbedor.commondiseases.adapter.ArticlesAdapter;
import com.garbedor.commondiseases.fragment.ArticlesFragment;
import com.garbedor.commondiseases.ads.NativeAdItem;
import com.garbedor.commondiseases.model.ArticleListModel;
import com.garbedor.commondiseases.retorfit.ApiClient;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class ArticlesTest extends AppTest {

    @Test
    public void articlesTabListsTheSearchPagesOnAndOpensAnArticle() {
        View tab = openArticlesTab(null);
        RecyclerView list = tab.findViewById(R.id.rvArticles);
        // The first search page gives 30 articles; titles() counts articles only, so ad rows mixed
        // into the data don't change the count.
        waitFor("the first page", () -> titles(list).size() == 30);
        assertEquals("Early signs of a urinary tract infection", titles(list).get(0));
        List<Object> rows = ((ArticlesAdapter) list.getAdapter()).getArticleData();
        // Position 5 of the adapter data is a native ad row, so the data list mixes ads with
        // ArticleListModel rows and its positions are not article indexes.
        assertTrue(rows.get(5) instanceof NativeAdItem);

        // The click goes to the row's llArticle layout, and the next started intent is read from
        // the shadow of the activity that hosts the tab.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llArticle).performClick();
        Intent opened = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        assertEquals(ArticleWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // Row 0 is an article, so its model's link must be passed unchanged as the articleLink
        // extra.
        assertEquals(((ArticleListModel) rows.get(0)).getLink(), opened.getStringExtra("articleLink"));

        // Reaching the last data row asks for the next page; the total grows from 30 to 36, so
        // page two adds 6 titles, and a set of 36 shows that no title came twice.
        list.scrollToPosition(rows.size() - 1);
        waitFor("the second page", () -> titles(list).size() == 36);
        assertEquals(36, new HashSet<>(titles(list)).size());
    }

    @Test
    public void pullToRefreshStartsOverWithoutDuplicates() throws Exception {
        View tab = openArticlesTab(null);
        RecyclerView list = tab.findViewById(R.id.rvArticles);
        waitFor("the first page", () -> titles(list).size() == 30);
        // A scroll to the end first loads page two, so the refresh below starts from 36 titles,
        // not from a fresh list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("the second page", () -> titles(list).size() == 36);

        SwipeRefreshLayout swipe = tab.findViewById(R.id.swipeContainer);
        // A refresh that appended would leave more than 30 titles; exactly 30, all distinct and
        // starting with the first search result, means the list was replaced by page one.
        pull(swipe);
        waitFor("the refreshed list", () -> !swipe.isRefreshing());
        List<String> titles = titles(list);
        assertEquals(30, titles.size());
        assertEquals(30, new HashSet<>(titles).size());
        assertEquals("Early signs of a urinary tract infection", titles.get(0));
    }

    @Test
    public void aSearchWithoutResultsShowsTheNoDataHeader() {
        // A keyword that no article matches, saved before the tab opens, so the first search comes
        // back empty.
        View tab = openArticlesTab("no such words here");
        waitFor("the no-data header", () -> tab.findViewById(R.id.headerNoData).getVisibility() == View.VISIBLE);
        // The empty answer swaps the list out for the no-data header instead of showing an empty
        // list.
        assertEquals(View.GONE, tab.findViewById(R.id.rvArticles).getVisibility());
    }

    @Test
    public void aHealthSectionListsItsOwnArticlesPagedAndOpensThem() {
        // The For extra picks the section; its name is shown first on the screen, and its articles
        // come from the section and not from the search keyword.
        Intent intent = new Intent().putExtra("For", "Food As Medicine");
        Activity section = launch(OthersInfoActivity.class, intent);
        RecyclerView list = section.findViewById(R.id.rvArticles);
        // Sections load 10 articles per page; the second page at 117 adds 2, for 12.
        waitFor("the first page", () -> titles(list).size() == 10);
        assertTrue(screenText(section).startsWith("Food As Medicine"));
        // None of the titles contains the search result's subject, so this list is not the
        // Articles tab's search list.
        assertTrue(titles(list).stream().allMatch(t -> !t.toLowerCase().contains("urinary")));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llArticle).performClick();
        Intent opened = shadowOf(section).getNextStartedActivity();
        assertEquals(ArticleWebViewActivity.class.getName(), opened.getComponent().getClassName());
        String link = ((ArticleListModel) ((ArticlesAdapter) list.getAdapter()).getArticleData().get(0)).getLink();
        assertEquals(link, opened.getStringExtra("articleLink"));

        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("the second page", () -> titles(list).size() == 12);
    }

    @Test
    public void theWebViewLoadsTheArticleAndSendsLinksOutside() {
        // The article link lies under the server's base URL so the page can really be served here.
        String link = server.baseUrl() + "development/raredisease/articles/early-signs-of-a-urinary-tract-infection";
        Activity page = launch(ArticleWebViewActivity.class, new Intent().putExtra("articleLink", link));
        WebView web = page.findViewById(R.id.webView);
        // The activity hands the articleLink extra to the WebView unchanged.
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        // A true result means the client kept the URL from the WebView and opened it elsewhere,
        // through an ACTION_VIEW intent with that URL as its data.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/more"));
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("https://example.org/more"), outside.getData());
    }

    /** Main as the splash opens it, then the Articles tab once the server's keyword is saved (or the given one). */
    private View openArticlesTab(String keyword) {
        // isSplash is set the way the splash screen sets it when it opens Main.
        Activity main = launch(MainActivity.class, new Intent().putExtra("isSplash", true));
        SharedPrefManager prefs = SharedPrefManager.getInstance(main);
        // Waiting for the server's keyword first means a given keyword replaces the server's one
        // instead of being replaced by it.
        waitFor("the search keyword", () -> prefs.getStringPref("search_keyword") != null && prefs.getStringPref("search_keyword").length() > 0);
        if (keyword != null) prefs.saveStringPref("search_keyword", keyword);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_article);
        // Selecting the tab changes the fragment in frame_container later, so the check polls
        // until an ArticlesFragment is there.
        FragmentManager fragments = ((MainActivity) main).getSupportFragmentManager();
        waitFor("the Articles tab", () -> fragments.findFragmentById(R.id.frame_container) instanceof ArticlesFragment);
        return fragments.findFragmentById(R.id.frame_container).getView();
    }

    /** What a pull on the list sets off: the refresh listener the screen gave it (the spinner's animation does not run here). */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // The listener sits in the private mListener field of SwipeRefreshLayout and is read by
        // reflection; this breaks if that library renames the field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The article titles the list's adapter holds (no ad rows, no footer). */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Before the screen sets its ArticlesAdapter the answer is an empty list, so the waits
        // that count titles simply keep polling.
        if (list.getAdapter() instanceof ArticlesAdapter) {
            for (Object row : ((ArticlesAdapter) list.getAdapter()).getArticleData()) {
                // Rows with isLoadMore set are the footer that shows while a page loads.
                if (row instanceof ArticleListModel && !((ArticleListModel) row).isLoadMore()) {
                    out.add(((ArticleListModel) row).getTitle());
                }
            }
        }
        return out;
    }

    @Test
    public void theArticlesTabGetsOverFailedLoads() throws Exception {
        // getArticle fails with status 500 before the tab opens, so the tab's first load meets the
        // server error.
        server.fail("getArticle", 500);
        failuresLeavePagingWorking(openArticlesTab(null), 30, 36);
    }

    @Test
    public void aHealthSectionGetsOverFailedLoads() throws Exception {
        server.fail("getArticle", 500);
        Activity section = launch(OthersInfoActivity.class, new Intent().putExtra("For", "Food As Medicine"));
        // The section screen is an activity, so its decor view is the root where the list, the
        // swipe layout and the headers are looked up.
        failuresLeavePagingWorking(section.getWindow().getDecorView(), 10, 12);
    }

    @Test
    public void theWebViewFollowsTheArticlesRedirectAndSurvivesLinksNoAppOpens() {
        String link = server.baseUrl() + "development/raredisease/articles/early-signs-of-a-urinary-tract-infection";
        Activity page = launch(ArticleWebViewActivity.class, new Intent().putExtra("articleLink", link));
        WebView web = page.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A main-frame redirect to the moved article returns false: the WebView follows it itself
        // and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(web, request(link + "-moved", true)));
        assertNull(shadowOf(page).getNextStartedActivity());
        // A navigation the user tapped that leaves the article is handled by the client and sent
        // out as a view intent.
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://example.org/more", false)));
        assertEquals(Uri.parse("https://example.org/more"), shadowOf(page).getNextStartedActivity().getData());

        // With activity checking on, Robolectric rejects a start for an intent no activity
        // resolves; the client must still claim the URL and start nothing.
        shadowOf(page.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "nosuchapp:open"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aRecycledArticleRowShowsOnlyItsOwnImageAndTitle() {
        View tab = openArticlesTab(null);
        RecyclerView list = tab.findViewById(R.id.rvArticles);
        waitFor("the first page", () -> titles(list).size() == 30);
        ArticlesAdapter adapter = (ArticlesAdapter) list.getAdapter();
        ArticleListModel first = (ArticleListModel) adapter.getArticleData().get(0);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        ImageView image = row.itemView.findViewById(R.id.ivArticle);
        // Glide crops a loaded thumbnail to the view's size; the splash placeholder keeps its own.
        waitFor("the first thumbnail", () -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == image.getWidth());
        Drawable loaded = image.getDrawable();
        String thumbnail = first.getThumbnail();

        // Emptying the thumbnail and title, then rebinding with a payload, keeps the same view
        // holder (checked below), so the row must clear what its earlier bind left behind.
        first.setThumbnail("");
        first.setTitle("");
        adapter.notifyItemChanged(0, "no thumbnail, no title");
        settle(500);
        assertSame(row, list.findViewHolderForAdapterPosition(0));
        // The loaded thumbnail must be gone from the view once the row's thumbnail is empty.
        assertNotSame(loaded, image.getDrawable());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tvArticleTitle)).getText().toString());

        // Port 1 on the loopback address refuses the connection, so the load fails fast and the
        // row shows its tinted failure state.
        first.setThumbnail("http://127.0.0.1:1/none.png");
        adapter.notifyItemChanged(0, "a thumbnail that fails");
        waitFor("the failed load's tint", () -> image.getImageTintList() != null);
        first.setThumbnail(thumbnail);
        adapter.notifyItemChanged(0, "the thumbnail again");
        // A thumbnail that loads fills the view's width, and the tint left by the failed load must
        // be cleared.
        waitFor("the thumbnail again", () -> image.getDrawable().getIntrinsicWidth() == image.getWidth());
        assertNull(image.getImageTintList());
    }

    /**
     * A screen whose first load got a server error shows the server-error header. Unanswered and
     * offline refreshes stop the spinner; a next page that fails offline, unanswered or with a server
     * error keeps the loaded list, and the next scroll once the server answers brings that page.
     */
    private static void failuresLeavePagingWorking(View root, int firstPage, int bothPages) throws Exception {
        // Used by both the Articles tab and a section screen; firstPage and bothPages are that
        // screen's counts, for example 30 and 36 on the tab.
        RecyclerView list = root.findViewById(R.id.rvArticles);
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipeContainer);
        waitFor("the server-error header", () -> root.findViewById(R.id.headerServer).getVisibility() == View.VISIBLE);
        // Status 0 makes the next getArticle calls go unanswered instead of failing with a status.
        server.fail("getArticle", 0);
        pull(swipe);
        waitFor("the spinner to stop after an unanswered refresh", () -> !swipe.isRefreshing());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the screen can be put back online after each offline
        // step.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        pull(swipe);
        // An offline refresh must end with the spinner already stopped, with no wait, since no
        // request goes out.
        assertFalse(swipe.isRefreshing());

        shadowOf(cm).setActiveNetworkInfo(online);
        // reset drops the injected failures, so this pull loads page one normally.
        server.reset();
        pull(swipe);
        waitFor("the first page", () -> titles(list).size() == firstPage);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Three next-page attempts in a row: offline, unanswered, and with a 500 status.
        scrollToEnd(list);
        shadowOf(cm).setActiveNetworkInfo(online);
        server.fail("getArticle", 0);
        scrollToEnd(list);
        server.fail("getArticle", 500);
        scrollToEnd(list);
        // After the failed pages the list still shows, keeps only page one, and its last row is
        // not a load-more footer, so a failure removes the footer.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(firstPage, titles(list).size());
        assertFalse(((ArticleListModel) ((ArticlesAdapter) list.getAdapter()).getArticleData().get(list.getAdapter().getItemCount() - 1)).isLoadMore());

        server.reset();
        // With the server answering again, the same scroll brings page two, and the set check
        // finds no title twice.
        scrollToEnd(list);
        waitFor("the second page", () -> titles(list).size() == bothPages);
        assertEquals(bothPages, new HashSet<>(titles(list)).size());
    }

    /** Scrolls to the top, then to the last row, and waits for the answer to the page this asks for. */
    private static void scrollToEnd(RecyclerView list) {
        // Going to the top first makes the jump to the last row a real scroll each time; a scroll
        // to a row already in view would not move the list.
        list.scrollToPosition(0);
        settle(300);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(300);
        // The answer has come once both Retrofit clients have no running call on their OkHttp
        // dispatchers.
        waitFor("the page's answer", () -> idle(ApiClient.mRetrofit) && idle(ApiClient.mRetrofitCommon));
    }

    private static boolean idle(Retrofit retrofit) {
        // A null client was never built, so it can have no call running.
        return retrofit == null || ((OkHttpClient) retrofit.callFactory()).dispatcher().runningCallsCount() == 0;
    }

    /** What the WebView hands its client for a navigation in the page's main frame. */
    private static WebResourceRequest request(String url, boolean redirect) {
        // A fixed main-frame GET with no headers; only the URL and the redirect flag change
        // between calls.
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return redirect;
            }

            @Override
            public boolean hasGesture() {
                // A redirect has no user gesture, and any other request is taken as a tap.
                return !redirect;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }
}
