/*
 * Shows one article page inside a WebView, using the link passed in the launching intent. The page
 * sits under a header tinted with the theme color and above an optional banner ad. onCreate reads
 * the theme color first because setHeader parses it, then loads the page, attaches a WebViewClient
 * and sets up the ad. The client keeps the WebView on the article: links the page opens are handed
 * to an outside app, and a progress dialog covers each page load from start to finish.
 */
package com.garbedor.commondiseases.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garbedor.commondiseases.CommonDisease;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class ArticleWebViewActivity extends AppCompatActivity {
    WebView webView;
    private static final String TAG = "ArticleWebViewActivity";
    View headerView;
    private String themeColor;
    private AdView adView;
    private FrameLayout adContainerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_webview);
        // Stops the soft keyboard from opening on its own when this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        themeColor = Utility.getThemeColor(this);
        setHeader();
        declarations();
        setBannerAds();
        Utility.logCustomEvent(this,"ArticleFragmentDetail","ArticleFragmentDetail");

    }

    private void setBannerAds() {
        adContainerView = findViewById(R.id.adContainerView);
        // Utility.bannerAd acts as a global switch. When it is off, no ad view is made and the
        // container is removed from the layout.
        if (Utility.bannerAd) {
            adView = CommonDisease.setAdaptiveBannerAd(adContainerView, this);
            // The listener ties the container's visibility to the ad result. The container appears
            // only after an ad loads and collapses to GONE on a failed load, so no blank strip is
            // left.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    adContainerView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adContainerView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            adContainerView.setVisibility(View.GONE);
        }

    }

    private void declarations() {
        Intent intent = getIntent();
        webView = findViewById(R.id.webView);
        // A missing intent, missing extras or an empty link leave the WebView blank. No page
        // starts, so the progress dialog never opens.
        if (intent != null && intent.getExtras() != null) {
            String articleUrl = intent.getStringExtra("articleLink");
            if (articleUrl != null && articleUrl.length() > 0) {
                webView.loadUrl(articleUrl);
            }
        }

        webView.setWebViewClient(new WebViewClient() {
            // Handles each navigation the loaded page starts by giving the URL to openInBroweser
            // and returning true, so the WebView stays on the article and never loads the target
            // itself.
            public boolean shouldOverrideUrlLoading(WebView view, final String strLink) {
                openInBroweser(strLink);
                return true;
            }

            // A server redirect of a page this WebView loads, the article's own first of all, is
            // followed here; every other navigation takes the path above.
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The && short-circuits, so a redirect returns false without ever reaching
                // openInBroweser.
                return !request.isRedirect() && shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            public void onPageFinished(WebView view, String url) {
                // Closes the progress dialog that onPageStarted opened, once the page has finished
                // loading.
                runOnUiThread(() -> Utility.dismissProgress());
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                runOnUiThread(() -> Utility.showProgress("Please Wait...", ArticleWebViewActivity.this));
            }

        });
    }

    private void openInBroweser(final String strLink) {
        // ACTION_VIEW with the raw link lets the system choose a handler by scheme. For example,
        // an http link opens a browser and a tel: link opens the dialer.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strLink));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this link's scheme: the tap opens nothing.
        }

    }

    private void setHeader() {
        headerView = findViewById(R.id.header);
        RelativeLayout rlHeader = headerView.findViewById(R.id.rlHeader);
        // Color.parseColor throws IllegalArgumentException on a malformed string, so themeColor
        // must be valid color text such as "#RRGGBB".
        rlHeader.setBackgroundColor(Color.parseColor(themeColor));

        ImageView ivBack = headerView.findViewById(R.id.ivBack);
        ImageView ivEdit = headerView.findViewById(R.id.ivAddPost);
        TextView tvPageName = headerView.findViewById(R.id.tvPage);
        ivEdit.setVisibility(View.INVISIBLE);
        tvPageName.setVisibility(View.VISIBLE);
        tvPageName.setText(getString(R.string.article_details));
        // ivAddPost and ivEdit find the same R.id.ivAddPost view, so this GONE overrides the
        // earlier INVISIBLE and the icon takes no space.
        ImageView ivAddPost = headerView.findViewById(R.id.ivAddPost);
        ivAddPost.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this activity and returns to whichever screen launched it.
                finish();
            }
        });
    }


}
