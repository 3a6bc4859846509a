package regex;

import java.util.regex.Pattern;

/**
 * Regular-expression helpers.
 */
public final class RegexUtils {

    private RegexUtils() {
    }

    /**
     * Replaces every match of regex in input with replacement; "$0" and "$n" in replacement stand
     * for the whole match and its groups.
     */
    public static String regexReplaceAll(String regex, String input, String replacement) {
        return Pattern.compile(regex).matcher(input).replaceAll(replacement);
    }
}
