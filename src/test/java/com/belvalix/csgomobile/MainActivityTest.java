/*
 * Robolectric tests that launch MainActivity and check four things: its hidden, JavaScript-enabled
 * WebView on the home page; the scripts WebClientLoad injects when a page finishes; links staying
 * in the same view; and the auto-bet dialog. Each test starts from a fresh activity with the
 * static bot flag cleared. scriptsAfter calls the client's onPageFinished on a recording WebView,
 * so the injected javascript: URLs can be inspected without running them.
 */
package com.belvalix.csgomobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belvalix.csgomobile.web.WebClientLoad;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String HOME = "http://www.csgodouble.com/";

    private MainActivity activity;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void launch() {
        // startBot is static and outlives each activity, so a Start click in one test would
        // otherwise add the third, auto-bet script to another test's home page.
        WebClientLoad.startBot = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity sets the WebView itself as its content view, so it is the first child of
        // the content frame.
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        client = shadowOf(webView).getWebViewClient();
    }

    /** The URLs that the activity's client loads into a view when a page at url has finished. */
    private List<String> scriptsAfter(String url) {
        List<String> loaded = new ArrayList<>();
        // Overriding loadUrl records each script instead of running it.
        WebView view = new WebView(activity) {
            @Override
            public void loadUrl(String script) {
                loaded.add(script);
            }
        };
        // Starting invisible lets the check below prove that onPageFinished made the view visible.
        view.setVisibility(WebView.INVISIBLE);
        client.onPageFinished(view, url);
        assertEquals(WebView.VISIBLE, view.getVisibility());
        return loaded;
    }

    @Test
    public void startsHiddenWebViewOnHomePage() {
        assertEquals("com.belvalix.csgomobile", activity.getPackageName());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(client instanceof WebClientLoad);
        assertEquals(WebView.INVISIBLE, webView.getVisibility());
        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void finishedPagesGetScriptsByUrl() {
        List<String> home = scriptsAfter(HOME);
        assertEquals(2, home.size());
        assertTrue(home.get(0).startsWith("javascript:var nrOnline"));
        assertTrue(home.get(0).contains("$('#sidebar').remove();"));
        assertTrue(home.get(1).startsWith("javascript:$('.navbar-static-top').remove();"));

        List<String> login = scriptsAfter(HOME + "?login");
        assertEquals(1, login.size());
        assertTrue(login.get(0).startsWith("javascript:$('.navbar-static-top').remove();"));

        // Neither the https home page nor another host gets any script.
        assertEquals(0, scriptsAfter("https://www.csgodouble.com/").size());
        assertEquals(0, scriptsAfter("http://example.com/").size());
    }

    @Test
    public void linksLoadInSameWebView() {
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://example.com/page"));
        assertEquals("http://example.com/page", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void autoBetDialogStartsBotWithItsOptions() {
        // Loading another URL first means the later HOME check proves that Start reloaded the home
        // page.
        webView.loadUrl(HOME + "?login");
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("Auto Bet", menu.getItem(0).getTitle().toString());
        activity.onOptionsItemSelected(menu.getItem(0));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<EditText> numbers = new ArrayList<>();
        List<CheckBox> boxes = new ArrayList<>();
        ViewGroup layout = (ViewGroup) shadowOf(dialog).getView();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof EditText) numbers.add((EditText) child);
            if (child instanceof CheckBox) boxes.add((CheckBox) child);
        }
        // Field 0 is the start amount, so the script should read startAmount = 5.
        numbers.get(0).setText("5");
        // An emptied field keeps its stored value, here the default "0" for endBet.
        numbers.get(2).setText("");
        // The second box is "Bet on green", which defaults to checked.
        boxes.get(1).setChecked(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
        List<String> scripts = scriptsAfter(HOME);
        // With startBot set, the home page gets a third script that holds the stored options as
        // JavaScript literals.
        assertEquals(3, scripts.size());
        assertTrue(scripts.get(2).contains("startAmount = 5;"));
        assertTrue(scripts.get(2).contains(";endBet = 0;"));
        assertTrue(scripts.get(2).contains("green = false;"));
    }
}
