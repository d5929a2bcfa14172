/*
 * Stand-in for the ad servers that the ad SDK and the ad networks reach, which are not here. It
 * runs on 127.0.0.1 with the JDK's HTTP server; the ad SDK and the networks' stand-ins reach it
 * through the ads.server setting. It answers from ads.tsv beside this file (a run may change it, or
 * name another with -Dads.data):
 *   GET /fill?network=N&key=K  the network's ad for that key (200: creative id, price, reward, tab
 *                              separated), or 204 when it has none.
 *   GET /?placementId=P&...     an RTB bid for a placement its data knows, sized by w and h, priced
 *                              at the bid's price or the bidfloor if higher; 204 (no bid) for any
 *                              other placement.
 *                              A native bid's creative is JSON of its parts.
 *   GET /impression?creative=C counts an impression of the creative.
 *   GET /vast/NAME.xml         the VAST document of a VAST row: a wrapper whose VASTAdTagURI points
 *                              at the next document, or an inline ad with its video; 404 for a name
 *                              the data does not know. Their error URLs are /error?doc=NAME&code=C,
 *                              which the server counts in vastErrors.
 *   GET /rules                 the mediation rules of every placement, as JSON: for each placement
 *                              name, the networks to try with their kind of ad, key, extra info,
 *                              priority and percentage.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;

import standin.StandInServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdServer extends StandInServer {
    private static AdServer running;
    /** The parameters of the last bid request, as the server read them. */
    public volatile Map<String, String> lastBidRequest;
    /** The impressions reported to /impression, by creative id. */
    public final Map<String, Integer> impressions = new ConcurrentHashMap<>();
    /** The VAST errors reported to /error, as "document code". */
    public final List<String> vastErrors = new java.util.concurrent.CopyOnWriteArrayList<>();

    private AdServer() throws IOException {
    }

    /** Starts the server once for this process; later calls give the same one. */
    public static synchronized AdServer start() throws IOException {
        if (running == null)
            running = new AdServer();
        return running;
    }

    @Override
    protected void answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.equals("/fill")) {
            for (String[] fill : rows("FILL")) {
                if (fill[1].equals(query.get("network")) && fill[2].equals(query.get("key"))) {
                    send(exchange, 200, "text/plain", String.join("\t", List.of(fill).subList(3, fill.length)));
                    return;
                }
            }
            send(exchange, 204, "text/plain", "");
            return;
        }
        if (path.equals("/") && query.containsKey("placementId")) {
            lastBidRequest = query;
            for (String[] bid : rows("BID")) {
                if (bid[1].equals(query.get("placementId"))) {
                    send(exchange, 200, "application/json", bid(bid, query).toString());
                    return;
                }
            }
            send(exchange, 204, "text/plain", "");
            return;
        }
        if (path.equals("/impression")) {
            impressions.merge(query.getOrDefault("creative", ""), 1, Integer::sum);
            send(exchange, 204, "text/plain", "");
            return;
        }
        if (path.startsWith("/vast/") && path.endsWith(".xml")) {
            String name = path.substring("/vast/".length(), path.length() - ".xml".length());
            for (String[] document : rows("VAST")) {
                if (document[1].equals(name)) {
                    send(exchange, 200, "application/xml", vast(document));
                    return;
                }
            }
            send(exchange, 404, "text/plain", "No such document");
            return;
        }
        if (path.equals("/error")) {
            vastErrors.add(query.get("doc") + " " + query.get("code"));
            send(exchange, 204, "text/plain", "");
            return;
        }
        if (path.equals("/rules")) {
            JSONObject rules = new JSONObject();
            for (String[] rule : rows("RULE")) {
                JSONObject network = new JSONObject().put("network", rule[2]).put("format", rule[3]).put("key", rule[4])
                        .put("extraInfo", rule[5].equals("-") ? JSONObject.NULL : rule[5])
                        .put("priority", Integer.parseInt(rule[6])).put("percentage", Integer.parseInt(rule[7]));
                if (!rules.has(rule[1]))
                    rules.put(rule[1], new JSONArray());
                rules.getJSONArray(rule[1]).put(network);
            }
            send(exchange, 200, "application/json", rules.toString());
            return;
        }
        send(exchange, 404, "text/plain", "Not found");
    }

    /**
     * The bid of a BID row (placement id, bidder, price, creative id, close button delay, click
     * URL, kind): for a native ad its parts as JSON, else a plain HTML creative of the asked size
     * that loads mraid.js and opens the click URL.
     */
    private static JSONObject bid(String[] bid, Map<String, String> query) throws JSONException {
        int width = Integer.parseInt(query.getOrDefault("w", "320"));
        int height = Integer.parseInt(query.getOrDefault("h", "480"));
        double price = Math.max(Double.parseDouble(bid[3]), Double.parseDouble(query.getOrDefault("bidfloor", "0")));
        String creative = bid[7].equals("native") ? new JSONObject().put("title", bid[2] + " weather gear").put("body", "Gear for "
                + query.getOrDefault("bundle", "your app") + ", " + price + " USD CPM").put("callToAction", "Shop now")
                .put("imageUrl", "https://rtb.adserver.example/image/" + bid[4] + ".png").put("iconUrl", "https://rtb.adserver.example/icon/" + bid[4] + ".png")
                .put("sponsored", bid[2]).toString() : "<html><head><meta name=\"viewport\" content=\"width=device-width\"><script src=\"mraid.js\"></script></head>"
                + "<body style=\"margin:0\"><a href=\"" + bid[6] + "\" onclick=\"mraid.open(this.href); return false;\" style=\"display:block;width:"
                + width + "px;height:" + height + "px;line-height:" + height + "px;background:#00695C;color:#fff;text-align:center;"
                + "font:16px sans-serif;text-decoration:none\">" + bid[2] + " ${AUCTION_PRICE} USD</a></body></html>";
        return new JSONObject().put("placementId", Integer.parseInt(bid[1])).put("adCreative", creative).put("width", width)
                .put("height", height).put("pricingCPM", price).put("bidder", bid[2]).put("closeButtonDelay", Integer.parseInt(bid[5]))
                .put("impressionUrl", "https://rtb.adserver.example/impression?creative=" + bid[4] + "&price=${AUCTION_PRICE}")
                .put("clickUrl", bid[6]).put("creativeId", bid[4]);
    }

    /**
     * The VAST document of a VAST row (name, wrapper or inline, the next document or the video):
     * its impression, error, tracking, click and (inline) landing URLs name the document.
     */
    private static String vast(String[] document) {
        String base = "https://vast.adserver.example/";
        String name = document[1];
        boolean wrapper = document[2].equals("wrapper");
        String tag = wrapper ? "Wrapper" : "InLine";
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\"><Ad id=\"" + name + "\"><" + tag + ">"
                + "<AdSystem>Stand-in ad server</AdSystem>"
                + "<Impression>" + base + "impression?creative=" + name + "</Impression>"
                + "<Error>" + base + "error?doc=" + name + "&amp;code=[ERRORCODE]</Error>"
                + (wrapper ? "<VASTAdTagURI>" + base + "vast/" + document[3] + ".xml</VASTAdTagURI>" : "")
                + "<Creatives><Creative><Linear><TrackingEvents><Tracking event=\"start\">" + base + "track?doc=" + name
                + "</Tracking></TrackingEvents><VideoClicks>"
                + (wrapper ? "" : "<ClickThrough>https://advertiser.example/" + name + "</ClickThrough>")
                + "<ClickTracking>" + base + "click?doc=" + name + "</ClickTracking></VideoClicks>"
                + (wrapper ? "" : "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"1280\" height=\"720\">"
                        + document[3] + "</MediaFile></MediaFiles>")
                + "</Linear></Creative></Creatives>"
                + "<Extensions><Extension type=\"source\">" + name + "</Extension></Extensions>"
                + "</" + tag + "></Ad></VAST>";
    }

    /** The data file's rows of one kind, each split at its tabs. */
    static List<String[]> rows(String kind) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("ads.data", "stubs/adserver/ads.tsv")), StandardCharsets.UTF_8)) {
            if (line.startsWith(kind + "\t"))
                rows.add(line.split("\t"));
        }
        return rows;
    }
}
