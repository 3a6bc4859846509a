/*
 * Offers the icons stored in a user's icon archive file to the picker. Each method opens its own
 * ZippedIconSource on the file and closes it before returning. The constructor reads the title and
 * description once, createAdapter groups archive entries by the archive's catalog, and
 * setupInfoButton reads the info text for the button. Equality and hashing depend only on the
 * file.
 */
package app.icons;

import android.content.Context;
import android.widget.ImageButton;

import app.context.ResourceUtils;
import app.dialog.BaseDrawerActivity;
import app.graphics.IconBuilder;
import app.graphics.ThemeColors;
import app.locus.intents.IntentApiHelper;
import kotlin.collections.CollectionsKt;
import app.locus.util2.MapFileInfo;
import app.locus.util2.NamedListHolder;
import app.locus.util2.NamedValueHolder;
import app.locus.util2.StringPrefMap;
import app.quickadd.ActionClickListener;
import app.searchpager.SwitchLambda;
import java.util.Comparator;
import app.connectivity.StringUtils;
import kotlin.text.StringsKt;
import app.util12.DynamicHolder;


import datastore.MessageFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;

import weltatra.android.locus.R;

public final class ZippedIconSet extends IconSet {

    public final File iconsFile;
    public final String title;
    /**
     * Stays null unless the archive's description has text; the title falls back to an empty
     * string when the archive has no metadata item.
     */
    public String infoText;

    public ZippedIconSet(File iconsFile) {
        this.iconsFile = iconsFile;
        ZippedIconSource zippedIconSource = new ZippedIconSource(iconsFile);
        MapFileInfo mapFileInfo = zippedIconSource.getMetadata().item;
        String text = "";
        this.title = mapFileInfo != null ? ((StringPrefMap) mapFileInfo.name).getValue() : "";
        if (StringUtils.hasText(mapFileInfo != null ? mapFileInfo.getDescription() : null)) {
            if (mapFileInfo != null) {
                String description = mapFileInfo.getDescription();
                if (description != null) {
                    text = description;
                }
            }
            this.infoText = text;
        }
        zippedIconSource.close();
    }

    @Override
    public IconPickerAdapter createAdapter(Context context, SwitchLambda listener) {
        ArrayList list = new ArrayList<>();
        ZippedIconSource zippedIconSource = new ZippedIconSource(this.iconsFile);
        ArrayList iconEntries = zippedIconSource.iconEntries;
        ArrayList remaining;
        if (iconEntries != null) {
            // A working copy of the entries, so claimed entries can be removed without touching
            // the source's own list.
            remaining = new ArrayList<>(iconEntries);
        } else {
            remaining = new ArrayList<>();
        }
        for (NamedListHolder group : (ArrayList<NamedListHolder>) zippedIconSource.getMetadata().catalog.groups) {
            ArrayList groupIcons = group.entries;
            ArrayList matched = new ArrayList<>();
            for (NamedValueHolder icon : (ArrayList<NamedValueHolder>) groupIcons) {
                // take the entry only if exactly one has this name
                Iterator iterator = remaining.iterator();
                Object single = null;
                boolean found = false;
                Object candidate = null;
                while (true) {
                    if (!iterator.hasNext()) {
                        if (found) {
                            single = candidate;
                        }
                        break;
                    }
                    Object next = iterator.next();
                    ZipEntry nextEntry = (ZipEntry) next;
                    // Names must match the catalog entry exactly, including case, unlike the
                    // prefix match the built-in POI set uses.
                    if (!icon.name.equals(nextEntry.getName())) {
                        continue;
                    }
                    if (found) {
                        break;
                    }
                    found = true;
                    candidate = next;
                }
                ZipEntry entry = (ZipEntry) single;
                if (entry != null) {
                    matched.add(entry);
                }
            }
            if (!matched.isEmpty()) {
                // A catalog sort order of content, in any letter case, keeps the catalog's order;
                // any other value sorts the group by entry name ignoring case, so b.png and A.png
                // come out as A.png then b.png.
                List sorted = zippedIconSource.getMetadata().catalog.sortOrder.equalsIgnoreCase("content")
                        ? matched
                        : CollectionsKt.sortedWith(matched, Comparator.comparing((ZipEntry e) -> e.getName(), String.CASE_INSENSITIVE_ORDER));
                IconSet.addZippedItems(((StringPrefMap) group.a).getValue(), list, zippedIconSource, sorted);
                // Claimed entries are removed only after the whole group is matched, so later
                // groups cannot reuse them and they do not reappear under the various group.
                remaining.removeAll(matched);
            }
        }
        if (!remaining.isEmpty()) {
            String stringRes = ResourceUtils.getStringRes(R.string.various);
            // Entries that no catalog group claimed come last, under the various title, in the
            // source's entry order.
            IconSet.addZippedItems(stringRes, list, zippedIconSource, remaining);
        }
        IconPickerAdapter adapter = new IconPickerAdapter(context, list);
        // from its callers: the merged lambda bn0_2 (case 29) is the icon click; its flag (false)
        // shows no use here and is not kept
        adapter.clickListener = new ZippedIconClickListener(zippedIconSource, listener);
        // The long-click handler is a holder carrying the same source object that the click
        // listener receives.
        DynamicHolder holder = new DynamicHolder();
        holder.value = zippedIconSource;
        adapter.longClickListener = holder;
        zippedIconSource.close();
        return adapter;
    }

    @Override
    public void setupInfoButton(BaseDrawerActivity activity, ImageButton imageButton) {
        ZippedIconSource zippedIconSource = new ZippedIconSource(this.iconsFile);
        MapFileInfo mapFileInfo = zippedIconSource.getMetadata().item;
        String infoText;
        if (mapFileInfo != null) {
            infoText = mapFileInfo.getInfoText();
            // A blank info text counts as missing, and both missing cases show the no-information
            // string instead.
            if (StringsKt.isBlank(infoText)) {
                infoText = null;
            }
            if (infoText == null) {
                infoText = ResourceUtils.getStringRes(R.string.no_available_information_at_this_point);
            }
        } else {
            infoText = ResourceUtils.getStringRes(R.string.no_available_information_at_this_point);
        }
        // The archive is closed before any view work, so only the extracted text is kept for the
        // click handler.
        zippedIconSource.close();
        IntentApiHelper.showViewWithCallback(imageButton, null);
        IconBuilder iconBuilder = new IconBuilder();
        iconBuilder.iconRes = -1;
        Integer value = R.drawable.ic_info;
        // The button shows the info drawable with the default tint; clicking it hands the
        // activity, the text and this set to ActionClickListener.
        iconBuilder.iconRes = value != null ? value.intValue() : R.drawable.var_empty;
        iconBuilder.tint = ThemeColors.DEFAULT;
        iconBuilder.applyTo(imageButton);
        imageButton.setOnClickListener(new ActionClickListener(6, activity, infoText, this));
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            // Two sets are equal when they point at the same file, whatever their titles.
            return o instanceof ZippedIconSet && this.iconsFile.equals(((ZippedIconSet) o).iconsFile);
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.iconsFile.hashCode();
    }

    @Override
    public String toString() {
        return v1.HashUtils.wrap(this.iconsFile, "ZIPPED_ICONS(iconsFile=", ")");
    }
}
