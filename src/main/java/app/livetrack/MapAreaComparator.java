package app.livetrack;

import java.util.Comparator;

import app.map.draw.LabelItem;
import app.map.layers.OnlineMapLayer;
import app.nortarex.DualAdapterItem;
import app.nortarex.DualAdapterSubItem;
import com.dradenia.locus.api.v2.server.data.AStoreData;
import com.dradenia.locus.api.v2.server.data.StoreDataLabel;
import com.dradenia.locus.maps.sources.manager.MapSourceInfo;

/**
 * Orders map areas, map lists and their labels; one kind number per list that is sorted.
 */
public final class MapAreaComparator implements Comparator<Object> {

    public final int kind;

    public MapAreaComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 1:
            case 4:
                // map manager groups and WMS provider items: by name, ignoring case
                return compareNames(((DualAdapterItem) a).name, ((DualAdapterItem) b).name);
            case 2: {
                // maps of one folder: the largest area (the whole map) first, smaller parts after
                double area1 = ((MapSourceInfo) a).getCoverage().getArea();
                double area2 = ((MapSourceInfo) b).getCoverage().getArea();
                int byArea = Double.compare(area2, area1);
                if (byArea != 0) {
                    return byArea;
                }
                return compareNames(((MapSourceInfo) a).title, ((MapSourceInfo) b).title);
            }
            case 3: {
                // online map rows of a group: by their priority (the rank in the recently and most
                // used groups), then by name
                Integer prio1 = ((DualAdapterSubItem) a).extraId;
                Integer prio2 = ((DualAdapterSubItem) b).extraId;
                int byPriority = Integer.compare(prio1 != null ? prio1 : 0, prio2 != null ? prio2 : 0);
                if (byPriority != 0) {
                    return byPriority;
                }
                return compareNames(((DualAdapterItem) a).name, ((DualAdapterItem) b).name);
            }
            case 8:
            case 9: {
                // online maps: by name ignoring case (maps of the same name stay together), then
                // by their default priority
                OnlineMapLayer map1 = (OnlineMapLayer) a;
                OnlineMapLayer map2 = (OnlineMapLayer) b;
                int byName = compareNames(map1.name, map2.name);
                if (byName != 0) {
                    return byName;
                }
                return Integer.compare(map1.defaultPriority, map2.defaultPriority);
            }
            case 12: {
                // rows of a map items group: folders before files, each by name ignoring case
                entries.ItemEntry item1 = (entries.ItemEntry) a;
                entries.ItemEntry item2 = (entries.ItemEntry) b;
                boolean folder1 = item1 instanceof entries.FolderEntry;
                boolean folder2 = item2 instanceof entries.FolderEntry;
                if (folder1 != folder2) {
                    return folder1 ? -1 : 1;
                }
                return compareNames(item1.file.getName(), item2.file.getName());
            }
            case 17: {
                // store labels: by category, then by name
                StoreDataLabel label1 = (StoreDataLabel) a;
                StoreDataLabel label2 = (StoreDataLabel) b;
                int byCategory = Integer.compare(label1.getCategoryCode(), label2.getCategoryCode());
                if (byCategory != 0) {
                    return byCategory;
                }
                return compareNames(label1.getName(), label2.getName());
            }
            case 20:
                // store items on the device: by name, ignoring case
                return compareNames(((AStoreData) a).getName(), ((AStoreData) b).getName());
            case 22: {
                // map labels: top to bottom, then left to right, so close labels end up next to
                // each other
                LabelItem label1 = (LabelItem) a;
                LabelItem label2 = (LabelItem) b;
                int byY = Float.compare(label1.anchorY, label2.anchorY);
                if (byY != 0) {
                    return byY;
                }
                return Float.compare(label1.anchorX, label2.anchorX);
            }
            default:
                throw new IllegalStateException("unknown comparator kind " + kind);
        }
    }

    private static int compareNames(CharSequence name1, CharSequence name2) {
        String text1 = name1 != null ? name1.toString() : "";
        String text2 = name2 != null ? name2.toString() : "";
        return text1.compareToIgnoreCase(text2);
    }
}
