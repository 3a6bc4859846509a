/*
 * Sorts three kinds of list entries by how they relate to a search key given at construction: map
 * sources by file path, app entries by package name, and cities by type and by where the key
 * appears in the local name. The kind chosen by the constructor selects the branch, and any kind
 * other than 0 or 1 compares City2 objects.
 */
package app.jobs;

import android.content.ComponentName;
import android.content.Intent;

import com.dradenia.locus.maps.sources.manager.MapSourceInfo;

import app.address2.City2;
import app.address2.OfflineGeocoder;
import app.camera8.LocusUtilKt;
import app.common.AppUtils;
import app.listing.ListItemParams;
import app.map.codec.MapSourceType;
import kotlin.text.StringsKt;

import java.util.Comparator;

public final class SourceComparator implements Comparator {
    /**
     * Fixed at construction; it selects which compare branch runs.
     */
    public final int kind;
    public final String comparatorKey;

    public SourceComparator(String comparatorKey, final int kind) {
        this.kind = kind;
        this.comparatorKey = comparatorKey;
    }

    /**
     * The geocoder is not kept; this constructor only fixes kind 2, the city ordering.
     */
    public SourceComparator(OfflineGeocoder geocoder, String comparatorKey) {
        this.kind = 2;
        this.comparatorKey = comparatorKey;
    }

    @Override
    // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        String key = this.comparatorKey;

        switch (this.kind) {
            case 0:
                MapSourceInfo info = (MapSourceInfo) obj;

                MapSourceInfo info2 = (MapSourceInfo) obj2;

                // Order: paths containing the key first, then DRADENIA sources, then file paths in
                // plain string order.
                boolean matchPath1 = StringsKt.contains(info.filePath, key, false);
                boolean matchPath2 = StringsKt.contains(info2.filePath, key, false);
                MapSourceType type1 = sourcetype.MapSourceTypes.getType(info);
                boolean isDradenia1 = type1 == MapSourceType.DRADENIA;
                MapSourceType type2 = sourcetype.MapSourceTypes.getType(info2);
                boolean isDradenia2 = type2 == MapSourceType.DRADENIA;

                if (matchPath1 && !matchPath2) {
                    return -1;
                } else if (!matchPath1 && matchPath2) {
                    return 1;
                } else if (isDradenia1 && !isDradenia2) {
                    return -1;
                } else if (!isDradenia1 && isDradenia2) {
                    return 1;
                } else {
                    return info.filePath.compareTo(info2.filePath);
                }
            case 1:
                ListItemParams item1 = (ListItemParams) obj;
                ListItemParams item2 = (ListItemParams) obj2;
                Object payload1 = item1.payload;
                // The payload must be an Intent with an explicit component. A null payload,
                // component or package throws NullPointerException, and any other payload type
                // throws ClassCastException.
                payload1.getClass();
                ComponentName component1 = ((Intent) payload1).getComponent();
                component1.getClass();
                final String pkg1 = component1.getPackageName();
                pkg1.getClass();

                // An item whose package contains the key sorts before one whose package does not.
                // Otherwise packages compare by name.
                boolean matchPkg1 = StringsKt.contains(pkg1, key, false);

                Object payload2 = item2.payload;
                payload2.getClass();
                ComponentName component2 = ((Intent) payload2).getComponent();
                component2.getClass();

                final String pkg2 = component2.getPackageName();
                pkg2.getClass();

                boolean matchPkg2 = StringsKt.contains(pkg2, key, false);
                if (matchPkg1 && !matchPkg2) {
                    return -1;
                } else if (!matchPkg1 && matchPkg2) {
                    return 1;
                } else {
                    return pkg1.compareTo(pkg2);
                }
            default:
                City2 city1 = (City2) obj;
                City2 city2 = (City2) obj2;
                // Lower type values sort first; only cities of equal type go on to be compared by
                // name.
                if (city1.type < city2.type) {
                    return -1;
                }
                if (city1.type > city2.type) {
                    return 1;
                }
                String name1 = city1.nameLocal;
                String name2 = city2.nameLocal;
                // A city whose name holds the key at an earlier index sorts first, so index 0
                // beats index 3. Equal indexes fall back to plain case-sensitive name order.
                int idx1 = LocusUtilKt.indexOfIgnoreCase(name1, key);
                int idx2 = LocusUtilKt.indexOfIgnoreCase(name2, key);
                if (idx1 < idx2) {
                    return -1;
                }
                if (idx1 > idx2) {
                    return 1;
                }
                return name1.compareTo(name2);
        }
    }
}
