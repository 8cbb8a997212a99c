package com.fenvovel.scout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Holds the web view of the web pages (about, legal, help): the page opens inside it, not in a
 * browser.
 */
public class HtmlSdkWebViewContainer extends FrameLayout {

    private final HtmlSdkWebView webView;

    public HtmlSdkWebViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new HtmlSdkWebView(context);
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public HtmlSdkWebView getWebView() {
        return webView;
    }

    /**
     * The web view, with JavaScript on and the cache switched by {@link #enableTempCache}.
     */
    public static class HtmlSdkWebView extends WebView {

        HtmlSdkWebView(Context context) {
            super(context);
            getSettings().setJavaScriptEnabled(true);
        }

        /**
         * true: pages are served from the cache when it holds them; false: always from the network.
         */
        public void enableTempCache(boolean enable) {
            getSettings().setCacheMode(enable ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        }
    }
}
