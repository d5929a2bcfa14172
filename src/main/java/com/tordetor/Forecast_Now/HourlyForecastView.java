/*
 * Shows the National Weather Service hourly digital forecast for the selected location in a
 * WebView, with ad placements unless the remove-ads flag is set. onCreate reads the location from
 * the WelcomeView preferences, shows a local loading page and starts an asynchronous OkHttp
 * request. The request's callback either passes the whole page text to processData or shows a
 * network warning. processData scans that text into a row-by-column grid, then builds a new HTML
 * table that joins each row of the grid's first half with the matching row of its second half, and
 * loads it on the UI thread. onResume attaches an interstitial or a banner, and onPause detaches
 * it.
 */
package com.tordetor.Forecast_Now;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.taltator.addapptr.AATKit;
import com.taltator.addapptr.FullscreenPlacement;
import com.taltator.addapptr.StickyBannerPlacement;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.IOUtils;

/*
  This class creates a webview activity that displays the NWS hourly digital
  forecast for the selected location. The forecast page is downloaded and
  processed asynchronously.
 */

public class HourlyForecastView extends Activity
{
    private WebView webView;
    /**
     * Set false before the request is sent and true once processData has built the page.
     */
    private boolean downloadFinished;
    /**
     * Number of characters copied from the page for each bold cell value; the value plus its
     * closing "</b" must fit in it.
     */
    private static final int PARASIZE = 8;
    /**
     * Data cells kept per table row; a 25th data cell in a row ends the whole scan.
     */
    private static final int DATACOLUMNS = 24;
    /**
     * Maximum table rows kept; reaching this row index ends the scan.
     */
    private static final int DATAROWS = 34;
    /**
     * Read at the end of onCreate and checked in onResume and onPause to skip all ad calls.
     */
    private boolean removeAdsPurchased;
    private FrameLayout adContainerView;
    /**
     * Banner attached in onResume; kept so that onPause can stop its auto reload.
     */
    private StickyBannerPlacement bannerPlacement;
    private StickyBannerPlacement mBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Mode 0 is Context.MODE_PRIVATE; every location, title and ad setting below is read from
        // this file.
        SharedPreferences sharedPref = getSharedPreferences("WelcomeView", 0);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        // ad activity container
        adContainerView = findViewById(R.id.ad_view_container);

        webView = findViewById(R.id.webview);
        WebSettings webSet = webView.getSettings();
        webSet.setJavaScriptEnabled(true);
        webSet.setDomStorageEnabled(true);
        webSet.setUserAgentString("Mozilla/5.0 (Linux; Android 4.1.2; C1905 Build/15.1.C.2.8) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.114 Mobile Safari/537.36");
        webSet.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // Read the selected location from the shared preferences to build the URL.
        int nrow = sharedPref.getInt("LOCATIONNUM", -1);
        String city;
        // A positive LOCATIONNUM selects the numbered keys such as "CITY3"; zero or the default -1
        // falls back to the unsuffixed keys.
        if (nrow > 0) {
            city = sharedPref.getString("CITY" + nrow, "");
        } else {
            city = sharedPref.getString("CITY", "");
        }
        if (city != null) {
            // The stored name has spaces encoded as "%20", which are turned back into spaces for
            // the title.
            setTitle(city.replace("%20", " "));
        }

        float latitude, longitude;
        // Same test as above written as nrow < 1, so the title and the coordinates always come
        // from the same key set.
        if (nrow < 1) {
            latitude = sharedPref.getFloat("LATITUDE", -1);
            longitude = sharedPref.getFloat("LONGITUDE", 1);
        } else {
            latitude = sharedPref.getFloat("LATITUDE" + nrow, -1);
            longitude = sharedPref.getFloat("LONGITUDE" + nrow, 1);
        }

        // The loading web page is displayed while data is downloaded and
        // processed.
        webView.loadUrl("file:///android_asset/loading.html");

