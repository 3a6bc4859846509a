package app.locus.util2;

/**
 * Settings of an item that its info file (the "&lt;name&gt;.info" XML beside the item, see
 * LocusUtils.saveItemInformation) carries for the app. The info file has no element of its own for
 * them: they are kept among the item's extra values, which ItemSerializer.toXml writes as
 * {@code <extra key="...">} elements and ItemXmlHandler reads back into MapFileInfo.extras.
 * From its caller: LocalTrackRecorder shows a restored archive on the map when its info says the
 * item is visible. Judgement call (settings decision): the plain key "visible", default off.
 */
public final class ItemSettings {

    /** Extra value that holds {@link #visible} ("true" or absent). */
    public static final String KEY_VISIBLE = "visible";

    /** Whether the item is shown on the map when it is loaded. */
    public boolean visible;

    /** Takes the settings from the extra values of a read item. */
    public void readFrom(MapFileInfo item) {
        visible = Boolean.parseBoolean(item.extras.get(KEY_VISIBLE));
    }

    /** Puts the settings among the extra values of an item that is about to be written. */
    public void writeTo(MapFileInfo item) {
        if (visible) {
            item.extras.put(KEY_VISIBLE, "true");
        } else {
            item.extras.remove(KEY_VISIBLE);
        }
    }
}
