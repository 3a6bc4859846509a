package app.dashboard5;

/**
 * Filter applied to items listed in the dashboard item chooser.
 */
public interface ItemVisibility {

    /**
     * Check item with the given id.
     *
     * @param id id of the item to check
     * @return <code>true</code> if item could be visible
     */
    boolean isVisibleAt(int id);

    /**
     * Takes a list position, unlike isVisibleAt, which takes an item id.
     */
    void onSelectionChanged(int position);
}
