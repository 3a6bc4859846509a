package app.diskimage;

/**
 * One opened sub-file of a Garmin IMG map: a reader over its bytes and its parsed header (TreHeader,
 * RgnHeader, LblHeader or NetHeader by the sub-file's type; null when not parsed).
 * from its callers (ResourceBundle's tree/rgn/lbl/net; DiskImageDecoder reads each as the pair of its
 * reader and header, TileSource the TRE one's header).
 */
public final class ImgSubFile {
    public final SubFileEntry entry;
    public final SubFileReader reader;
    public final Object header;

    public ImgSubFile(SubFileEntry entry, SubFileReader reader, Object header) {
        this.entry = entry;
        this.reader = reader;
        this.header = header;
    }
}
