/*
 * Shows a chart web page inside a WebView and restyles it after loading; the page URL and game
 * name arrive as intent extras. onCreate binds the views, hides the WebView and installs the
 * clients before loading. On each page start the client shows progress and hides the view. On
 * finish it runs hideHeaderFooter, whose script hides parts of the page and whose callback reveals
 * the view 150 ms later. onBackPressed steps back through WebView history when possible, and
 * onDestroy releases the WebView.
 */
package com.solnovia.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solnovia.R;

public final class ChartActivity extends AppCompatActivity {
    /**
     * View references are set in onCreate and read later by the page callbacks, onBackPressed and
     * onDestroy.
     */
    private WebView webView;
    private ProgressBar progressBar;
    private TextView tvTitle;
    private ImageView btnBack;

    /**
     * Intent extra keys a caller sets when starting this screen; both are optional, with defaults
     * applied in onCreate.
     */
    public static final String EXTRA_GAME_NAME = "game_name";
    public static final String EXTRA_CHART_URL = "chart_url";

    /**
     * Static entry used by ActivityClickListener action 2; it does the same as the btnBack
     * listener set in onCreate.
     */
    public static void onBackButtonClicked(ChartActivity activity, View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        tvTitle = findViewById(R.id.tvTitle);
        btnBack = findViewById(R.id.btnBack);

        String gameName = getIntent().getStringExtra(EXTRA_GAME_NAME);
        // A missing name falls back to "Chart", so the title reads "Chart Panel Chart".
        if (gameName == null) gameName = "Chart";
        
        String chartUrl = getIntent().getStringExtra(EXTRA_CHART_URL);
        // A missing URL becomes empty so the check below skips loading; no page callback then
        // runs, and the WebView stays invisible.
        if (chartUrl == null) chartUrl = "";

        // A game name "X" gives the title "X Panel Chart".
        tvTitle.setText(gameName + " Panel Chart");

        btnBack.setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        // Hide WebView initially to prevent flashing header/footer
        webView.setVisibility(View.INVISIBLE);

        // Must run before loadUrl so the client callbacks are in place for the first page.
        setupWebView();

        if (!chartUrl.isEmpty()) {
            webView.loadUrl(chartUrl);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // Matches the body background the injected script sets, so the area behind the page looks
        // the same before and after restyling.
        webView.setBackgroundColor(Color.parseColor("#E8F4FC"));

        WebSettings settings = webView.getSettings();
        // JavaScript has to stay enabled, or the hiding script passed to evaluateJavascript in
        // hideHeaderFooter cannot run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Overview mode with a wide viewport fits the page width to the screen, and pinch zoom
        // stays available without on-screen zoom buttons.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page, so pages reached through links inside the WebView
                // are restyled too.
                super.onPageFinished(view, url);
                // Hide header and footer using JavaScript
                hideHeaderFooter();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each navigation hides the view again and shows progress until hideHeaderFooter's
                // callback reveals it, so unstyled content is not shown while a page loads.
                progressBar.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * The script works in four passes. The first hides a fixed selector list everywhere. The
     * second hides links outside tables whose text contains certain words. The third hides
     * elements outside tables whose trimmed text equals one phrase, ignoring case, plus a parent
     * with that same text. The fourth hides paragraphs outside tables that contain footer phrases.
     * Only the first pass reaches inside tables. The script then sets body padding, margin and
     * background and returns 'done'.
     */
    private void hideHeaderFooter() {
        // Comprehensive JavaScript to hide header and footer elements
        String js = 
            "(function() {\n" +
            "    // List of selectors to hide\n" +
            "    var hideSelectors = [\n" +
            "        '.logo',\n" +
            "        '.chart-h1',\n" +
            "        '.para3',\n" +
            "        '.chart-result',\n" +
            "        'footer',\n" +
            "        '.footer-text-div',\n" +
            "        '.faq-heading',\n" +
            "        '.small-heading',\n" +
            "        '.faq-title',\n" +
            "        '.faq-ans',\n" +
            "        '.ftr-icon',\n" +
            "        'h1',\n" +
            "        'h2'\n" +
            "    ];\n" +
            "    \n" +
            "    // Hide each selector\n" +
            "    hideSelectors.forEach(function(selector) {\n" +
            "        var elements = document.querySelectorAll(selector);\n" +
            "        elements.forEach(function(el) {\n" +
            "            el.style.display = 'none';\n" +
            "        });\n" +
            "    });\n" +
            "    \n" +
            "    // Hide links outside table (but keep Go to Bottom/Top)\n" +
            "    var links = document.querySelectorAll('a');\n" +
            "    links.forEach(function(link) {\n" +
            "        if (link.closest('table')) return;\n" +
            "        var text = (link.innerText || '').toLowerCase();\n" +
            "        if (text.includes('refresh') || \n" +
            "            text.includes('dpboss') ||\n" +
            "            text.includes('contact') ||\n" +
            "            text.includes('matka play')) {\n" +
            "            link.style.display = 'none';\n" +
            "        }\n" +
            "    });\n" +
            "    \n" +
            "    // Hide any element containing exact \"Matka Play\" text\n" +
            "    var allEls = document.querySelectorAll('a, button, div, span, p, input, li, section');\n" +
            "    allEls.forEach(function(el) {\n" +
            "        if (el.closest('table')) return;\n" +
            "        var text = (el.innerText || el.value || '').trim();\n" +
            "        if (text === 'Matka Play' || text === 'MATKA PLAY' || text.toLowerCase() === 'matka play') {\n" +
            "            el.style.display = 'none';\n" +
            "            if (el.parentElement && !el.parentElement.closest('table')) {\n" +
            "                var parentText = (el.parentElement.innerText || '').trim().toLowerCase();\n" +
            "                if (parentText === 'matka play') {\n" +
            "                    el.parentElement.style.display = 'none';\n" +
            "                }\n" +
            "            }\n" +
            "        }\n" +
            "    });\n" +
            "    \n" +
            "    // Hide paragraphs outside table with footer content\n" +
            "    var footerTexts = ['DPBoss', 'FAQ', 'Frequently', 'All Rights', '1998', 'Astrologer'];\n" +
            "    var allP = document.querySelectorAll('p');\n" +
            "    allP.forEach(function(p) {\n" +
            "        if (p.closest('table')) return;\n" +
            "        var text = p.innerText || '';\n" +
            "        for (var i = 0; i < footerTexts.length; i++) {\n" +
            "            if (text.includes(footerTexts[i])) {\n" +
            "                p.style.display = 'none';\n" +
            "                break;\n" +
            "            }\n" +
            "        }\n" +
            "    });\n" +
            "    \n" +
            "    // Style body\n" +
            "    document.body.style.padding = '5px';\n" +
            "    document.body.style.margin = '0';\n" +
            "    document.body.style.backgroundColor = '#E8F4FC';\n" +
            "    \n" +
            "    return 'done';\n" +
            "})()";

        // The returned value is ignored; the callback only signals that the script finished, then
        // reveals the view 150 ms later on the main thread.
        webView.evaluateJavascript(js, result -> {
            // After JS executes, show the WebView and hide progress
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }, 150);
        });
    }

    @Override
    public void onBackPressed() {
        // canGoBack is true after a link inside the page was followed; the press then returns to
        // the previous page instead of leaving the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Frees the WebView's resources; the view must not be used after this call.
        webView.destroy();
        super.onDestroy();
    }
}
