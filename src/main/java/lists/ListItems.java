package lists;

import java.util.List;

import app.listing.ListItemParams;

/**
 * Helpers for building the item lists of spinners and pickers.
 */
public final class ListItems {

    private ListItems() {
    }

    /**
     * Adds the filled item to the list and returns a new, empty item with the next ID, so a list
     * can be built item by item (fill, add-and-create, fill, ...).
     *
     * @param list   target list
     * @param item   item that is complete and goes into the list
     * @param nextId ID of the item that is created for the next entry
     * @return the new item with ID nextId
     */
    public static ListItemParams addAndCreate(List<ListItemParams> list, ListItemParams item, long nextId) {
        list.add(item);
        return new ListItemParams(nextId);
    }
}
