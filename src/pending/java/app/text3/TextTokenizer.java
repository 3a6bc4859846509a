/*
 * Turns free text into a list of lowercase, character-folded search tokens for a language code.
 * tokenize first replaces a fixed punctuation set with spaces, then blanks out characters in mark,
 * control, format, separator, symbol and similar categories, lowercases, splits on separator runs
 * and drops blank pieces. A single token skips all filtering. Otherwise languages with a stop-word
 * list lose stop words and tokens of two or fewer characters not in the allow list, while listed
 * Slavic codes without a stop list lose only short tokens. transliterate then folds every
 * character through AsciiFolder.foldMap, and the static sets are built once and shared by all
 * calls.
 */
package app.text3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import util.ThrowHelpers;

import app.locus.core.AppHelpers;
import kotlin.collections.ArraysKt;
import text.fold.AsciiFolder;
import text.fold.StopWordsRegistry;
import app.notify2.SqliteHelper;
import app.text2.CharCategory;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import v1.HashUtils;

public abstract class TextTokenizer {

    /**
     * Matches any Unicode "other" category character; tokenize replaces each one with a space
     * before splitting.
     */
    public static final Regex controlCharPattern = new Regex("\\p{C}");

    /**
     * Runs of periods, commas, semicolons, colons or whitespace mark token boundaries.
     */
    public static final Regex separatorPattern = new Regex("[.,;:\\s\\t\\n\\r]+");

    /**
     * Language codes whose tokens of two or fewer characters are dropped when StopWordsRegistry
     * has no list for them.
     */
    public static final Set<String> slavicLanguageCodes;
    /**
     * Short tokens that survive the length filter when a stop-word list applies, for example "tv"
     * or "3d".
     */
    public static final Set<String> shortTokenAllowList;

    static {
        Set<String> codes = ArraysKt.toSet(new String[] { "cs", "sk", "pl", "sl", "bg", "hr", "mk", "sr", "uk" });
        slavicLanguageCodes = codes;

        Set<String> allowList = ArraysKt.toSet(new String[] {
                "uk", "us", "un", "eu", "tv", "ai", "it", "pc", "dj", "id", "hr", "ux",
                "qa", "cd", "3d", "a1", "u2", "vw", "em", "dm", "wm",
                "nr", "rd", "pd", "rn", "r&d", "rh", "cm", "dr", "rr", "ee", "ur",
                "on"
        });
        shortTokenAllowList = allowList;
    }

