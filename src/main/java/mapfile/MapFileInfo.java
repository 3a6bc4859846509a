package mapfile;

/**
 * Contains all immutable metadata for a particular map file.
 */
public final class MapFileInfo {
    /**
     * Bounding box of the map file.
     */
    public final org.mapsforge.core.model.BoundingBox boundingBox;
    /**
     * Comment text from the map file header, might be null.
     */
    public final String comment;
    /**
     * Creating user name from the map file header, might be null.
     */
    public final String createdBy;
    /**
     * True if the map file includes debug information, false otherwise
     */
    public final boolean debugFile;

    /**
     * File version number of the map file.
     */
    public final int fileVersion;
    /**
     * Preferred language for names, might be null.
     */
    public final String languagePreference;

    /**
     * Date of the map data.
     */
    public final long mapDate;

    /**
     * POI tags which are used in the map file.
     */
    public final org.mapsforge.core.model.Tag[] poiTags;
    /**
     * validateHeader only builds this with the name "Mercator".
     */
    public final String projection;

    /**
     * Way tags which are used in the map file.
     */
    public final org.mapsforge.core.model.Tag[] wayTags;

    /**
     * Copies from the builder; the tag arrays are shared, not copied. Start position and start
     * zoom level are not carried over.
     */
    public MapFileInfo(MapFileInfoBuilder mapFileInfoBuilder) {
        this.comment = mapFileInfoBuilder.optionalFields.comment;
        this.createdBy = mapFileInfoBuilder.optionalFields.createdBy;
        this.debugFile = mapFileInfoBuilder.optionalFields.hasDebugFile;
        this.fileVersion = mapFileInfoBuilder.fileVersion;
        this.languagePreference = mapFileInfoBuilder.optionalFields.languagePreference;
        this.boundingBox = mapFileInfoBuilder.boundingBox;
        this.mapDate = mapFileInfoBuilder.mapDate;
        this.poiTags = mapFileInfoBuilder.poiTags;
        this.projection = mapFileInfoBuilder.projectionName;
        this.wayTags = mapFileInfoBuilder.wayTags;
    }
}
