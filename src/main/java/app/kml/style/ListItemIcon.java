package app.kml.style;

/**
 * One ItemIcon of a KML ListStyle, kept in document order in {@link KmlItemList#items}. Its child
 * tags (state, href) are read by the parser but not kept, so the entry holds no values.
 */
public final class ListItemIcon {
}
