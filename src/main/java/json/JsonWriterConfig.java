/*
 * Immutable writer settings decoded from an int bit set: which QuoteCheck applies to values and to
 * keys, which StringEscaper applies, and whether null values are skipped. writeString uses these
 * to write a value bare or quoted and escaped. DEFAULT (0) takes the strict check for both keys
 * and values plus the plain escaper. COMPACT (-1) sets every bit, so it takes the charPool check
 * for both, the web escaper and null skipping.
 */
package json;


import java.io.IOException;

public final class JsonWriterConfig {

    public static final JsonWriterConfig DEFAULT = new JsonWriterConfig(0);

    public static final JsonWriterConfig COMPACT = new JsonWriterConfig(-1);

    public final boolean skipNulls;

    public final QuoteCheck quoteCheck;

    public final QuoteCheck keyQuoteCheck;

    public final StringEscaper escaper;

    // each set bit of the flags relaxes quoting or escaping, bit 0x10 drops null values
    public JsonWriterConfig(int flags) {
        boolean strictKeys = (flags & 1) == 0;
        boolean strictValues = (flags & 4) == 0;
        boolean defaultEscaper = (flags & 2) == 0;
        skipNulls = (flags & 0x10) > 0;
        QuoteCheck relaxedCheck;
        // Bit 8 only picks which relaxed check is used, so it has an effect only together with bit
        // 1 or bit 4; flags of 8 alone leave both checks strict.
        if ((flags & 8) > 0) {
            relaxedCheck = JsonCharacters.charPool;
        } else {
            relaxedCheck = JsonCharacters.stringPool;
        }
        QuoteCheck strictCheck = JsonCharacters.identityKeys;
        if (strictValues) {
            quoteCheck = strictCheck;
        } else {
            quoteCheck = relaxedCheck;
        }
        if (strictKeys) {
            keyQuoteCheck = strictCheck;
        } else {
            keyQuoteCheck = relaxedCheck;
        }
        if (defaultEscaper) {
            escaper = JsonCharacters.numberPool;
            return;
        }
        escaper = JsonCharacters.bufferPool;
    }

    public final void writeString(String value, StringBuilder sb) throws IOException {
        // A value that passes the check is appended raw, with no escaping.
        if (!this.quoteCheck.needsQuotes(value)) {
            sb.append(value);
            return;
        }
        sb.append('\"');
        JsonWriterConfig defaultConfig = JsonValues.DEFAULT_CONFIG;
        // If a null value reaches the quoted branch, only the two quote marks are written.
        if (value != null) {
            this.escaper.escapeTo(value, sb);
        }
        sb.append('\"');
    }

}
