/*
 * Splits text made of three words joined by separator characters, using a single regular
 * expression; splitWords returns the three words, or null when the text does not match.
 */
package app.elnevia;



import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ElneViaParser {

    public static List languages;

    public static String[] splitWords(String address) {
        String threeWords;
        // A null address throws NullPointerException here, before any matching.
        address.getClass();
        // Each group is one or more characters that are not digits, whitespace or the listed
        // punctuation, and consecutive groups are joined by exactly one character from the fixed
        // separator set. The ^ and $ anchors make the match cover the whole input, and leading
        // slashes are kept in the first word. Example: "alpha.beta.gamma" yields alpha, beta and
        // gamma, while "alpha.beta" or "alpha.beta.gamma." yields null.
        Matcher matcher = Pattern.compile("(^/*[^0-9`~!@#$%^&*()+\\-_=\\]\\[{\\}\\\\|'<,.>?/\";:\u00a3\u00a7\u00ba\u00a9\u00ae\\s]{1,})[.\uff61\u3002\uff65\u30fb\ufe12\u17d4\u0589\u104b\u06d4\u1362\u0964]([^0-9`~!@#$%^&*()+\\-_=\\]\\[{\\}\\\\|'<,.>?/\";:\u00a3\u00a7\u00ba\u00a9\u00ae\\s]{1,})[.\uff61\u3002\uff65\u30fb\ufe12\u17d4\u0589\u104b\u06d4\u1362\u0964]([^0-9`~!@#$%^&*()+\\-_=\\]\\[{\\}\\\\|'<,.>?/\";:\u00a3\u00a7\u00ba\u00a9\u00ae\\s]{1,}$)")
                .matcher(address);
        boolean find = matcher.find();
        String[] words = null;
        if (find) {
            String group1 = matcher.group(1);
            String word1 = group1 == null ? "" : group1;
            String group2 = matcher.group(2);
            String word2 = group2 == null ? "" : group2;
            String group3 = matcher.group(3);
            threeWords = group3 == null ? "" : group3;
            return new String[]{word1, word2, threeWords};
        }
        return words;
    }
}