        // The callback below resolves this reference once, when the callback object is created,
        // and keeps the result in a field.
        WeakReference<HourlyForecastView> activityReference = new WeakReference<>(this);

        ForecastNowApp app = ForecastNowApp.getInstance();
        // Without the application object no request is made and the loading page stays; this
        // return also skips the REMOVEADS read at the end, leaving the flag false.
        if (app == null) {
            return;
        }
        downloadFinished = false;
        OkHttpClient client = app.getOkhttpClient();

        // The w0 to w12 parameters choose the element rows the page returns, and FcstType=digital
        // asks for the tabular hourly layout that processData scans; the coordinates are appended
        // in their default float form.
        String url = "https://forecast.weather.gov/MapClick.php?w0=t&w1=td&w2=wc&w3=sfcwind&w4=sky&w5=pop&w6=rh&w7=thunder" +
                "&w8=rain&w9=snow&w10=fzg&w11=sleet&w12=lal&FcstType=digital&textField1=" + latitude +
                "&textField2=" + longitude;
        // enqueue returns at once and OkHttp runs the callbacks on its own worker thread, so
        // processData runs off the UI thread.
        client.newCall(new Request.Builder().url(url).build())
                .enqueue(new Callback() {
                             final HourlyForecastView hourlyActivity = activityReference.get();

                             @Override
                             public void onFailure(Call call, IOException e) {
                                 // A connection failure shows the warning; an HTTP error status
                                 // shows it from onResponse.
                                 if (hourlyActivity != null) {
                                     // Show the network warning on the UI thread.
                                     runOnUiThread(hourlyActivity::showWarning);
                                 }
                             }
                             @Override
                             public void onResponse(Call call, Response response) throws IOException {
                                 // An error status, or any exception during reading or parsing,
                                 // shows the network warning.
                                 try (InputStream inStream = response.body().byteStream()) {
                                     // A non-2xx status is turned into an exception so the catch
                                     // below shows the same warning as a connection failure.
                                     if (!response.isSuccessful())
                                         throw new IOException("HTTP " + response.code());
                                     // Read the server stream and when complete, process and display the data.
                                     char[] textToProcess = IOUtils.toCharArray(inStream, "UTF-8");
                                     if (hourlyActivity != null) {
                                         // processData runs inside the try, so any exception it
                                         // throws is caught below and shows the warning.
                                         hourlyActivity.processData(textToProcess);
                                     }
                                 } catch (Exception e) {
                                     if (hourlyActivity != null)
                                         runOnUiThread(hourlyActivity::showWarning);
                                 }
                             }
                         }
                );

        // onResume runs after onCreate, so this value is set before the first ad decision.
        removeAdsPurchased = sharedPref.getBoolean("REMOVEADS", false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Ads are skipped entirely when the purchase flag is set.
        if (!removeAdsPurchased) {
            AATKit.onActivityResume(this);
            ForecastNowApp app = ForecastNowApp.getInstance();
            if (app != null) {
                // An available interstitial is preferred; a banner is only attached when no
                // interstitial is returned.
                FullscreenPlacement interstitialPlacement = app.getInterstitialIfAvailable();
                if (interstitialPlacement != null) {
                    interstitialPlacement.show();
                } else {
                    bannerPlacement = app.getBannerIfAvailable();
                    if (bannerPlacement != null) {
                        bannerPlacement.setContentGravity(Gravity.CENTER);
                        View banner = bannerPlacement.getPlacementView();
                        // The banner view is added on each resume; onPause clears the container so
                        // it does not stack up.
                        adContainerView.addView(banner);
                    }
                }
            }
        }
    }

    @Override
    public void onPause()
    {
        if (!removeAdsPurchased) {
            // Stopping the reload before the activity pause call keeps the banner from refreshing
            // while the screen is not shown.
            if (bannerPlacement != null) bannerPlacement.stopAutoReload();
            AATKit.onActivityPause(this);
            // Removes the banner view so that the next onResume can add it again.
            adContainerView.removeAllViews();
        }
        super.onPause();
    }

