package app.crs3;

/**
 * A row of the coordinate system chooser list: a HeaderItem (section title) or a CrsEntry (one
 * selectable coordinate system).
 */
public interface CrsOption {
}
