package com.garbedor.commondiseases.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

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
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ArticlesTest extends AppTest {

    @Test
    public void articlesTabListsTheSearchPagesOnAndOpensAnArticle() {
        View tab = openArticlesTab(null);
        RecyclerView list = tab.findViewById(R.id.rvArticles);
        waitFor("the first page", () -> titles(list).size() == 30);
        assertEquals("Early signs of a urinary tract infection", titles(list).get(0));
        List<Object> rows = ((ArticlesAdapter) list.getAdapter()).getArticleData();
        assertTrue(rows.get(5) instanceof NativeAdItem);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llArticle).performClick();
        Intent opened = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        assertEquals(ArticleWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(((ArticleListModel) rows.get(0)).getLink(), opened.getStringExtra("articleLink"));

        list.scrollToPosition(rows.size() - 1);
        waitFor("the second page", () -> titles(list).size() == 36);
        assertEquals(36, new HashSet<>(titles(list)).size());
    }

    @Test
    public void pullToRefreshStartsOverWithoutDuplicates() throws Exception {
        View tab = openArticlesTab(null);
        RecyclerView list = tab.findViewById(R.id.rvArticles);
        waitFor("the first page", () -> titles(list).size() == 30);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("the second page", () -> titles(list).size() == 36);

        SwipeRefreshLayout swipe = tab.findViewById(R.id.swipeContainer);
        pull(swipe);
        waitFor("the refreshed list", () -> !swipe.isRefreshing());
        List<String> titles = titles(list);
        assertEquals(30, titles.size());
        assertEquals(30, new HashSet<>(titles).size());
        assertEquals("Early signs of a urinary tract infection", titles.get(0));
    }

    @Test
    public void aSearchWithoutResultsShowsTheNoDataHeader() {
        View tab = openArticlesTab("no such words here");
        waitFor("the no-data header", () -> tab.findViewById(R.id.headerNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(R.id.rvArticles).getVisibility());
    }

    @Test
    public void aHealthSectionListsItsOwnArticlesPagedAndOpensThem() {
        Intent intent = new Intent().putExtra("For", "Food As Medicine");
        Activity section = launch(OthersInfoActivity.class, intent);
        RecyclerView list = section.findViewById(R.id.rvArticles);
        waitFor("the first page", () -> titles(list).size() == 10);
        assertTrue(screenText(section).startsWith("Food As Medicine"));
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
        String link = server.baseUrl() + "development/raredisease/articles/early-signs-of-a-urinary-tract-infection";
        Activity page = launch(ArticleWebViewActivity.class, new Intent().putExtra("articleLink", link));
        WebView web = page.findViewById(R.id.webView);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/more"));
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("https://example.org/more"), outside.getData());
    }

    /** Main as the splash opens it, then the Articles tab once the server's keyword is saved (or the given one). */
    private View openArticlesTab(String keyword) {
        Activity main = launch(MainActivity.class, new Intent().putExtra("isSplash", true));
        SharedPrefManager prefs = SharedPrefManager.getInstance(main);
        waitFor("the search keyword", () -> prefs.getStringPref("search_keyword") != null && prefs.getStringPref("search_keyword").length() > 0);
        if (keyword != null) prefs.saveStringPref("search_keyword", keyword);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_article);
        FragmentManager fragments = ((MainActivity) main).getSupportFragmentManager();
        waitFor("the Articles tab", () -> fragments.findFragmentById(R.id.frame_container) instanceof ArticlesFragment);
        return fragments.findFragmentById(R.id.frame_container).getView();
    }

    /** What a pull on the list sets off: the refresh listener the screen gave it (the spinner's animation does not run here). */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The article titles the list's adapter holds (no ad rows, no footer). */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        if (list.getAdapter() instanceof ArticlesAdapter) {
            for (Object row : ((ArticlesAdapter) list.getAdapter()).getArticleData()) {
                if (row instanceof ArticleListModel && !((ArticleListModel) row).isLoadMore()) {
                    out.add(((ArticleListModel) row).getTitle());
                }
            }
        }
        return out;
    }
}
