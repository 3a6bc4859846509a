package app.net2;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.Locale;

import v1.HashUtils;

/**
 * Special HTML builder
 */
public final class HtmlBuilder {

    /**
     * Array for columns widths in priority.
     */
    @SuppressWarnings("all")
    public String[] widths = new String[0];

    /**
     * Array for columns alignment horizontally (center, left, right).
     */
    @SuppressWarnings("all")
    public String[] alignments = new String[0];

    /**
     * Number of cells each row should have; startTable sets it and addRow checks it.
     */
    @SuppressWarnings("all")
    public int columnCount;

    /**
     * Buffer for building HTML output.
     */
    public final StringBuilder buffer = new StringBuilder();

    /**
     * Starts in HEADER because the constructor leaves the head section open.
     */
    @SuppressWarnings("all")
    public DocumentPhase phase = DocumentPhase.HEADER;

    public HtmlBuilder() {
        // Opens html and head. The head stays open until ensureBodyStarted closes it.
        HashUtils.appendLines(
                buffer,
                "<html>\n",
                "<head>\n",
                "\t<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\">\n");
    }

    /**
     * Adds a new data row into current output.
     * @param data the data to add
     */
    public final void addRow(String[] data) {
        // A size mismatch is only logged. The row is still written with data.length cells.
        if (data.length != columnCount) {
            // warning is written only if the category allows this level
            LogCategory category = LogCategory.f;
            if (category.b.a <= 5) {
                ILogger logger = Logger.a;
                (logger == null ? LoggerDefault.a : logger).c(Logger.a(category, null),
                        "addTableValue(), data.size=" + data.length + " != currentTableColumns=" + columnCount, null);
            }
        }
        buffer.append("<tr>");
        for (int i = 0; i < data.length; i++) {
            buffer.append("<td ");
            // Widths and alignments may be shorter than data. A missing or empty entry emits no
            // attribute.
            if (i < widths.length && widths[i].length() > 0) {
                buffer.append("width=\"").append(widths[i]).append("\" ");
            }
            if (i < alignments.length && alignments[i].length() > 0) {
                buffer.append("align=\"").append(alignments[i]).append("\" ");
            }
            // A null cell becomes an empty cell rather than the text "null".
            buffer.append("valign=\"center\">").append(data[i] == null ? "" : data[i]).append("</td>");
        }
        buffer.append("</tr>\n");
    }

    /**
     * Adds title to buffer.
     * @param title the title to add
     * @param color the title and hr color
     */
    public final void addTitle(String title, String color) {
        ensureBodyStarted();
        buffer.append("<b " + "style=\"color" + ":" + color + ";\">&nbsp;&nbsp;&nbsp;<small>")
                .append(title.toUpperCase(Locale.ROOT))
                .append("</small></b>")
                .append("<hr noshade color=\"" + color + "\" size=\"1.5px\" />\n");
    }

    /**
     * Only the first call in HEADER closes the head and opens the body and div. Every later call,
     * including in CLOSED, does nothing.
     */
    public final void ensureBodyStarted() {
        if (phase != DocumentPhase.HEADER) {
            return;
        }
        buffer.append("</head>")
                .append("<body>")
                .append("<div style=\"margin: 2px;\">\n");
        phase = DocumentPhase.BODY;
    }

    /**
     * Starts a new table in buffer.
     * @param column             number of columns
     * @param columnsPropeWeight array for columns weight in priority. Number of
     *                           values has to match columns!
     */
    public final void startTable(int column, String[] columnsPropeWeight) {
        ensureBodyStarted();
        // start new table
        buffer.append("<tr><td><table width=\"100%\" margins=\"8px\">");

        // adjust number of columns
        columnCount = column;

        // adjust proportional weigh
        if (columnsPropeWeight == null || columnsPropeWeight.length != column) {
            // Defaults apply when no widths are given or their count differs from column. Two
            // columns get 30%/70%; otherwise each column gets an equal integer share, e.g. 3
            // columns give 33% each.
            String[] arrayWeight;
            if (column == 2) {
                arrayWeight = new String[] {"30%", "70%"};
            } else {
                arrayWeight = new String[column];
                for (int i = 0; i < column; i++) {
                    arrayWeight[i] = (100 / column) + "%";
                }
            }
            columnsPropeWeight = arrayWeight;
        }
        widths = columnsPropeWeight;

        // define align
        String[] tmpAlignments = new String[column];

        // Every column starts left-aligned. Callers may replace alignments after startTable.
        for (int i = 0; i < column; i++) {
            tmpAlignments[i] = "left";
        }
        this.alignments = tmpAlignments;
    }

    /**
     * Closes the table that {@link #startTable(int, String[])} left open, if any; the body and
     * document stay open.
     */
    public final void closeOpenElements() {
        if (columnCount <= 0) {
            return;
        }
        buffer.append("</table></td></tr>\n");
        columnCount = 0;
    }
}
