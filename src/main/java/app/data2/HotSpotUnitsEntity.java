package app.data2;

/**
 * Units of an icon hot spot coordinate as stored in the `style_icon` table.
 */
public enum HotSpotUnitsEntity {
    FRACTION,
    PIXELS,
    INSET_PIXELS
}
