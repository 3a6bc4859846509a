package weltatra.android.geoData;

/**
 * Base of the displayed geo objects (waypoints, routes, tracks): an id, a name and the styles
 * used to draw the object normally and when highlighted.
 */
public class GeoData {

	/**
	 * Identifier of the object; 0 until the object gets one (waypoints generate it from their
	 * coordinates, the database assigns its own).
	 */
	public long id;

	/**
	 * Name of the object, never null.
	 */
	public String name;

	/**
	 * Style used to draw the object, or null for the default look.
	 */
	public GeoFileStyle styleNormal;

	/**
	 * Style used to draw the object when highlighted, or null to use the normal one.
	 */
	public GeoFileStyle styleHighlight;

	public GeoData(String name) {
		setName(name);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	/**
	 * A null name is stored as an empty one.
	 */
	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	// HTML description helpers. Subclasses write their description as rows of an outer
	// "<table width=100%>": plain rows span the whole width, value tables are nested tables in
	// such a row, with the label on the left and the values aligned right.

	/**
	 * Row with a single text over the whole width.
	 */
	protected static void addValue(StringBuffer buff, String text) {
		buff.append("<tr><td colspan=\"3\">").append(text).append("</td></tr>");
	}

	/**
	 * Row of a value table: label and one value.
	 */
	protected static void addValue(StringBuffer buff, String label, String value) {
		buff.append("<tr><td>").append(label).append("</td>")
				.append("<td align=\"right\">").append(value).append("</td></tr>");
	}

	/**
	 * Row of a value table: label and two values (for example a column per variant).
	 */
	protected static void addValue(StringBuffer buff, String label, String value1, String value2) {
		buff.append("<tr><td>").append(label).append("</td>")
				.append("<td align=\"right\">").append(value1).append("</td>")
				.append("<td align=\"right\">").append(value2).append("</td></tr>");
	}

	/**
	 * Horizontal separator over the whole width.
	 *
	 * @param size thickness of the line in pixels
	 */
	protected static void addHorLine(StringBuffer buff, int size) {
		buff.append("<tr><td colspan=\"3\"><hr size=\"").append(size).append("\" /></td></tr>");
	}

	/**
	 * Starts a nested value table in a row over the whole width; close it with
	 * {@link #addEndTable(StringBuffer)}.
	 */
	protected static void addStartTable(StringBuffer buff) {
		buff.append("<tr><td colspan=\"3\"><table width=\"100%\">");
	}

	/**
	 * Ends a table started by {@link #addStartTable(StringBuffer)}.
	 */
	protected static void addEndTable(StringBuffer buff) {
		buff.append("</table></td></tr>");
	}
}
