package app.locus.ui;

/**
 * An entry of the coordinate-system list: a {@link Header2} that opens a group, or a
 * {@link SystemInfo} for one coordinate format.
 */
public interface CoordinateListItem {
}
