/*
 * Shows a user-assembled list of SourceIcon objects in the icon picker, grouped into sections by
 * the pack type each icon reports, with value equality based on the title and the icon list.
 */
package app.icons;

import android.content.Context;

import app.compass.calibration.DeviceUtils;
import app.dispatch20.PathUtils;
import kotlin.enums.EnumEntries;
import app.listing.ListItemParams;
import java.util.Iterator;
import app.map.util.GeoHelper;
import app.platform.StateHolder;
import app.searchpager.SwitchLambda;
import app.values.LazyValue;

import java.util.ArrayList;

public final class CustomIconSet extends IconSet {

    public final String title;
    public final ArrayList icons;

    public CustomIconSet(String title, ArrayList icons) {
        this.title = title;
        // The list is stored by reference, so later changes the caller makes to it show up in the
        // picker and in equals and hashCode.
        this.icons = icons;
    }

    @Override
    public IconPickerAdapter createAdapter(Context context, SwitchLambda listener) {
        ArrayList list = new ArrayList<>();
        // Sections follow the enum's declaration order, and icons keep their list order within a
        // section; a pack type with no icons adds no header.
        EnumEntries entries = IconPackType.getEntries();
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            IconPackType group = (IconPackType) iterator.next();
            ArrayList groupIcons = new ArrayList<>();
            for (Object icon : icons) {
                if (((SourceIcon) icon).getSource() == group) {
                    groupIcons.add(icon);
                }
            }
            if (groupIcons.isEmpty()) {
                groupIcons = null;
            }
            if (groupIcons != null) {
                kotlin.Lazy defaults = ListItemParams.emptyText;
                list.add(DeviceUtils.textMessage(group.label));
                for (SourceIcon icon : (ArrayList<SourceIcon>) groupIcons) {
                    ListItemParams item = new ListItemParams(0L);
                    // The bitmap for every icon is loaded right here, while the adapter is being
                    // built.
                    item.extra = IconLoader.getIcon2(icon.iconName, null, false);
                    // Unlike the built-in sets, the payload is the SourceIcon object itself, not a
                    // name string.
                    item.payload = icon;
                    list.add(item);
                }
            }
        }
        IconPickerAdapter adapter = new IconPickerAdapter(context, list);
        adapter.clickListener = new StateHolder(listener, 21);
        adapter.longClickListener = new GeoHelper(8);
        return adapter;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object instanceof CustomIconSet) {
            CustomIconSet other = (CustomIconSet) object;
            if (this.title.equals(other.title) && this.icons.equals(other.icons)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since both depend only on title and icons.
        return this.icons.hashCode() + this.title.hashCode() * 31;
    }

    @Override
    public String toString() {
        return "CUSTOM(title=" + this.title + ", icons=" + this.icons + ")";
    }
}
