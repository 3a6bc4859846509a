package checks;

import textcheck.TextHelper;

/**
 * Text checks as FileImportSource calls them; the checks themselves stand in
 * {@link textcheck.TextHelper}.
 */
public final class TextChecks {

    private TextChecks() {
    }

    /** True for text that is not null and not "". */
    public static boolean isNotEmpty(CharSequence text) {
        return TextHelper.isNotEmpty(text);
    }
}
