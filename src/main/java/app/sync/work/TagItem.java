/*
 * Holds an item string paired with its group name; both are rejected with NullPointerException if
 * null.
 */
package app.sync.work;

public final class TagItem {
    public final String item;
    public final String group;

    public TagItem(String item, String group) {
        item.getClass();
        group.getClass();
        this.item = item;
        this.group = group;
    }
}
