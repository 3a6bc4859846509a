/*
 * Static string helpers: emptyToNull turns null or empty into null, and isBlank also treats
 * whitespace-only text as blank.
 */
package app.util16;

import android.text.TextUtils;

import java.util.regex.Pattern;

public abstract class StringUtils {
    static {
        Pattern.compile("\\$\\{(.*?)\\}");
    }

    public static String emptyToNull(String s) {
        return TextUtils.isEmpty(s) ? null : s;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
