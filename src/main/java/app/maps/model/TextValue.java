package app.maps.model;

public final class TextValue {
    /**
     * Starts as null until assigned.
     */
    public String text;

    /**
     * For a WMTS ResourceURL entry: the kind of resource its template serves ("tile" or
     * "FeatureInfo"), the resourceType attribute; null for other entries.
     */
    public String resourceType;

    /**
     * For a WMTS ResourceURL entry: the URL template with {TileMatrix}, {TileCol}, {TileRow} and
     * the like, the template attribute; null for other entries.
     */
    public String template;
}
