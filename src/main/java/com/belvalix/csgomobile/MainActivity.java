package com.belvalix.csgomobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalix.csgomobile.web.WebClientLoad;

/**
 * Hosts the site in one WebView and offers an Auto Bet menu that stores options and starts the
 * bot.
 */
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The only item, so onOptionsItemSelected opens the dialog without checking which item was
        // chosen.
        menu.add("Auto Bet");
        return true;
    }

    /** Opens the auto-bet options. Start stores them, turns the bot on and reloads the home page. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 20, 40, 0);
        String[] labels = {"Start amount", "Green amount", "Stop when the balance falls to",
                "Losses before stop or reset"};
        // Field i edits autoBetOptions[i + 1]; entry 0 is skipped.
        final EditText[] numbers = new EditText[4];
        for (int i = 0; i < 4; i++) {
            TextView label = new TextView(this);
            label.setText(labels[i]);
            layout.addView(label);
            numbers[i] = new EditText(this);
            // Numeric keyboard with no sign or decimal flag.
            numbers[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            numbers[i].setText(autoBetOptions[i + 1]);
            layout.addView(numbers[i]);
        }
        final CheckBox reset = new CheckBox(this);
        reset.setText("Reset after those losses");
        // parseBoolean gives true only for "true", in any case, so any other stored text leaves
        // the box unchecked.
        reset.setChecked(Boolean.parseBoolean(autoBetOptions[5]));
        layout.addView(reset);
        final CheckBox green = new CheckBox(this);
        green.setText("Bet on green");
        green.setChecked(Boolean.parseBoolean(autoBetOptions[6]));
        layout.addView(green);

        new AlertDialog.Builder(this)
                .setTitle("Auto Bet")
                .setView(layout)
                .setPositiveButton("Start", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < 4; i++) {
                            // An empty field keeps its value, as an empty literal breaks the script.
                            String value = numbers[i].getText().toString();
                            if (!value.isEmpty()) {
                                autoBetOptions[i + 1] = value;
                            }
                        }
                        autoBetOptions[5] = String.valueOf(reset.isChecked());
                        autoBetOptions[6] = String.valueOf(green.isChecked());
                        // Set before the reload so the finished home page gets the bot script as
                        // well as the usual ones.
                        WebClientLoad.startBot = true;
                        // Reloading the home page is what makes WebClientLoad inject the scripts
                        // again with the new values.
                        webView.loadUrl("http://www.csgodouble.com/");
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
        return true;
    }
}
