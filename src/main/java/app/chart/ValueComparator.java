/*
 * Orders chart items by mode: mode 0 sorts WaypointEntry objects by dataX ascending, and any other
 * mode sorts PixelSize objects by offsetX descending.
 */
package app.chart;

import java.util.Comparator;

public final class ValueComparator implements Comparator {
    public final int sortMode;

    public ValueComparator(int sortMode) {
        this.sortMode = sortMode;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        switch (sortMode) {
            case 0:
                // An item of the wrong class for the mode throws ClassCastException.
                return Double.valueOf(((WaypointEntry) obj).dataX).compareTo(((WaypointEntry) obj2).dataX);
            default:
                // Descending order.
                Float f = ((PixelSize) obj).offsetX;
                return Float.valueOf(((PixelSize) obj2).offsetX).compareTo(f);
        }
    }
}
