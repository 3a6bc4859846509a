package app.about;

import app.actionlist.ActionListItem;

/**
 * Text match of a menu action against a search query.
 */
public final class ActionMatcher {

    private ActionMatcher() {
    }

    /**
     * True when the action's key or title contains the query, ignoring case (the project's
     * matchesFilter, which the main search's functions link counts by; an action row's own name is
     * empty). An empty query matches every action (SearchViewModel searches queries shorter than
     * two characters as empty text).
     */
    public static boolean matches(ActionListItem item, String query) {
        if (query == null || query.isEmpty()) {
            return true;
        }
        return GeoDataComposables.matchesFilter(item, query);
    }
}
