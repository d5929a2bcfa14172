/*
 * Displays one of two things passed in the launching Intent's extras. When SNOWURL is present, it
 * shows an image page built from an asset HTML prefix plus an img tag pointing at that URL.
 * Otherwise it shows an alert's headline, description and instructions in three TextViews. Gamepad
 * A and B presses are remapped to select and back.
 */
package com.tordetor.Forecast_Now;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

public class AlertView extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get the Bundle that will include the data to be displayed
        Bundle bundle = getIntent().getExtras();
        // Without extras no layout is set, so the activity stays blank apart from its window.
        if(bundle == null)
            return;
        
        String title = bundle.getString("TITLE", null);
        if(title != null)
            setTitle(title);
        
        String snowSvc = bundle.getString("SNOWURL", null);
        if(snowSvc != null) {
            setContentView(R.layout.webview);
            setTitle(bundle.getString("TITLE"));
            WebView webView = findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            // html file
            InputStream inputStream = null;
            // Any failure to open or read the asset is swallowed, leaving the WebView empty.
            try {
                AssetManager assetManager = getAssets();
                inputStream =  assetManager.open("imagedisplay.html");
                //source image
                String bodyHtml = "<img id=\"image\" src=\"" + snowSvc + "\"></div></body></html>";
                // construct html string
                String rawHtml = IOUtils.toString(inputStream, StandardCharsets.UTF_8);
                // The asset supplies the opening HTML and the appended string closes the document
                // after the image tag.
                rawHtml += bodyHtml;
                // populate webview
                webView.loadDataWithBaseURL(null, rawHtml, "text/html", "UTF-8", null);
            } catch (Exception e) {
                //an error has occurred
            } finally {
                // Runs even when open failed and inputStream is still null.
                IOUtils.closeQuietly(inputStream);
            }
        }
        else {
            setContentView(R.layout.alert_view);
            // get the data
            String headline = bundle.getString("HEADLINE", "");
            String description = bundle.getString("DESCRIPTION", "");
            String instructions = bundle.getString("INSTRUCTION", "");
            
            // populate the TextViews
            TextView textView = findViewById(R.id.headline);
            // Line breaks in the source text become spaces so the text reflows to the view's
            // width.
            headline = headline.replace('\n', ' ');
            textView.setText(headline);
            textView = findViewById(R.id.description);
            description = description.replace('\n', ' ');
            // After that step, each " *" marker starts a new paragraph: "HAZARD... * WHERE..."
            // becomes "HAZARD...\n\n* WHERE...".
            description = description.replace(" *", "\n\n*");
            textView.setText(description);
            
            textView = findViewById(R.id.instruction);
            // A missing extra gives "", but the literal text "null" is also treated as no
            // instructions and clears the view.
            if(instructions == null || instructions.equals("null"))
                textView.setText("");
            else {
                instructions = instructions.replace('\n', ' ');
                textView.setText(instructions);
            }
        }
    }
    
    // Intercept key presses and remap gamepad buttons
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // The press and the release are both remapped, so the remapped key completes.
        if(event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_UP)
        {
            // Any other key, or any action besides down and up, reaches the final call unchanged.
            switch(event.getKeyCode())
            {
                case KeyEvent.KEYCODE_BUTTON_A:{ //remap DPAD button
                    return super.dispatchKeyEvent(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_BUTTON_SELECT));
                }
                case KeyEvent.KEYCODE_BUTTON_B:{ //remap DPAD button
                    return super.dispatchKeyEvent(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_BACK));
                }
                default: {
                    break;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
