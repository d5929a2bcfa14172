/*
 * Shows an animated radar image in a WebView page built in code, with ad placements unless ad
 * removal is stored. onCreate configures the WebView, and onStart builds and loads the page each
 * time the screen becomes visible. When loading finishes, the page's adjustImage script sizes the
 * image to the window and removes the loading spinner.
 */
package com.tordetor.Forecast_Now;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.taltator.addapptr.AATKit;
import com.taltator.addapptr.FullscreenPlacement;
import com.taltator.addapptr.StickyBannerPlacement;

public class RadarView extends Activity {
    private WebView webView;

    private FrameLayout adContainerView;
    private StickyBannerPlacement mBannerAd;
    private StickyBannerPlacement bannerPlacement;
    private boolean removeAdsPurchased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences userPrefs = getSharedPreferences("WelcomeView", Activity.MODE_PRIVATE );

        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview);

        adContainerView = findViewById(R.id.ad_view_container);

        Bundle extras = getIntent().getExtras();
        // Without intent extras the setup stops, and webView stays null; onStart then loads no page.
        if (extras  == null) {
            return;
        }

        removeAdsPurchased = userPrefs.getBoolean("REMOVEADS", false);

        webView = findViewById(R.id.webview);
        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setSupportZoom(true);
        webViewSettings.setBuiltInZoomControls(true);
        webViewSettings.setDisplayZoomControls(false);
        // JavaScript is needed for the adjustImage call made after the page loads.
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setDomStorageEnabled(false);

        // adjustImage fits the image to the longer side of the window. In a 400 by 800 portrait
        // window the image gets a height of 800px and an automatic width.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                webView.loadUrl("javascript:adjustImage();");
            }});
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Loading in onStart refreshes the image each time the screen returns. webView is null
        // only when onCreate returned early.
        if (webView != null)
            getRadar();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(!removeAdsPurchased) {
            AATKit.onActivityResume(this);

            ForecastNowApp app = ForecastNowApp.getInstance();

            if (app != null) {
                FullscreenPlacement fullscreenPlacement = app.getInterstitialIfAvailable();

                if (fullscreenPlacement != null) {
                    fullscreenPlacement.show();
                }

                // Unlike the location list, showing an interstitial here does not stop the banner
                // from being added as well.
                bannerPlacement = app.getBannerIfAvailable();
                if (bannerPlacement != null) {
                    bannerPlacement.setContentGravity(Gravity.CENTER);
                    final View view = bannerPlacement.getPlacementView();

                    adContainerView.addView(view);
                }

            }
        }
    }

    @Override
    public void onPause() {
        if(!removeAdsPurchased) {
            if (bannerPlacement != null) {
                bannerPlacement.stopAutoReload();
            }
            AATKit.onActivityPause(this);
            // Detaches the banner, which onResume adds again.
            adContainerView.removeAllViews();
        }
        super.onPause();
    }

    /** What the page shows: the national radar loop here; the other image screens show their own. */
    protected String images() {
        return "<img id=\"uvimage\" src=\"https://radar.weather.gov/ridge/standard/CONUS_loop.gif\" alt=\"Radar is not curently available\">";
    }

    private void getRadar() {

        // The spinner.css link is relative, so it resolves against the base URL passed to
        // loadDataWithBaseURL.
        String webPage = "<!DOCTYPE html>" +
                "<html><head><meta charset=\"utf-8\">" +
                "<meta http-equiv=\"cache-control\" content=\"max-age=10\" />" +
                "<style type=\"text/css\">" +
                "body{margin:0;padding:0;left:0;top:0;width:100%;height:100%;background-color:#F9F9F9;}" +
                "img{margin:0;padding:0;left:0;top:0;width:100%;height:100%;color:#4A4A4A;}" +
                "#content{height:100%;overflow:scroll;}" +
                "#radarprods{padding:0;margin:0;left:0;top:0;width:100%;height:100%;}" +
                "</style>" +
                "<link rel=\"stylesheet\" href=\"spinner.css\">" +
               "<script>function adjustImage(){const spinner = document.getElementById(\"spinner\");" +
                "var image = document.getElementById('uvimage');" +
                "if(window.innerHeight > window.innerWidth){image.style.height = window.innerHeight + 'px';image.style.width = 'auto';} else {image.style.width = window.innerWidth + 'px';image.style.height = 'auto';}" +
                "spinner.remove();}</script>" +
                "</head>" +
                "<body>" +
                "<div id=\"content\">" +
                "<div id=\"radarprods\">" +
                images() +
                "</div>" +
                "</div>" +
                "<div class=\"spin\" id=\"spinner\">" +
                "</body></html>";

        // The page content is passed as a string, and the base URL lets its relative references
        // resolve against the radar site.
        webView.loadDataWithBaseURL("https://radar.weather.gov", webPage, "text/html", "UTF-8", null);
    }
}
