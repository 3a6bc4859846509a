package encoding;

import java.util.HashMap;

/**
 * The shared code alphabet: the 64 Base64 characters followed by the '=' padding character
 * (65 in all), and the cache of character-to-position maps built from it, keyed by the
 * alphabet array.
 */
public final class CodeAlphabet {

    public static final char[] CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    public static final HashMap INDEX_MAPS = new HashMap();

    private CodeAlphabet() {
    }
}
