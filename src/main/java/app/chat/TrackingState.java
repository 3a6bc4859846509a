package app.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the tracked state; setItems keeps one list instance and only replaces its content.
 */
public final class TrackingState {

    public boolean enabled;
    public long lastSync;
    public long timestamp;
    public String title;
    public String subtitle;

    public String url;

    /**
     * List of available items.
     */
    public ArrayList items;

    /**
     * Update list of items associated with tracking.
     * @param newItems list with new items
     * @param force if data should be updated anyway
     * @return if internal items array has been replaced
     */
    public final boolean setItems(List newItems, boolean force) {
        // check if data is really changed
        if (force || items == null || items.size() != newItems.size() || !items.containsAll(newItems)) {
            if (items == null) {
                items = new ArrayList();
            }
            // Refilling in place keeps references to items valid. Lists differing only in order or
            // duplicate counts are treated as unchanged.
            items.clear();
            items.addAll(newItems);
            return true;
        } else {
            return false;
        }
    }

}
