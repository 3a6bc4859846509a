/*
 * Plain mutable holder for an item's name, description, count and ratio.
 */
package app.util2;

public final class ItemInfo {
    public String name;
    public String description;
    public int count;
    public float ratio;
}
