package app.activity2;

/**
 * Simple list item with a time and a text.
 */
public class ListItem {
    public long time;
    public int id;
    public CharSequence text;
    public boolean selected;

    /**
     * New items start unselected, and id is left at 0.
     */
    public ListItem(long time, CharSequence text) {
        this.time = time;
        this.text = text;
        this.selected = false;
    }
}
