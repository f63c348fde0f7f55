package com.belvalix.csgomobile;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.belvalix.csgomobile.web.WebClientLoad;

public class MainActivity extends Activity {
    /**
     * Entries 1 to 6 are spliced into the auto-bet script as JavaScript literals: startAmount,
     * amountGreen, endBet, betRepeatTill, reset and green. Entry 0 is read by nothing.
     */
    public static String[] autoBetOptions = {"", "1", "0", "0", "0", "false", "true"};

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // Every injected script is a javascript: URL, and the site's pages run jQuery.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebClientLoad());
        // WebClientLoad shows it once a page has finished loading.
        webView.setVisibility(WebView.INVISIBLE);
        setContentView(webView);
        webView.loadUrl("http://www.csgodouble.com/");
    }
}