    /**
     * Single pass over the page text that keeps several flags and indices between iterations. q is
     * the row index, reset to -1 at each table start. r is the column index, reset to -2 at each
     * row start, so the first cell of a row (r = -1) is passed over and data goes to columns 0 to
     * 23. Each match moves i forward by a fixed amount, and the checks that follow test the new
     * position in the same iteration.
     */
    private void processData(char[] textToProcess)
    {
        int i = 0, j = 0, p = 0, q = -1, r = -2;
        String[][] hourlyArray = new String[DATAROWS][DATACOLUMNS];
        char[] parseString = new char[PARASIZE];
        boolean inTable = false;
        boolean inRow = false, dataSearch = false;
        boolean heatIndex = false;

        // The first 4000 characters are never examined; a shorter text leaves q at -1, so half is
        // 0 and an empty table is shown.
        for (i = 4000; i < textToProcess.length; i++) {
            // Look for the start of the data table.
            if (textToProcess[i] == '<' &&
                    textToProcess[i + 1] == '/' &&
                    textToProcess[i + 2] == 't' &&
                    textToProcess[i + 3] == 'a' &&
                    textToProcess[i + 4] == 'b' &&
                    textToProcess[i + 5] == 'l' &&
                    textToProcess[i + 6] == 'e' &&
                    textToProcess[i + 7] == '>' &&
                    textToProcess[i + 8] == '<' &&
                    textToProcess[i + 9] == 't' &&
                    textToProcess[i + 10] == 'a') {
                // Every "</table><ta" (re)starts the data table, because this check runs before
                // the end-of-table check and moves i 35 characters past it. Only a "</table>" not
                // followed by "<ta" ends the scan.
                i += 35;
                inTable = true;
                q = -1;
            }

            // Check to see if a row starts at the current position in the text.
                    if (inTable && textToProcess[i] == '<' &&
                    textToProcess[i + 1] == 't' &&
                    textToProcess[i + 2] == 'r' &&
                    textToProcess[i + 3] == ' ') {
                // Example: the first "<tr " after the table start makes q 0; the 35th would make
                // it 34 and leave the loop.
                q++;
                // q is the row index and if it reaches the number of data rows we are done.
                if (q == DATAROWS) {
                    break;
                }
                i += 10;
                inRow = true;
                r = -2;
            }

            // Check to see if a column starts at the current position in the text.
            if (inRow && textToProcess[i] == '<' &&
                    textToProcess[i + 1] == 't' &&
                    textToProcess[i + 2] == 'd' &&
                    textToProcess[i + 3] == ' ') {
                // Example: r goes -2 to -1 on the row's first "<td " (nothing stored) and to 0 on
                // the second; the break leaves the whole scan, not only the row.
                r++;
                // r is the column index and if it reaches the number of data columns we are done.
                if (r == DATACOLUMNS) {
                    break;
                }
                i += 25;
                // Set cell to empty string as default.
                if (r > -1) {
                    // Gives every reached data cell an empty value even if no bold value follows
                    // it.
                    hourlyArray[q][r] = "";
                }
            }
            // Check for the start of a bold cell value.
            if (r > -1 && textToProcess[i] == '<' &&
                    textToProcess[i + 1] == 'b' &&
                    textToProcess[i + 2] == '>') {
                // Bold text is captured only once a data column has been reached, so bold text in
                // the row's first cell is never stored.
                i += 3;
                p = 0;
                dataSearch = true;
            }

            // If we are in a cell, copy the value to the cell.
            if (dataSearch) {
                // Load the cell value into the hourly Array.
                while (p < PARASIZE) {
                    // Copies exactly PARASIZE characters starting right after "<b>", regardless of
                    // where the value ends.
                    parseString[p] = textToProcess[i];
                    p++;
                    i++;
                }

                String parseStr = new String(parseString);
                int strLength = parseStr.indexOf("</b");
                // Example: "72</b></" gives index 2 and the value "72". A six-character value
                // pushes "</b" past the eight copied characters, so it is stored as empty, and so
                // is an empty bold value at index 0.
                if (strLength > 0) {
                    hourlyArray[q][r] = parseStr.substring(0, strLength);
                } else {
                    hourlyArray[q][r] = "";
                }

                dataSearch = false;
            }

            // See if the current position in the text is a heat index row.
            if (!heatIndex && textToProcess[i] == 'H' &&
                    textToProcess[i + 1] == 'e' &&
                    textToProcess[i + 2] == 'a' &&
                    textToProcess[i + 3] == 't' &&
                    textToProcess[i + 4] == ' ' &&
                    textToProcess[i + 5] == 'I' &&
                    textToProcess[i + 6] == 'n' &&
                    textToProcess[i + 7] == 'd') {
                // Once seen anywhere the scan reaches, the third data row is labelled Heat Index
                // instead of Wind Chill.
                heatIndex = true;
            }

            // Look for the end of the row in the web page text.
            if (inRow && textToProcess[i] == '<' &&
                    textToProcess[i + 1] == '/' &&
                    textToProcess[i + 2] == 't' &&
                    textToProcess[i + 3] == 'r' &&
                    textToProcess[i + 4] == '>') {
                // The row closes, so no further "<td " is counted until the next "<tr ".
                inRow = false;
                i += 4;
            }

            // End of table reached.
            if (inTable && textToProcess[i] == '<' &&
                    textToProcess[i + 1] == '/' &&
                    textToProcess[i + 2] == 't' &&
                    textToProcess[i + 3] == 'a' &&
                    textToProcess[i + 4] == 'b' &&
                    textToProcess[i + 5] == 'l' &&
                    textToProcess[i + 6] == 'e' &&
                    textToProcess[i + 7] == '>') {
                // Stops the scan with q holding the last row index that was seen.
                break;
            }
        }

        StringBuilder displayText = new StringBuilder("<!DOCTYPE html>" +
                "<html>" +
                "<head>" +
                "<meta name=\"viewport\" " +
                "content=\"width=device-width,initial-scale=1," +
                "maximum-scale=1," +
                "user-scalable=no\">" +
                "<style type=\"text/css\">" +
                "body{top:0;left:0;width:98%;height:100%;" +
                "font-family:\"Droid Sans\",sans-serif;" +
                "font-size:100%;line-height:1.25em;background-color:#F9F9F9;}" +
                "table{border-collapse:collapse;}" +
                "tr{height:2.5em;}" +
                "td{padding:2px 5px 0px 5px;vertical-align:top;text-align:center;" +
                "font-family:Arial,sans-serif;font-size:1em;}" +
                "td.title{position:-webkit-sticky;position:sticky;left:0;width:8em;" +
                "border-right:1px solid #4A4A4A;text-align:left;background:#F9F9F9;}" +
                "td.data{border-bottom:1px dashed #4A4A4A;}" +
                "td.head1{position:-webkit-sticky;position:sticky;top:0;" +
                "border-bottom:none;font-weight:bold;background:#F9F9F9;}" +
                "td.head2{position:-webkit-sticky;position:sticky;top:2.5em;" +
                "border-bottom:1px solid #4A4A4A;font-weight:bold;background:#F9F9F9;}" +
                "td.corner1{position:-webkit-sticky;position:sticky;" +
                "left:0;top:0;z-index:1;width:8em;text-align:left;font-weight:bold;" +
                "border-right:1px solid #4A4A4A;background:#F9F9F9;}" +
                "td.corner2{position:-webkit-sticky;position:sticky;" +
                "left:0;top:2.5em;z-index:1;width:8em;text-align:left;font-weight:bold;" +
                "border-right:1px solid #4A4A4A;background:#F9F9F9;}" +
                "td.inset{padding-left:0.75em;}" +
                "</style>" +
                "</head>" +
                "<body>" +
                "<div>" +
                "<table>"
        );

        // ist is the column index, jst is a small state for the wind sub-rows (3 means Direction
        // is next, 2 means Gust is next), and colorValue counts the rows output so far to select
        // the label.
        int ist = 0, jst = 0, colorValue = 0;
        // The parsed rows are split in two halves that are shown side by side.
        final int half = (q + 1) / 2;

        for (j = 0; j < half; j++) {
            // Rows 0 and 1 are the Date and Hour headers; from row 2 on, colorValue - 2 picks the
            // label.
            if (j > 1) {
                // Dynamically assign the color for each row of text.
                if (jst != 2) {
                    // Direction and Gust rows undo the colorValue increment, so the switch resumes
                    // at Sky Cover. Trace: j=5 is Wind, j=6 Direction, j=7 Gust and j=8 Sky Cover
                    // with colorValue - 2 = 4.
                    if (jst == 3) {
                        displayText.append("<tr style=\"color:#1E90FF;\">" +
                                "<td class=\"title inset\">Direction</td>");
                        colorValue--;
                        jst = 2;
                    } else {
                        // Traced from colorValue starting at 0 and rising by one per row: j=2
                        // gives case 0 (Temp), j=3 case 1 and j=4 case 2.
                        switch (colorValue - 2) {
                            case 0 -> {
                                displayText.append("<tr style=\"color:#FF6347;\">" +
                                        "<td class=\"title\">Temp. (&#176;F)</td>");
                                jst = 0;
                            }
                            case 1 -> {
                                displayText.append("<tr style=\"color:#00CD00;\">" +
                                        "<td class=\"title\">Dewpoint (&#176;F)</td>");
                                jst = 0;
                            }
                            case 2 -> {
                                if (heatIndex) {
                                    displayText.append("<tr style=\"color:#996633;\">" +
                                            "<td class=\"title\">Heat Index (&#176;F)</td>");
                                } else {
                                    displayText.append("<tr style=\"color:#4763FF;\">" +
                                            "<td class=\"title\">Wind Chill (&#176;F)</td>");
                                }
                                jst = 0;
                            }
                            case 3 -> {
                                displayText.append("<tr style=\"color:#0074D9;\">" +
                                        "<td class=\"title\">Wind (mph)</td>");
                                // Marks that the next two rows are the Direction and Gust sub-rows
                                // of wind.
                                jst = 3;
                            }
                            case 4 -> {
                                displayText.append("<tr style=\"color:#A3C1AD;\">" +
                                        "<td class=\"title\">Sky&#160;Cover (%)</td>");
                                jst = 0;
                            }
                            case 5 -> {
                                displayText.append("<tr style=\"color:#996633;\">" +
                                        "<td class=\"title\">Precipitation Potential (%)</td>");
                                jst = 0;
                            }
                            case 6 -> {
                                displayText.append("<tr style=\"color:#00CD00;\">" +
                                        "<td class=\"title\">Humidity (%)</td>");
                                jst = 0;
                            }
                            case 7 -> {
                                displayText.append("<tr style=\"color:#FF6347;\">" +
                                        "<td class=\"title\">Thunder</td>");
                                jst = 0;
                            }
                            case 8 -> {
                                displayText.append("<tr style=\"color:#4763FF;\">" +
                                        "<td class=\"title\">Rain</td>");
                                jst = 0;
                            }
                            case 9 -> {
                                displayText.append("<tr style=\"color:#4A4A4A;\">" +
                                        "<td class=\"title\">Snow</td>");
                                jst = 0;
                            }
                            case 10 -> {
                                displayText.append("<tr style=\"color:#0074D9;\">" +
                                        "<td class=\"title\">Freezing&#160;Rain</td>");
                                jst = 0;
                            }
                            case 11 -> {
                                displayText.append("<tr style=\"color:#4A4A4A;\">" +
                                        "<td class=\"title\">Sleet</td>");
                                jst = 0;
                            }
                            case 12 -> {
                                displayText.append("<tr style=\"color:#FF6347;\">" +
                                        "<td class=\"title\">Lightning Activity</td>");
                                jst = 0;
                            }
                            default -> jst = 0;
                        }
                    }
                } else {
                    // Gust follows Direction and returns jst to 0, so normal labelling continues
                    // on the next row.
                    displayText.append("<tr style=\"color:#1E90FF;\">" +
                            "<td class=\"title inset\">Gust (mph)</td>");
                    colorValue--;
                    jst = 0;
                }
            } else if (j == 0) {
                // The corner cells use sticky positioning from the style block, so the labels stay
                // visible while the table scrolls.
                displayText.append("<tr style=\"color:#4A4A4A;\">" +
                        "<td class=\"corner1\">Date</td>");
            } else {
                displayText.append("<tr style=\"color:#4A4A4A;\">" +
                        "<td class=\"corner2\">Hour</td>");
            }

            for (ist = 0; ist < DATACOLUMNS; ist++) {
                String hourCast;
                // Cells never reached by the scan stay null and are shown empty. htmlEncode is
                // applied only to non-null values.
                hourCast = hourlyArray[j][ist];
                if (hourCast != null) {
                    // The value is encoded before the slash replacement below, so the inserted
                    // entity is not escaped again.
                    hourCast = TextUtils.htmlEncode(hourCast);
                } else {
                    hourCast = "";
                }
                // The date header shows a fraction slash in place of '/'.
                if (j > 1) {
                    displayText.append("<td class=\"data\">");
                } else if (j == 1) {
                    // The Hour row uses the second sticky header class, which sits 2.5em below the
                    // Date row.
                    displayText.append("<td class=\"data head2\">");
                } else {
                    if (hourCast.length() > 0) {
                        hourCast = hourCast.replace("/", "&#8260;");
                    }
                    displayText.append("<td class=\"data head1\">");
                }
                displayText.append(hourCast);
                displayText.append("</td>");
            }
            // Same cell rendering for the matching row of the second half, placed to the right on
            // the same line.
            for (ist = 0; ist < DATACOLUMNS; ist++) {
                String hourCast;
                hourCast = hourlyArray[j + half][ist];
                if (hourCast != null) {
                    hourCast = TextUtils.htmlEncode(hourCast);
                } else {
                    hourCast = "";
                }
                // The date header shows a fraction slash in place of '/'.
                if (j > 1) {
                    displayText.append("<td class=\"data\">");
                } else if (j == 1) {
                    displayText.append("<td class=\"data head2\">");
                } else {
                    if (hourCast.length() > 0) {
                        hourCast = hourCast.replace("/", "&#8260;");
                    }
                    displayText.append("<td class=\"data head1\">");
                }
                displayText.append(hourCast);
                displayText.append("</td>");
            }
            displayText.append("</tr>");
            // Advances the label counter for every output row, including the header rows.
            colorValue++;
        }

        displayText.append("</table></div></body></html>");
        downloadFinished = true;
        // processData runs on the OkHttp worker thread, so the WebView is only touched from the UI
        // thread; the null base URL loads the page without an origin.
        runOnUiThread(() -> webView.loadDataWithBaseURL(null, displayText.toString(), "text/html",
                "UTF-8", null));
    }

    /**
     * Called on the UI thread from either callback; the isDestroyed check keeps the dialog from
     * being shown on a closed activity.
     */
    private void showWarning() {
        if (!isDestroyed()) {
            AlertDialog alert = new AlertDialog.Builder(this).create();
            alert.setTitle("Network Error");
            alert.setMessage("Couldn't connect to the NWS server.");
            // The empty listener only adds the OK button; pressing it just dismisses the dialog.
            alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                    (dialog, which) -> {
                    });
            alert.show();
        }
    }
}
