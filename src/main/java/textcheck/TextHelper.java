package textcheck;

import strings.StringUtils;

/**
 * Text checks of the loading switcher's progress texts (TransitionTask kind 1): the same tests as
 * {@link StringUtils}.
 */
public final class TextHelper {

    private TextHelper() {
    }

    /** True for text that is not null and not only whitespace. */
    public static boolean hasText(CharSequence text) {
        return StringUtils.hasText(text);
    }

    /** True for text that is not null and not "". */
    public static boolean isNotEmpty(CharSequence text) {
        return !StringUtils.isNullOrEmpty(text);
    }
}
