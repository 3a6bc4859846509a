package weltatra.android.locus.core.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.context.AppContextHolder;

/**
 * State of the network connection, checked before online requests, and simple checks of
 * downloaded HTML content.
 */
public final class HttpLogger {

    /**
     * Any HTML tag (opening, closing or empty).
     */
    private static final Pattern HTML_TAG = Pattern.compile("<\\s*/?\\s*[a-zA-Z][a-zA-Z0-9]*(\\s[^>]*)?/?\\s*>");

    /**
     * Value of "href" or "src" attributes.
     */
    private static final Pattern LINK = Pattern.compile(
            "(?:href|src)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')", Pattern.CASE_INSENSITIVE);

    private HttpLogger() {
    }

    /**
     * Check if a network connection with internet access is available.
     *
     * @return {@code true} if the device is online
     */
    public static boolean isNetworkAvailable() {
        Context ctx = AppContextHolder.getContext();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * Check if the text contains HTML markup.
     *
     * @param text text to check
     * @return {@code true} if at least one HTML tag is found
     */
    public static boolean isHtml(String text) {
        return text != null && HTML_TAG.matcher(text).find();
    }

    /**
     * All links (values of "href" and "src" attributes) in the HTML text, in order of appearance.
     *
     * @param html HTML text
     * @return found links
     */
    public static ArrayList<String> getLinks(String html) {
        ArrayList<String> res = new ArrayList<>();
        if (html == null) {
            return res;
        }
        Matcher m = LINK.matcher(html);
        while (m.find()) {
            String link = m.group(1) != null ? m.group(1) : m.group(2);
            if (link != null && link.length() > 0) {
                res.add(link);
            }
        }
        return res;
    }
}
