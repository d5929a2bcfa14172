package com.tordetor.Forecast_Now;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;
import weatherserver.WeatherServer;

/**
 * The start: the app as Android starts it, under Robolectric, against the stand-in weather
 * server and ad server. Prints what each screen shows and writes target/WelcomeView.png (and a PNG of a screen
 * that it goes on to). Run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Start {

    public static void main(String[] args) {
        // Set before JUnitCore starts the Robolectric runner; the exit code is 0 only when the run
        // passed.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(new JUnitCore().run(Start.class).wasSuccessful() ? 0 : 1);
    }

    /** The ad server setting, before the Application from the manifest starts AATKit. */
    @BeforeClass
    public static void adServer() throws Exception {
        System.setProperty("ads.server", AdServer.start().url());
    }

    @Test
    public void start() throws Exception {
        System.setProperty("forecast.server", WeatherServer.start().url());
        // Robolectric does not start manifest providers itself, so Picasso's provider is set up
        // before any screen loads images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.tordetor.Forecast_Now.com.squareup.picasso");

        ActivityController<WelcomeView> hub = Robolectric.buildActivity(WelcomeView.class).setup();
        Activity welcome = hub.get();
        // Taken before show() runs more of the app's tasks; null when WelcomeView started no other
        // screen.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        show(welcome);
        if (next != null) {
            System.out.println("\nWelcomeView goes on to " + next.getComponent().getShortClassName());
            // Built from the same Intent, so the screen gets the extras WelcomeView gave it.
            ActivityController<? extends Activity> other = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            show(other.get());
            // Back to the hub, which places the banner that has come meanwhile.
            other.pause();
            hub.pause().resume();
            System.out.println("\nBack to WelcomeView");
            show(welcome);
        }
    }

    /** Lets the downloads answer, then prints the screen and its dialogs and writes its PNG. */
    private static void show(Activity activity) throws Exception {
        // About two seconds of idling with no done condition: a download slower than that is
        // printed as not yet arrived.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing are printed, and only AlertDialogs have a title and
            // message to read.
            if (dialog.isShowing() && dialog instanceof AlertDialog)
                System.out.println("  [dialog] " + shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
        }
        View screen = activity.getWindow().getDecorView();
        // Native graphics mode is what makes draw() put real pixels into this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // target/ must exist; a screen shown twice overwrites its PNG, so WelcomeView's file shows
        // the hub after the return.
        try (FileOutputStream png = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("  (picture: target/" + name + ".png)");
    }

    /** The text of each visible view, in screen order. */
    private static void print(View view, String indent) {
        // An invisible group hides its children, so they are skipped with it.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + ((TextView) view).getText());
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null)
            System.out.println(indent + "[web page] " + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " ").trim());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
