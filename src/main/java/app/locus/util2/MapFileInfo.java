package app.locus.util2;

import com.dradenia.android.library.attachments.data.BaseAttachment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Item meta-data of a map (or other downloadable item) file, as stored in its "info" file by
 * {@link ItemSerializer}: texts visible to the user (name, description, attribution per
 * language), creator and publisher, date, cover icon, extra key/values, attached media and the
 * store-item representation (store id, parameter, completeness, file name and length, keys).
 */
public final class MapFileInfo {

    /** Name of the item, per language. */
    public final StringPrefMap name = new StringPrefMap(1);

    /** Description of the item, per language. */
    public final StringPrefMap description = new StringPrefMap(1);

    /** Attribution (copyright) text of the item, per language. */
    public final StringPrefMap attribution = new StringPrefMap(1);

    /** Creator of the item, empty if unknown. */
    public String creator = "";

    /** Publisher of the item, empty if unknown. */
    public String publisher = "";

    /** Date of the item in ms, 0 if unknown. */
    public long date;

    /** URL of the cover image, empty if none. */
    public String icon = "";

    /** Extra key/value pairs. */
    public final HashMap<String, String> extras = new HashMap<>();

    /** Attached media (images and videos). */
    public final ArrayList<BaseAttachment> attachments = new ArrayList<>();

    // STORE ITEM

    /** Id of the item in the store, 0 if the item does not come from the store. */
    public long storeId;

    /** Parameter of the store item. */
    public int storeParam;

    /** True once the store item is complete. */
    public boolean complete;

    /** Name of the file this item describes, empty if unknown. */
    public String fileName = "";

    /** Length of the file this item describes in bytes, 0 if unknown. */
    public long fileLength;

    /** First key of the store item. */
    public String storeKeyA;

    /** Second key of the store item. */
    public String storeKeyB;

    /** True if the file must not be modified (map sources do not open it for writing). */
    public boolean readOnly;

    /** Key used to decrypt the content of the file (tile data), empty or null if not encrypted. */
    public String encryptionKey;

    public MapFileInfo() {
    }

    /**
     * Attached media.
     */
    public ArrayList<BaseAttachment> getAttachments() {
        return attachments;
    }

    /**
     * Description for the current language (or the default one), never null.
     */
    public String getDescription() {
        return description.getValue();
    }

    /**
     * Information text about the item: description, creator, publisher and attribution, each
     * non-empty part on its own line. Empty when nothing is known.
     */
    public String getInfoText() {
        StringBuilder sb = new StringBuilder();
        appendLine(sb, description.getValue());
        appendLine(sb, creator);
        appendLine(sb, publisher);
        appendLine(sb, attribution.getValue());
        return sb.toString();
    }

    private static void appendLine(StringBuilder sb, String text) {
        if (text == null || text.trim().length() == 0) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('\n');
        }
        sb.append(text);
    }
}
