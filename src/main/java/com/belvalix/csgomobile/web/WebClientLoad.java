/*
 * Restyles one web site inside a WebView after each page load and, when enabled, adds an automatic
 * betting panel to its home page. Links are kept in the same WebView by shouldOverrideUrlLoading,
 * so every followed link ends in onPageFinished. onPageFinished checks the URL and may inject up
 * to three jQuery scripts in a fixed order: a home-page layout rewrite, a header and footer
 * rewrite, and the betting panel, which is gated on the static startBot flag. Bet settings come
 * from MainActivity.autoBetOptions when the panel script is built, and the view is made visible
 * after each load.
 */
package com.belvalix.csgomobile.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvalix.csgomobile.MainActivity;

public class WebClientLoad extends WebViewClient {
    /**
     * Shared by every instance of this client because it is static. It is read only when the home
     * page finishes loading, so a change takes effect on the next home-page load, and while it is
     * false no panel is injected.
     */
    public static boolean startBot = false;

    
    /**
     * Loads every requested URL in this same view and returns true, so the link is not passed to
     * another app. The new page then goes through onPageFinished like any other load.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    /**
     * The three checks below are independent ifs, not else-ifs. On the exact home URL all three
     * scripts can run, always in the order layout, header/footer, panel.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        // Prints each finished URL to standard output, which on Android ends up in the system log.
        System.out.println(url);
        // Matches only the exact root URL with its trailing slash, so a URL with ?login gets only
        // the header and footer rewrite. The script removes side elements. If a logout link exists
        // it prepends a row with fixed online-count text and a logout link. If only a login link
        // exists, it replaces the location with the ?login URL.
        if(url.equals("http://www.csgodouble.com/")) {
            String loadUrl = "javascript:var nrOnline = '<strong>Users Online: <span id=\"isonline\">1205</span></strong>';" +
                    "$('#sidebar').remove();" +
                    "$('#pullout').remove();" +
                    "$('#mainpage').removeAttr('style');" +
                    "$('#my64id').remove();" +
                    "var login = false;" +
                    "var loggedin = false;" +
                    "if($('a[href$=\"?logout\"]').length > 0){" +
                    "   loggedin = true;" +
                    "}else if($('a[href$=\"?login\"]').length > 0){" +
                    "   login = true;" +
                    "}" +
                    "var body = $('body');" +
                    "var content = body.html();" +
                    "if(loggedin){" +
                    "   $('#mainpage').prepend('<div class=\"row\" style=\"padding-top:15px;padding-bottom:10px;\">" +
                    "<div class=\"col-xs-6 text-center\">' + nrOnline + '</div> " +
                    "<div class=\"col-xs-6 text-center\"><a href=\"?logout\"><i class=\"fa fa-power-off fa-fw\"></i> Logout</a></div> </div>');" +
                    "}else if(login){" +
                    "   window.location.replace('http://www.csgodouble.com/?login');" +
                    "}" +
                    "body.attr('class', 'container');" +
                    "";
            // Loading a javascript: URL runs the string in the current page instead of navigating
            // away. It uses the page's own $ (jQuery), so it only works once the page has loaded,
            // which is why it runs from onPageFinished.
            view.loadUrl(loadUrl);
        }

        // This is a substring match, so it runs on the home page and also on ?login and any other
        // URL containing the site address.
        if(url.contains("http://www.csgodouble.com")){
            String loadUrl = "javascript:$('.navbar-static-top').remove();" +
                    "$('footer').html('<div class=\"\">" +
                    "<div class=\"pull-right\" style=\"overflow:hidden;\">" +
                    "<a><img class=\"\" src=\"img/social/sa.gif\"></a></div>" +
                    "<ul class=\"list-inline\" style=\"display:inline-block;margin-top:10px\">" +
                    "<li>Copyright \u00a9 2016, CSGODouble.com - All rights reserved.</li>" +
                    "<li><a>Powered by Steam</a></li></ul></div>');" +
                    "";
            // Removes the top navbar and swaps the footer's inner HTML for fixed markup. It runs
            // on every matching page because the site rebuilds these parts on each load.
            view.loadUrl(loadUrl);
        }

        // Needs both the exact home URL and startBot. The injected panel has a Start/End toggle, a
        // profit label (current balance minus the balance recorded at Start) and a log box shown
        // by a checkbox. Start pastes autoBetOptions indices 1 to 6 into the script as literal
        // source text: 1 to 4 must be numbers and 5 and 6 must be true or false, or the script
        // will not parse. Index 0 is not used here. Start then runs autoBet every 750 ms until
        // stopAutoBet clears the timer.
        if(url.equals("http://www.csgodouble.com/") && startBot){
            String autoBetScript = "javascript:$('#mainpage').prepend('<div style=\"padding: 15px;background-color: #f5f5f5;\">" +

                        "<div class=\"row\">" +
                        "<div class=\"col-xs-12 text-center\" style=\"color: #C9302C;font-size: 20px;padding: 6px;\"><strong>Auto Bet</strong></div>" +
                        "</div>" +

                        "<div class=\"row\">" +
                        "<label id=\"made\" class=\"col-xs-6 label label-success\" style=\"font-size: 18px;\">0 C.</label>" +
                        "<div class=\"col-xs-6\"><button id=\"btn_betStatus\" class=\"btn btn-success btn-lg btn-block\">Start</button></div>" +
                        "</div>" +

                        "<div class=\"row text-center\">  <div class=\"checkbox\">    <label>      " +
                        "<input id=\"chb_betInfo\" type=\"checkbox\"> Bet Info" +
                        "    </label>  </div>" +
                        "</div>" +

                        "<div class=\"row\">" +
                        "<div id=\"bet_info\" class=\"hidden\" style=\"overflow: auto;height: 105px;margin-top: 10px;border: 1px solid #1e1e1e;border-radius: 4px;\"></div>" +
                        "</div>" +

                        "</div>');" +

                        "$('#chb_betInfo').change(function() {" +
                        "if($(this).is(\":checked\")) {" +
                        "$('#bet_info').attr('class', '');" +
                        "}else{" +
                        "$('#bet_info').attr('class', 'hidden');" +
                        "}" +
                        "});" +
                        "$('#btn_betStatus').on('click', function() {" +
                        "var button = $('#btn_betStatus');" +
                        "if (button.html() == \"Start\") {" +
                        "startAutoBet();" +
                        "button.html('End');" +
                        "button.attr('class', 'btn btn-danger btn-lg btn-block');" +
                        "}else{" +
                        "stopAutoBet();" +
                        "button.html('Start');" +
                        "button.attr('class', 'btn btn-success btn-lg btn-block');" +
                        "}" +
                        "});" +

                        "function LogInfo(text) {" +
                        "$('#bet_info').append(text + '<br>');" +
                        "var objDiv = document.getElementById(\"bet_info\");" +
                        "objDiv.scrollTop = objDiv.scrollHeight;" +
                        "}" +

                        "function updateMade(){" +
                        "var madeEle = $('#made');" +
                        "var made = parseInt($('#balance').html()) - startMade;" +
                        "if (made < 0) {" +
                        "madeEle.attr('class', 'col-xs-6 label label-danger');" +
                        "}else{" +
                        "madeEle.attr('class', 'col-xs-6 label label-success');" +
                        "}" +
                        "madeEle.html(made+' C.');" +
                        "}" +

                        "var startAmount = 1;" +
                        "var amountGreen = 0;" +
                        "var endBet = 0;" +
                        "var betRepeat = 0;" +
                        "var betRepeatTill = 0;" +
                        "var reset = false;" +
                        "var green = true;" +
                        "var bet = false;" +
                        "var betOn = null;" +
                        "var getLastRoll = 0;" +
                        "var run = true;" +
                        "var startMade = 0;" +
                        "var autoInterval;" +
                        "" +
                        "function startAutoBet() {" +

                        // Set variables
                        "$('#betAmount').val('');" +
                        "startAmount = " + MainActivity.autoBetOptions[1] + ";" +
                        "amountGreen = " + MainActivity.autoBetOptions[2] + ";" +
                        "endBet = " + MainActivity.autoBetOptions[3] + ";" +
                        "betRepeat = 0;" +
                        "betRepeatTill = " + MainActivity.autoBetOptions[4] + ";" +
                        "reset = " + MainActivity.autoBetOptions[5] + ";" +
                        "green = " + MainActivity.autoBetOptions[6] + ";" +
                        "bet = false;" +
                        "betOn = null;" +
                        "getLastRoll = $('.ball').last().attr('data-rollid');" +
                        "run = true;" +
                        "startMade = parseInt($('#balance').html());" +
                        "$('#bet_info').html('');" +
                        "LogInfo('Start Auto Bet!');" +
                        "LogInfo('Start Balance: ' + startMade);" +
                        "autoInterval = setInterval(function(){ autoBet() }, 750);" +
                        "}" +

                        "function stopAutoBet(){" +
                        "clearInterval(autoInterval);" +
                        "LogInfo(\"Stopping Auto Bet\");" +
                        "var button = $('#btn_betStatus');" +
                        "button.html('Start');" +
                        "button.attr('class', 'btn btn-success btn-lg btn-block');" +
                        "}" +

                        // Auto Bet
                        "function autoBet(){" +
                        "if($('#banner').html().indexOf(\"Rolling in\") > -1 && !bet){" +
                        "updateMade();" +
                        "var amount = $('#betAmount').val();" +
                        "if(amount != \"\" && amount != 0){" +
                        "amount = amount*2;" +
                        "}else{" +
                        "amount = startAmount;" +
                        "}" +

                        // Stop Bet because of endBet
                        "if(($('#balance').html() - amount) > endBet){" +
                        "$('#betAmount').val(amount);" +
                        "var random = 1;" +
                        "if(betOn == null){" +
                        "random = Math.random();" +
                        "}" +

                        "if(random < 0.475 || betOn == 1){" +
                        "$('.btn-danger.betButton').click();" +
                        "betOn = 1;" +
                        "}else if(random < 0.95 || betOn == 8){" +
                        "$('.btn-inverse.betButton').click();" +
                        "betOn = 8;" +
                        "}else{" +
                        "if(green){" +
                        "if(amountGreen != 0){" +
                        "$('#betAmount').val(amountGreen);" +
                        "}" +
                        "$('.btn-success.betButton').click();" +
                        "$('#betAmount').val(0);" +
                        "}" +
                        "}" +
                        "if (betOn != null) {" +
                        "LogInfo(\"BET \" + amount + \" Coins ON \" + betOn);" +
                        "}else{" +
                        "if(green){" +
                        "LogInfo(\"BET \" + amount + \" Coins ON 0\");" +
                        "}else{" +
                        "LogInfo('Skip Bet, because of Green');" +
                        "}" +
                        "}" +
                        "bet = true;" +
                        "}else{" +
                        "stopAutoBet();" +
                        "}" +
                        "}else if(bet){" +
                        "if(getLastRoll != $('.ball').last().attr('data-rollid')){" +
                        "getLastRoll = $('.ball').last().attr('data-rollid');" +
                        "var rolled = $('.ball').last().attr('class').split('-');" +

                        // Check if user won or loss
                        "if(betOn != null){" +
                        "if(rolled[1] == betOn){" +
                        "betOn = null;" +
                        "betRepeat = 0;" +
                        "$('#betAmount').val('');" +
                        "LogInfo('<label class=\"label label-success\">Won!</label>');" +
                        "}else{" +
                        "LogInfo('<label class=\"label label-danger\">Lost</label>');" +
                        "betRepeat++;" +

                        // Check if betRepeatTill reached and if strategy will reset or stop
                        "if(betRepeat == betRepeatTill){" +
                        "if(!reset){" +
                        "stopAutoBet();" +
                        "}else{" +
                        "$('#betAmount').val('');" +
                        "bet = false;" +
                        "betRepeat = 0;" +
                        "betOn = null;" +
                        "}" +
                        "}" +
                        "}" +
                        "}" +
                        "bet = false;" +
                        "}" +
                        "}" +
                        "}";

            // Each autoBet tick places a bet only while the banner shows "Rolling in" and no bet
            // is pending. The amount doubles the previous field value, or is startAmount when the
            // field is empty or 0 (for example 5, then 10, 20, 40 across three losses). If balance
            // minus amount would not stay above endBet, the bot stops instead. A new series picks
            // betOn at random: below 0.475 gives 1, below 0.95 gives 8, otherwise the green
            // button, which is used only if green is true. Later bets repeat betOn.
            view.loadUrl(autoBetScript);
        }
        // Always runs, whichever scripts were queued above, so the view becomes visible after
        // every finished load.
        view.setVisibility(WebView.VISIBLE);
    }
}
