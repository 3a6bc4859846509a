/*
 * Shared character rules plus the five preset quote and escape strategies for the JSON writer. The
 * static initializer binds each QuoteCheck and StringEscaper field to a method of a json-smart
 * JSONStyle, and JsonWriterConfig chooses among these fields by its flag bits.
 */
package json;

import net.minidev.json.JSONStyle;

public abstract class JsonCharacters {

    public static final QuoteCheck stringPool;

    public static final QuoteCheck identityKeys;

    public static final QuoteCheck charPool;

    public static final StringEscaper bufferPool;

    public static final StringEscaper numberPool;

    public static final boolean isStructural(char c) {
        // Covers the brackets, braces, comma, colon and both quote characters.
        return c == '{' || c == '[' || c == ',' || c == '}' || c == ']' || c == ':' || c == '\'' || c == '\"';
    }

    public static final boolean needsEscape(char c) {
        // True for control characters 0 to 31, for 0x7F to 0x9F and for 0x2000 to 0x20FF; for
        // example '\n' (10) and U+2028 are true, while 'A' is false.
        return (c >= 0 && c <= 31) || (c >= 0x7F && c <= 0x9F) || (c >= 0x2000 && c <= 0x20FF);
    }

    public static final boolean isLiteral(String str) {
        // The shortest literal, NaN, has three characters, so shorter strings return false at
        // once; after that the first character picks one exact, case-sensitive match, so "Null" is
        // false.
        if (str.length() < 3) {
            return false;
        }
        char first = str.charAt(0);
        if (first == 'n') {
            return str.equals("null");
        } else if (first == 't') {
            return str.equals("true");
        } else if (first == 'f') {
            return str.equals("false");
        } else if (first == 'N') {
            return str.equals("NaN");
        }
        return false;
    }

    static {
        // The rules are those of the json-smart library's writer styles (same flag bits as
        // JsonWriterConfig): simple and aggressive quote checks, always-quote, and the two escapers
        // (plain, and the web-safe one that also escapes '/').
        JSONStyle simple = new JSONStyle(JSONStyle.FLAG_PROTECT_KEYS);
        JSONStyle aggressive = new JSONStyle(JSONStyle.FLAG_PROTECT_KEYS | JSONStyle.FLAG_AGRESSIVE);
        JSONStyle strict = new JSONStyle(0);
        JSONStyle web = new JSONStyle(JSONStyle.FLAG_PROTECT_4WEB);
        // stringPool and charPool hold the two relaxed checks, identityKeys holds the always-quote
        // check, bufferPool holds the web-safe escaper and numberPool holds the plain one.
        stringPool = simple::mustProtectKey;
        identityKeys = strict::mustProtectKey;
        charPool = aggressive::mustProtectKey;
        bufferPool = web::escape;
        numberPool = strict::escape;
    }
}
