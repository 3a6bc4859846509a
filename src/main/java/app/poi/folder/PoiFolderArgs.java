package app.poi.folder;

/** Arguments for displaying POI folder details */
public final class PoiFolderArgs {

    /**
     * Detail mode
     */
    public final int type;

    /**
     * ID of parent folder
     */
    public final long rootId;

    /**
     * ID if called from specific sub folders. Otherwise -1
     */
    public final long subId;

    /**
     * Parameter order differs from field order: rootId, then type, then subId.
     */
    public PoiFolderArgs(long rootId, int type, long subId) {
        this.type = type;
        this.rootId = rootId;
        this.subId = subId;
    }
}
