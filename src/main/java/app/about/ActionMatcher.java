package app.about;

import app.actionlist.ActionListItem;

import java.util.Locale;

/**
 * Text match of a menu action against a search query.
 */
public final class ActionMatcher {

    private ActionMatcher() {
    }

    /**
     * True when the action's name contains the query, ignoring case. An empty query matches every
     * action (SearchViewModel searches queries shorter than two characters as empty text).
     */
    public static boolean matches(ActionListItem item, String query) {
        if (query == null || query.isEmpty()) {
            return true;
        }
        String name = item.name;
        if (name == null) {
            return false;
        }
        return name.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }
}
