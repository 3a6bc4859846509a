package app.sorting;

/**
 * One item of a list that is being sorted, held together with the text and the number it is
 * sorted by. After sorting, {@link #item} gives back the original objects in the new order.
 */
public final class SortEntry {

    /** The object that is sorted. */
    public final Object item;
    /** Text key of the item (for a geocache waypoint its code). */
    public final String key;
    /** Numeric key of the item. */
    public final double value;

    public SortEntry(Object item, String key, double value) {
        this.item = item;
        this.key = key;
        this.value = value;
    }
}
