package weltatra.android.locus.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Helpers for texts.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Split the text by a separator. The separator is taken literally (not as a regular
     * expression) and empty parts are kept, so "a,,b" gives "a", "", "b".
     *
     * @param text text to split
     * @param separator separator of parts
     * @return parts of the text, empty list for {@code null} text
     */
    public static ArrayList<String> split(String text, String separator) {
        ArrayList<String> res = new ArrayList<>();
        if (text == null) {
            return res;
        }
        if (separator == null || separator.length() == 0) {
            res.add(text);
            return res;
        }
        int start = 0;
        int index;
        while ((index = text.indexOf(separator, start)) >= 0) {
            res.add(text.substring(start, index));
            start = index + separator.length();
        }
        res.add(text.substring(start));
        return res;
    }

    /**
     * Hash of the text usable in keys and file names (hex MD5).
     *
     * @param text text to hash
     * @return hash in lower-case hexadecimal form
     */
    public static String getHash(String text) {
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
