package mapfile;

/**
 * Builds a MapFileInfo instance.
 */
public final class MapFileInfoBuilder {

    /**
     * Filled field by field by validateHeader, then turned into a MapFileInfo.
     */
    public er0.a_2 boundingBox;
    public int fileVersion;
    public long mapDate;
    public OptionalFields optionalFields;
    public er0.j_2[] poiTags;
    public String projectionName;
    public er0.j_2[] wayTags;
}
