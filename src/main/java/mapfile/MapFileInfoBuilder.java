/*
 * Mutable holder that validateHeader fills field by field while parsing, then passes to the
 * MapFileInfo constructor, which copies its values.
 */
package mapfile;

/**
 * Builds a MapFileInfo instance.
 */
public final class MapFileInfoBuilder {

    public org.mapsforge.core.model.BoundingBox boundingBox;
    public int fileVersion;
    public long mapDate;
    public OptionalFields optionalFields;
    public org.mapsforge.core.model.Tag[] poiTags;
    public String projectionName;
    public org.mapsforge.core.model.Tag[] wayTags;
}
