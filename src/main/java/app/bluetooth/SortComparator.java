/*
 * Comparator whose mode picks one of three orderings over a shared list. Mode 0 puts pairs whose
 * second value matches a list string first. Mode 1 orders folder ids by their level in the list,
 * deepest first. Any other mode orders SourceOption items by the position of their id in the list,
 * with unlisted ids last. The list is read on every compare, so changing it during a sort changes
 * the order.
 */
package app.bluetooth;

import com.dradenia.android.library.dbData.domain.model.FolderHierarchy;
import com.dradenia.android.library.dbData.domain.model.FolderHierarchyKt;

import app.values.Pair2;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import kotlin.text.StringsKt;

import app.getlocation.SourceOption;

public final class SortComparator implements Comparator {
    /**
     * Only 0 and 1 have their own branch; every other value, including 2, uses the list-position
     * ordering.
     */
    public final int mode;
    public final List list;

    public SortComparator(List list, int i) {
        this.mode = i;
        this.list = list;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.mode) {
            case 0: {
                // items whose value matches an entry of the list (ignoring case) go first
                Pair2 pair1 = (Pair2) b;
                List list = this.list;
                String name1 = (String) pair1.getSecond();
                boolean z = false;
                if (!list.isEmpty()) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        String s = (String) it.next();
                        if (name1 != null && StringsKt.equals(name1, s, true)) {
                            z = true;
                            break;
                        }
                    }
                }
                Boolean boolValueOf = Boolean.valueOf(z);
                Pair2 pair2 = (Pair2) a;
                String name2 = (String) pair2.getSecond();
                boolean zEquals = false;
                if (!list.isEmpty()) {
                    Iterator it2 = list.iterator();
                    while (it2.hasNext()) {
                        String s = (String) it2.next();
                        if (name2 != null && StringsKt.equals(name2, s, true)) {
                            zEquals = true;
                            break;
                        }
                    }
                }
                return boolValueOf.compareTo(Boolean.valueOf(zEquals));
            }
            case 1:
                // A folder not found in the list counts as level 0. Comparing b's level against
                // a's gives descending order: a at level 2 and b at level 1 yield 1.compareTo(2) =
                // -1, so a comes first.
                FolderHierarchy folder = FolderHierarchyKt.getFolder(this.list, (UUID) b);
                int level = 0;
                Integer numValueOf = folder != null ? Integer.valueOf(folder.getLevel()) : 0;
                FolderHierarchy folder2 = FolderHierarchyKt.getFolder(this.list, (UUID) a);
                if (folder2 != null) {
                    level = folder2.getLevel();
                }
                return numValueOf.compareTo(Integer.valueOf(level));
            case 2:
                // An id missing from the list (indexOf -1) becomes Integer.MAX_VALUE, so it sorts
                // after every listed id. With list [x, y], a with id y (index 1) and b with an
                // unlisted id compare as 1 against MAX_VALUE, a negative result. Two unlisted ids
                // compare equal.
                Integer numValueOf2 = Integer.valueOf(this.list.indexOf(((SourceOption) a).getId()));
                if (numValueOf2.intValue() == -1) {
                    numValueOf2 = null;
                }
                Integer numValueOf3 = numValueOf2 != null ? numValueOf2 : Integer.MAX_VALUE;
                Integer numValueOf4 = Integer.valueOf(this.list.indexOf(((SourceOption) b).getId()));
                if (numValueOf4.intValue() == -1) {
                    numValueOf4 = null;
                }
                return numValueOf3.compareTo(Integer.valueOf(numValueOf4 != null ? numValueOf4.intValue() : Integer.MAX_VALUE));
            default:
                // Same ordering as mode 2.
                Integer numValueOf5 = Integer.valueOf(this.list.indexOf(((SourceOption) a).getId()));
                if (numValueOf5.intValue() == -1) {
                    numValueOf5 = null;
                }
                Integer numValueOf6 = numValueOf5 != null ? numValueOf5 : Integer.MAX_VALUE;
                Integer numValueOf7 = Integer.valueOf(this.list.indexOf(((SourceOption) b).getId()));
                if (numValueOf7.intValue() == -1) {
                    numValueOf7 = null;
                }
                return numValueOf6.compareTo(Integer.valueOf(numValueOf7 != null ? numValueOf7.intValue() : Integer.MAX_VALUE));
        }
    }
}
