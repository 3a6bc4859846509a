package textutil;

import kotlin.text.StringsKt;

/** Cleanup of label texts (Kotlin's {@code String.trim()}). */
public final class StringCleanup {

    private StringCleanup() {
    }

    /** The text without leading and trailing whitespace. */
    public static String trim(String text) {
        return StringsKt.trim((CharSequence) text).toString();
    }
}
