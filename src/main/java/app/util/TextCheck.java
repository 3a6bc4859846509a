package app.util;

import strings.StringUtils;

/** Text checks as the map source builder calls them. */
public final class TextCheck {

    private TextCheck() {
    }

    /** True for text that is not null and not only whitespace. */
    public static boolean hasText(CharSequence text) {
        return StringUtils.hasText(text);
    }
}
