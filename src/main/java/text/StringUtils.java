package text;

import androidx.compose.runtime.Composer;

import kotlin.NoWhenBranchMatchedException;

/**
 * Small helpers the compiled string templates and composables of the project call.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Ends a template whose last value is a boolean: appends the flag and the closing suffix to
     * the builder and returns the text, e.g. ("), x", "f(a, ", true) -> "f(a, true), x".
     */
    public static String concatWithFlag(String suffix, StringBuilder sb, boolean flag) {
        sb.append(flag);
        sb.append(suffix);
        return sb.toString();
    }

    /** Same as {@link #concatWithFlag(String, StringBuilder, boolean)} (toString of data classes). */
    public static String appendAndClose(String suffix, StringBuilder sb, boolean flag) {
        return concatWithFlag(suffix, sb, flag);
    }

    /**
     * Template "prefix + name + separator + count + suffix", e.g. (12, "fromJson(", "Filter", ", ",
     * " chars)") -> "fromJson(Filter, 12 chars)".
     */
    public static String join(int count, String prefix, String name, String separator, String suffix) {
        return prefix + name + separator + count + suffix;
    }

    /**
     * The unmatched branch of a `when` inside a composable: closes the replace group the branch
     * opened with the given key (so the composer stays balanced) and returns the exception the
     * caller throws. The flag is passed false by every caller; its meaning is not known and it is
     * not used.
     */
    public static NoWhenBranchMatchedException unmatchedBranch(Composer composer, int key, boolean flag) {
        composer.startReplaceGroup(key);
        composer.endReplaceGroup();
        return new NoWhenBranchMatchedException();
    }
}
