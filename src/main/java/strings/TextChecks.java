package strings;

/**
 * The text checks that Java callers of this package call as TextChecks (WebMapSource's template
 * check). The checks themselves are those of app.connectivity.StringUtils.
 */
public final class TextChecks {

    private TextChecks() {
    }

    /** True when the text is not null and has at least one character. */
    public static boolean isNotEmpty(CharSequence text) {
        return app.connectivity.StringUtils.isNotEmpty(text);
    }
}
