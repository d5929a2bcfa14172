/*
 * Shared by the ad networks' SDK stand-ins in stubs/ (the networks are not here): asks the ad
 * server stand-in (AdServer, reached through the setting ads.server) whether a network has an ad
 * for the key it was given, and hands the answer to the stand-in on the main thread; with no
 * setting every network answers no fill. Also makes the plain view that shows for a loaded ad: one
 * solid colour with the network's name on it.
 */
package adserver;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class NetworkFill {
    /** The ad the server has: its creative id, price (CPM) and reward, as its data file gives them. */
    public static final class Fill {
        public final String creativeId;
        public final double price;
        public final String rewardName;
        public final String rewardAmount;

        Fill(String[] fields) {
            creativeId = fields[0];
            price = Double.parseDouble(fields[1]);
            rewardName = fields.length > 2 ? fields[2] : null;
            rewardAmount = fields.length > 3 ? fields[3] : null;
        }
    }

    public interface Answer {
        /** The ad, or null for no fill. */
        void answer(Fill fill);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Background colours, one per network by its name, dark enough for white text. */
    private static final int[] COLOURS = {0xFF1565C0, 0xFF2E7D32, 0xFF6A1B9A, 0xFFC62828, 0xFF00695C, 0xFF4E342E, 0xFFAD1457, 0xFF283593};

    private NetworkFill() {
    }

    /** Asks off the main thread, answers on it. */
    public static void ask(String network, String key, Answer answer) {
        String server = System.getProperty("ads.server");
        if (server == null || server.isEmpty()) {
            MAIN.post(() -> answer.answer(null));
            return;
        }
        new Thread(() -> {
            Fill fill = null;
            try {
                URL url = new URL(server + "/fill?network=" + URLEncoder.encode(network, "UTF-8") + "&key=" + URLEncoder.encode(String.valueOf(key), "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                if (connection.getResponseCode() == 200) {
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        in.transferTo(body);
                        fill = new Fill(body.toString(StandardCharsets.UTF_8.name()).trim().split("\t"));
                    }
                }
                connection.disconnect();
            } catch (Exception e) {
                fill = null;
            }
            Fill result = fill;
            MAIN.post(() -> answer.answer(result));
        }, "ad-fill-" + network).start();
    }

    /** The plain view of a loaded ad, sized in dp (0 for match parent). */
    public static View view(Context context, String network, int widthDp, int heightDp) {
        TextView view = new TextView(context);
        view.setText(network);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(COLOURS[Math.floorMod(network.hashCode(), COLOURS.length)]);
        float density = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new FrameLayout.LayoutParams(widthDp > 0 ? (int) (widthDp * density) : FrameLayout.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? (int) (heightDp * density) : FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }
}
