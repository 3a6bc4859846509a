package app.connectivity;

/**
 * Supplies the value of a tile URL parameter (the {s} server part) for the tile x, y and zoom.
 * Online tile sources (TemplateTileSource, QuadKeyTileSource) call it for every tile URL.
 */
public abstract class UrlParamProvider {

    /**
     * Value of the parameter for the tile at x, y on zoom level z.
     */
    public abstract String getValue(int x, int y, int z);

    /**
     * True when the text is not null and holds something other than white space.
     */
    public static boolean hasText(CharSequence text) {
        return StringUtils.hasText(text);
    }
}