    /**
     * Worked example, assuming the "en" stop list holds "the": "The cat's hat!" becomes "The cat s
     * hat", then ["the", "cat", "s", "hat"], and finally ["cat", "hat"], where "s" falls to the
     * length filter.
     */
    public static ArrayList tokenize(String text, String languageCode) {
        CharCategory charCategory;

        // Mapping these to spaces splits words such as "e-mail" into "e" and "mail" rather than
        // gluing the parts together.
        Set set = ArraysKt.toSet(new Character[] {
                '.', ',', ';', ':', '\'', '"', '/', '*', '+', '-', '>', '<', '(', ')', '!', '?', '|', '&', 'ʻ'
        });
        StringBuilder sb = new StringBuilder(text.length());
        int length = text.length();
        for (int i = 0;  i < length; i++) {
            if (set.contains(text.charAt(i))) {
                sb.append(' ');
            } else {
                sb.append(text.charAt(i));
            }
        }
        text = StringsKt.trim(sb.toString()).toString();

        // OTHER_SYMBOL and MATH_SYMBOL are included, so signs such as '=' or '©' also separate
        // words.
        Set<CharCategory> spaceCategories = ArraysKt.toSet(new CharCategory[] { CharCategory.NON_SPACING_MARK, CharCategory.COMBINING_SPACING_MARK, CharCategory.CONTROL, CharCategory.FINAL_QUOTE_PUNCTUATION, CharCategory.FORMAT, CharCategory.INITIAL_QUOTE_PUNCTUATION, CharCategory.LINE_SEPARATOR, CharCategory.PARAGRAPH_SEPARATOR, CharCategory.PRIVATE_USE, CharCategory.SPACE_SEPARATOR, CharCategory.SURROGATE, CharCategory.UNASSIGNED, CharCategory.OTHER_SYMBOL, CharCategory.MATH_SYMBOL });

        StringBuilder sb2 = new StringBuilder(text.length());
        for (int j = 0; j < text.length();) {
            int codePoint;
            // Only a valid high-low pair is combined; a lone surrogate is read as one char, and
            // its SURROGATE category turns it into a space.
            if (Character.isHighSurrogate(text.charAt(j)) && (j + 1) < text.length() && Character.isLowSurrogate(text.charAt(j + 1))) {
                // For the pair 0xD83D, 0xDE00 this gives (61 << 10) + 512 + 65536 = 128512.
                codePoint = (text.charAt(j) - 55296 << 10) + (text.charAt(j + 1) - 56320) + 65536;
                j += 2;
            } else {
                codePoint = text.charAt(j);
                j++;
            }
            // Only code points up to 65535 get a real category; larger ones are classed UNASSIGNED
            // and so become spaces.
            if (codePoint <= 65535) {
                if (codePoint < 0 || codePoint > 65535) {
                    ThrowHelpers.illegalArgument(SqliteHelper.concatWithInt("Invalid Char code: ", codePoint));
                    return null;
                }
                int type = Character.getType((char) codePoint);
                // Types 0 through 16 index CharCategory.entries directly.
                if (type >= 0 && type < 17) {
                    charCategory = (CharCategory) CharCategory.entries.get(type);
                } else {
                    if (18 > type || type >= 31) {
                        ThrowHelpers.illegalArgument(HashUtils.formatWithInt(type, "Category #", " is not defined."));
                        return null;
                    }
                    // Character type 17 is unused, so later types sit one index lower
                    charCategory = (CharCategory) CharCategory.entries.get(type - 1);
                }
            } else {
                charCategory = CharCategory.UNASSIGNED;
            }

            if (spaceCategories.contains(charCategory)) {
                sb2.append(' ');
            } else if (codePoint > 65535) {
                int offset = codePoint - 65536;
                sb2.append((char) ((offset >> 10) + 55296));
                sb2.append((char) ((offset & 1023) + 56320));
            } else {
                sb2.append((char) codePoint);
            }
        }
        String trimmed = StringsKt.trim(sb2.toString()).toString();
        // Locale.ROOT keeps lowercasing the same whatever the device locale is.
        String lowerCase = controlCharPattern.replace(trimmed, " ").toLowerCase(Locale.ROOT);
        Iterable parts = separatorPattern.split(lowerCase, 0);
        ArrayList tokens = new ArrayList();
        Iterator it = parts.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // Splitting can leave empty pieces, for example when text starts with a separator;
            // blanks are dropped here.
            if (!StringsKt.isBlank((String) next)) {
                tokens.add(next);
            }
        }
        Iterator it2 = tokens.iterator();
        while (it2.hasNext()) {
            StringsKt.trim((String) it2.next()).toString();
        }
        // A null result means no stop-word list exists for this language code.
        Set stopWords = (Set) StopWordsRegistry.stopWordsByLanguage.get(languageCode);
        // A one-word input such as "on" is returned without stop-word or length filtering, so
        // short queries still yield a token.
        if (tokens.size() == 1) {
            return transliterate(tokens);
        }
        if (stopWords == null) {
            // For "pl", ["ala", "ma", "kota"] becomes ["ala", "kota"].
            if (slavicLanguageCodes.contains(languageCode)) {
                ArrayList longTokens = new ArrayList();
                Iterator it3 = tokens.iterator();
                while (it3.hasNext()) {
                    Object next = it3.next();
                    if (((String) next).length() > 2) {
                        longTokens.add(next);
                    }
                }
                tokens = longTokens;
            }
        } else {
            ArrayList withoutStopWords = new ArrayList();
            Iterator it4 = tokens.iterator();
            while (it4.hasNext()) {
                Object next = it4.next();
                if (!stopWords.contains((String) next)) {
                    withoutStopWords.add(next);
                }
            }
            ArrayList kept = new ArrayList();
            Iterator it5 = withoutStopWords.iterator();
            while (it5.hasNext()) {
                Object next = it5.next();
                String str = (String) next;
                // "tv" is kept through the allow list, while a two-letter token outside it, such
                // as "ab", is dropped.
                if (str.length() > 2 || shortTokenAllowList.contains(str)) {
                    kept.add(next);
                }
            }
            tokens = kept;
        }
        return transliterate(tokens);
    }

    /**
     * Builds a new list of the same size and order. Each token is trimmed, and every character is
     * replaced by its foldMap string when one exists or else kept unchanged.
     */
    public static final ArrayList transliterate(ArrayList tokens) {
        Character ch;
        ArrayList folded = new ArrayList(AppHelpers.sizeOrDefault(tokens, 10));
        for (String str : (ArrayList<String>) tokens) {
            StringBuilder sb = new StringBuilder();
            String trimmed = StringsKt.trim(str).toString();
            for (int i = 0; i < trimmed.length(); i++) {
                char charAt = trimmed.charAt(i);
                String replacement = (String) AsciiFolder.foldMap.get(charAt);
                // A missing entry means the character needs no folding and is appended as it is
                // below.
                if (replacement == null) {
                    ch = Character.valueOf(charAt);
                } else {
                    ch = null;
                    sb.append(replacement);
                }
                if (ch != null) {
                    sb.append(ch.charValue());
                }
            }
            folded.add(sb.toString());
        }
        return folded;
    }
}
