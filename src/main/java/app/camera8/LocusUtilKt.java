package app.camera8;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import locus.api.android.objects.LocusVersion;

/**
 * Java-facing copies of the plain helpers of LocusUtilKt.kt (same behaviour): installed app
 * versions, broadcasts to resolved receivers and text splitting.
 */
public final class LocusUtilKt {

    private static final String TAG = "LocusUtils";

    /** Extra with the package name of the sender, read back when the version is taken from an intent. */
    private static final String INTENT_EXTRA_PACKAGE_NAME = "INTENT_EXTRA_PACKAGE_NAME";

    /**
     * Shared timer of the app's delayed work (the "timer" of LocusUtilKt.kt): an activity cancels
     * it on pause and schedules the delayed shutdown step on it when the app is being destroyed.
     */
    public static java.util.Timer timer;

    private LocusUtilKt() {
    }

    /**
     * Version of the app installed under the package name. Packages outside the
     * "weltatra.android.locus" prefix give null without a lookup; lookup failures are logged and
     * give null.
     */
    @SuppressWarnings("deprecation")
    public static LocusVersion getLocusVersionByPackage(Context context, String pkg) {
        try {
            if (pkg != null && !pkg.isEmpty() && pkg.startsWith("weltatra.android.locus")) {
                PackageInfo pi = context.getPackageManager().getPackageInfo(pkg, 0);
                if (pi != null) {
                    return new LocusVersion(pkg, pi.versionName != null ? pi.versionName : "", pi.versionCode);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getLocusVersion(" + context + ", " + pkg + ")", e);
        }
        return null;
    }

    /** Same as getLocusVersionByPackage. */
    public static LocusVersion getLocusVersion(Context context, String pkg) {
        return getLocusVersionByPackage(context, pkg);
    }

    /**
     * Sends the intent to each target as an explicit broadcast. The sender's package name is
     * added once as an extra; without targets nothing is sent.
     */
    public static void sendBroadcastToTargets(Context context, Intent intent, List<ResolveInfo> targets) {
        if (targets == null || targets.isEmpty()) {
            Log.w(TAG, "sendBroadcast(" + context + ", " + intent + ", 0), unable to send broadcast, no targets defined");
            return;
        }
        intent.putExtra(INTENT_EXTRA_PACKAGE_NAME, context.getApplicationContext().getPackageName());
        for (ResolveInfo ri : targets) {
            ActivityInfo ai = ri.activityInfo;
            // the same intent is retargeted for each receiver
            intent.setClassName(ai.packageName, ai.name);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Splits on the delimiter; a trailing delimiter adds an empty last part ("a|b|" gives a, b,
     * ""). An empty or null string gives an empty list.
     */
    public static ArrayList<String> split(String text, char delimiter) {
        ArrayList<String> parts = new ArrayList<>();
        if (text == null) {
            return parts;
        }
        int end = text.length();
        int start = 0;
        for (int i = 0; i < end; i++) {
            if (text.charAt(i) == delimiter) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
            if (i == end - 1) {
                parts.add(text.substring(start, end));
            }
        }
        return parts;
    }

    /**
     * Same as split, each part trimmed of characters up to ' ' ("a, b," on ',' gives "a", "b",
     * "").
     */
    public static ArrayList<String> splitTrimmed(String text, char delimiter) {
        ArrayList<String> parts = split(text, delimiter);
        for (int i = 0; i < parts.size(); i++) {
            parts.set(i, parts.get(i).trim());
        }
        return parts;
    }

    /**
     * Searches backwards for substr ignoring case and returns its index, so the last match wins
     * ("abcABC" with "bc" gives 4); -1 when absent, empty or longer than the text.
     */
    public static int indexOfIgnoreCase(String text, String substr) {
        if (text == null || substr == null || substr.isEmpty()) {
            return -1;
        }
        char firstChar = Character.toLowerCase(substr.charAt(0));
        char firstCharUpper = Character.toUpperCase(substr.charAt(0));
        for (int i = text.length() - substr.length(); i > -1; i--) {
            char tmp = text.charAt(i);
            if ((tmp == firstChar || tmp == firstCharUpper)
                    && text.regionMatches(true, i, substr, 0, substr.length())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Strips trailing zeros from the decimal part of the first space-separated token and drops the
     * separator when nothing is left after it: "1.500 km" gives "1.5 km", "2.00" gives "2". Text
     * without a separator past index 0, or with more than two tokens, comes back unchanged.
     */
    public static String removeRedundantZeros2(String text) {
        char sep;
        if (text.indexOf('.') > 0) {
            sep = '.';
        } else if (text.indexOf(',') > 0) {
            sep = ',';
        } else {
            return text;
        }
        String[] items = splitOnSpaces(text, true);
        if (items.length <= 2) {
            String value = items[0];
            int length = value.length();
            int i = value.length() - 1;
            while (true) {
                if (i > -1) {
                    char ch = value.charAt(i);
                    if (ch == '0') {
                        length = i--;
                        continue;
                    }
                    if (ch == sep) {
                        break;
                    }
                }
                i = length;
                break;
            }
            items[0] = value.substring(0, i);
            StringBuilder sb = new StringBuilder();
            for (String v : items) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(v);
            }
            return sb.toString();
        }
        Log.w(TAG, "removeRedundantZeros(" + text + "), unsupported data format");
        return text;
    }

    /** Splits on single spaces; with includeEmpty runs of spaces and a trailing space give empty tokens. */
    private static String[] splitOnSpaces(String text, boolean includeEmpty) {
        if (text.isEmpty()) {
            return new String[0];
        }
        ArrayList<String> substrings = new ArrayList<>();
        boolean foundSubstring = false;
        boolean emptyLastSubstring = false;
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ' ') {
                if (foundSubstring || includeEmpty) {
                    substrings.add(text.substring(start, i));
                    foundSubstring = false;
                    emptyLastSubstring = true;
                }
                start = i + 1;
            } else {
                foundSubstring = true;
                emptyLastSubstring = false;
            }
        }
        if (foundSubstring || (includeEmpty && emptyLastSubstring)) {
            substrings.add(text.substring(start));
        }
        return substrings.toArray(new String[0]);
    }
}
