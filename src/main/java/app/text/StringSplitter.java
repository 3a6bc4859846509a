package app.text;

import java.util.List;

import kotlin.text.StringsKt;

/** Kotlin's {@code CharSequence.split(vararg delimiters)} as Java callers call it. */
public final class StringSplitter {

    private StringSplitter() {
    }

    /**
     * Splits the text at each of the delimiters, case-sensitively and with no limit on the parts.
     * The last argument is Kotlin's default-argument mask of the call (6: ignoreCase and limit
     * left at their defaults).
     */
    public static List<String> split(CharSequence text, String[] delimiters, int defaultsMask) {
        return StringsKt.split(text, delimiters, false, 0);
    }
}
