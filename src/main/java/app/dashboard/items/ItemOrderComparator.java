/*
 * Orders GeocacheLogsScreen values for sorting, with the comparison picked by mode. Mode 0 only
 * moves CHART ahead of the rest. Every other mode ranks screens by where their name sits in the
 * string list held by the PrefsHolder preference.
 */
package app.dashboard.items;

import com.dradenia.android.library.androidCore.settings.values.PrefListString;

import java.util.Comparator;
import java.util.List;

/**
 * Comparator for screens: mode 0 puts the chart first, any other mode follows the order stored in the
 * preferences, with screens missing there placed last.
 */
public final class ItemOrderComparator implements Comparator {

    /**
     * Selects the comparison to use.
     */
    public final int mode;

    public ItemOrderComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                GeocacheLogsScreen geocacheLogsScreen = (GeocacheLogsScreen) obj;
                GeocacheLogsScreen geocacheLogsScreen2 = (GeocacheLogsScreen) obj2;
                GeocacheLogsScreen geocacheLogsScreen3 = GeocacheLogsScreen.CHART;
                // Comparing obj2's flag with obj's makes true sort first: for (CHART, other) this
                // is false.compareTo(true) = -1. Two screens that are not CHART compare equal, so
                // a stable sort keeps their order.
                return Boolean.valueOf(geocacheLogsScreen2 == geocacheLogsScreen3).compareTo(Boolean.valueOf(geocacheLogsScreen == geocacheLogsScreen3));
            default:
                GeocacheLogsScreen geocacheLogsScreen4 = (GeocacheLogsScreen) obj;
                int indexOf = ((List) ((PrefListString) PrefsHolder.prefs.getValue()).getValue()).indexOf(geocacheLogsScreen4.name());
                Integer valueOf = indexOf != -1 ? Integer.valueOf(indexOf) : null;
                // A name missing from the list gets Integer.MAX_VALUE, so unlisted screens sort
                // after listed ones and tie with each other.
                int intValue = valueOf != null ? valueOf.intValue() : Integer.MAX_VALUE;
                GeocacheLogsScreen geocacheLogsScreen5 = (GeocacheLogsScreen) obj2;
                int indexOf2 = ((List) ((PrefListString) PrefsHolder.prefs.getValue()).getValue()).indexOf(geocacheLogsScreen5.name());
                Integer valueOf2 = indexOf2 != -1 ? Integer.valueOf(indexOf2) : null;
                // The list is read again for obj2, and compareTo gives -1, 0 or 1 even when one
                // side is MAX_VALUE.
                return Integer.valueOf(intValue).compareTo(Integer.valueOf(valueOf2 != null ? valueOf2.intValue() : Integer.MAX_VALUE));
        }
    }
}
