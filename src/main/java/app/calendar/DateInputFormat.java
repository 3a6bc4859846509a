/*
 * Immutable description of a date entry pattern and its delimiter character. The form without
 * delimiters is computed once, at construction.
 */
package app.calendar;

public final class DateInputFormat {
    /**
     * Visual date pattern with delimiters.
     */
    public final String pattern;

    /**
     * Delimiting character.
     */
    public final char delimiter;

    /**
     * Visual date pattern without delimiters.
     */
    public final String patternWithoutDelimiters;

    public DateInputFormat(String pattern, char delimiter) {
        this.pattern = pattern;
        this.delimiter = delimiter;
        // Removes every occurrence of the delimiter, matching case-sensitively. For example,
        // "dd/MM/yyyy" with '/' gives "ddMMyyyy". If the delimiter does not occur, the pattern is
        // kept as it is.
        this.patternWithoutDelimiters = kotlin.text.StringsKt.replace(pattern, String.valueOf(delimiter), "", false);

    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DateInputFormat)) return false;

        DateInputFormat otherFormat = (DateInputFormat) other;
        // patternWithoutDelimiters is left out of equals and hashCode, because it follows from
        // pattern and delimiter.
        if (!this.pattern.equals(otherFormat.pattern)) return false;
        if (this.delimiter != otherFormat.delimiter) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int patternHash = this.pattern.hashCode();
        int result = patternHash * 31 + Character.hashCode(this.delimiter);
        return result;
    }

    @Override
    public String toString() {
        return "DateInputFormat(patternWithDelimiters=" + this.pattern + ", delimiter=" + this.delimiter + ")";
    }
}
