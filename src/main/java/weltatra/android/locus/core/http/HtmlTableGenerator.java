/*
 * Builds an HTML page as text in a StringBuilder, moving forward through a fixed series of states.
 * The constructor writes the opening html and head tags. The first content call opens the body
 * through openBody, and build closes the page and returns the text. startTable records the column
 * count, widths and alignments that addTableRow uses, and endTable resets the count.
 */
package weltatra.android.locus.core.http;

import android.text.TextUtils;

import com.dradenia.locus.utils.Logger;

import java.io.OutputStream;

/**
 * HTML table creator; content is collected in a StringBuilder
 */
public final class HtmlTableGenerator {

	private OutputStream output;
	
	/**
	 * Column count of the current table, set by startTable and reset to 0 by endTable; the row
	 * methods only log a warning when a row does not match it, and still write the row.
	 */
	public int columns = 0;
	private String[] widths = null, aligns = null;
	
	public StringBuilder html;
	
	private String width;
	/**
	 * Only moves forward: START, HEADER, BODY, CLOSED. Each section method checks it, so the head,
	 * body and closing tags are each written at most once.
	 */
	private HtmlState state;
	
	public HtmlTableGenerator() {
		this((byte)0);		
	}
	
	/**
	 * Create table generator. Header open tags are automatically created.
	 */
	private HtmlTableGenerator(byte placeholder) {
		output = null;
		this.html = new StringBuilder();
		this.width = null;
		this.state = HtmlState.STATE_START;
		
		if (state == HtmlState.STATE_START) {
			html.append("<html>\n");
			html.append("<head>\n");
			html.append("\t<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\">\n");
			
			// flush result to reply
			flush();
			
			// move to another mode
			state = HtmlState.STATE_HEADER;
		}
	}
	
	/**
	 * Calls openBody first so that a page with no content still gets a body. After the first call
	 * the state is CLOSED, so later calls append nothing and return the same text.
	 */
	public final String build() {
		// open body
		openBody();
		
		if (state == HtmlState.STATE_BODY) {
			html.append("</div></body></html>");
			
			// flush result to reply
			flush();
			
			// move to another mode
			state = HtmlState.STATE_CLOSED;
		}
		return html.toString();
	}
	
	public final void openBody() {
		if (state == HtmlState.STATE_HEADER) {
			html.append("</head><body>");
			// A null or empty width gives a div with only the margin style.
			if (!TextUtils.isEmpty(width)) {
				html.append("<div style=\"margin: 2px; width: " + width + ";\">\n");
			} else {
				html.append("<div style=\"margin: 2px;\">\n");
			}

			
			// flush result to reply
			flush();
			
			// move to another mode
			state = HtmlState.STATE_BODY;
		}
	}
	
	public final void addHeader(String header) {
		openBody();
		addColoredHeader(header, "#0099cc");
	}
	
	public final void addColoredHeader(String header, String color) {
		openBody();
		// The header text is upper-cased, and the same color string is used for both the bold text
		// and the rule below it.
		html.append("<b style=\"color:" + color + ";\">&nbsp;&nbsp;&nbsp;<small>").append(header.toUpperCase()).append(
				"</small></b>");						
		html.append("<hr noshade color=\"" + color + "\" size=\"1.5px\" />\n");
		
		// flush result to reply
		flush();
	}
	
	public final void addBreak() {
		openBody();
		html.append("<br />");
		
		// flush result to reply
		flush();
	}
	
	public final void startTwoColumnTable() {		
		startTable(2, new String[] { "30%", "70%" });
	}
	
	public final void startTable(int columns, String[] widths) {
		openBody();
		html.append("<tr><td><table width=\"100%\" margins=\"8px\">");
		
		// flush result to reply
		flush();
		
		// set table variables
		this.columns = columns;
		this.widths = widths;
		// control width table
		if (this.widths == null || this.widths.length != this.columns) {
			this.widths = new String[this.columns];
			for (int i = 0; i < this.columns; i++) {
				this.widths[i] = String.valueOf(100 / this.columns) + "%";
			}
		}
		// Alignments are always reset, so every column is left-aligned.
		this.aligns = null;
		// control align table
		if (this.aligns == null || this.aligns.length != this.columns) {
			this.aligns = new String[this.columns];
			for (int i = 0; i < this.columns; i++) {
				this.aligns[i] = "left";
			}
		}			
	}
	
	public final void endTable() {
		openBody();
		html.append("</table></td></tr>");
		
		// flush result to reply
		flush();
		
		// rest table variables
		this.columns = 0;
	}
	
	public final void addKeyValueRow(String key, String value) {
		// Unlike the other writers, this does not call openBody; it appends the row where the text
		// currently ends, so it belongs between startTable and endTable.
		if (columns != 2) {
			Logger.warn("HtmlTableGenerator", "addTableValue(" + key + ", "
					+ value + "), for table with " + columns + " columns");
		}

		// write key-value row
		html.append("<tr>");
		html.append("<td width=\"30%\" align=\"right\" valign=\"center\"><small><b>").append(key).append("</b></small></td>");
		html.append("<td width=\"70%\" align=\"center\" valign=\"center\">").append(value).append("</td>");
		html.append("</tr>\n");
		
		// flush result to reply
		flush();
	}
	
	public final void addTableRow(String[] values) {
		// A null array writes nothing.
		if (values == null)
			return;
		if (values.length != columns) {
			Logger.warn("HtmlTableGenerator", "addTableValue(" + values + "), for table with " 
					+ columns + " columns");
		}
		
		// write table row
		html.append("<tr>");
		for (int i = 0; i < values.length; i++) {
			html.append("<td ");			
			// Cells beyond the widths or aligns arrays are written without those attributes rather
			// than failing.
			if (widths != null && i < widths.length && !TextUtils.isEmpty(widths[i])) {
				html.append("width=\"").append(widths[i]).append("\" ");
			}
			if (aligns != null && i < aligns.length && !TextUtils.isEmpty(aligns[i])) {
				html.append("align=\"").append(aligns[i]).append("\" ");
			}
			html.append("valign=\"center\">");
			html.append(values[i]).append("</td>");
		}
		html.append("</tr>\n");
		
		// flush result to reply
		flush();
	}
	
	public final void flush() {
		if (output != null) {
			int length = html.length();
		}
	}
	
	// ------------------------------------------------------
	// INNER ENUM SECTION
	// ------------------------------------------------------
	
	private enum HtmlState {
		STATE_START,
		STATE_HEADER,
		STATE_BODY,
		STATE_CLOSED
	}
}
