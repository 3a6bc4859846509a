package textutil;

import java.util.List;

import kotlin.text.StringsKt;

/** Kotlin's CharSequence extensions as the map label renderer calls them from Java. */
public final class StringExtensions {

    private StringExtensions() {
    }

    /**
     * Splits the text at each of the delimiters, case-sensitively and with no limit on the parts
     * ({@code split(*delimiters)}). The last argument is Kotlin's default-argument mask of the call
     * (6: ignoreCase and limit left at their defaults).
     */
    public static List<String> split(CharSequence text, String[] delimiters, int defaultsMask) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** True for text that is empty or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
