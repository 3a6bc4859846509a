package app.description2;

/**
 * Writes the rows of the generated description of a point or a track: HTML rows of the outer
 * {@code <table width="100%">} that {@link DescriptionBuilder} opens. Plain rows span the whole
 * width; value rows (a label on the left, one or two values aligned right) go into a nested table
 * opened by {@link #startSection()} and closed by {@link #endSection()}.
 */
public final class DescriptionTable {

    /** Builder the rows are appended to. */
    public final StringBuilder html;

    /**
     * The form the compiled callers use (Kotlin's default-argument constructor): the mask
     * {@code defaults} leaves the optional parameters at their defaults, so only the builder counts.
     */
    public DescriptionTable(StringBuilder html, int defaults) {
        this.html = html;
    }

    /** Row with a single text (HTML) over the whole width. */
    public void appendHtml(String text) {
        html.append("<tr><td colspan=\"3\">").append(text).append("</td></tr>");
    }

    /** Row of a value table: label and one value. */
    public void addRow(String label, String value) {
        html.append("<tr><td>").append(label).append("</td>")
                .append("<td align=\"right\">").append(value).append("</td></tr>");
    }

    /** Row of a value table: label and two values (for example minimum and maximum). */
    public void addDoubleValueRow(String label, String value1, String value2) {
        html.append("<tr><td>").append(label).append("</td>")
                .append("<td align=\"right\">").append(value1).append("</td>")
                .append("<td align=\"right\">").append(value2).append("</td></tr>");
    }

    /**
     * Horizontal line over the whole width.
     *
     * @param size thickness of the line in pixels
     */
    public void addSeparator(int size) {
        html.append("<tr><td colspan=\"3\"><hr size=\"").append(size).append("\" /></td></tr>");
    }

    /** Starts a nested value table in a row over the whole width; close it with endSection. */
    public void startSection() {
        html.append("<tr><td colspan=\"3\"><table width=\"100%\">");
    }

    /** Ends a table started by startSection. */
    public void endSection() {
        html.append("</table></td></tr>");
    }
}
