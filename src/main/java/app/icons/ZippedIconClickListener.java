package app.icons;

import app.listing.ItemActionListener;
import app.listing.ListItemParams;
import app.searchpager.SwitchLambda;

import java.util.zip.ZipEntry;

/**
 * The click of a zipped icon set's picker (ZippedIconSet): hands the tapped icon to the picker's
 * listener as an icon of the external packs (IconPackType.CUSTOM), named the way the app names an
 * icon inside a zip file, "file:" + the zip's file name + ":" + the entry's name (as the zipped
 * sets' long click loads it, DynamicHolder, and as IntentApiHelper and UtilsGUI name such icons).
 * The item's payload is the icon's ZipEntry (IconSet.addZippedItems).
 */
public final class ZippedIconClickListener implements ItemActionListener {

    /** Source of the set; only its file's name is read, so the source may be closed. */
    public final ZippedIconSource source;
    /** The picker's listener (the built-in sets hand their icons to it the same way). */
    public final SwitchLambda listener;

    public ZippedIconClickListener(ZippedIconSource source, SwitchLambda listener) {
        this.source = source;
        this.listener = listener;
    }

    @Override
    public void onAction(IconPickerAdapter adapter, ListItemParams item) {
        ZipEntry entry = (ZipEntry) item.payload;
        String name = "file:" + source.file.getName() + ":" + entry.getName();
        listener.invoke(new SourceIcon(IconPackType.CUSTOM, name));
    }
}
