/*
 * Base of the search states; getItems returns a ResultsState's results, falls back to a
 * HitDetail's previous state, and reports any other subtype as unexpected before returning null.
 */
package app.search5;

import java.util.List;

import app.layout.compose.ErrorReporter;
import kotlin.collections.EmptyList;

public abstract class SearchResult {
    public final List getItems() {
        if (this instanceof ResultsState) {
            return ((ResultsState) this).getResults();
        }
        // A chain of HitDetail states recurses until it reaches a ResultsState, or a missing
        // previous state, which yields EmptyList.
        if (this instanceof HitDetail) {
            SearchResult previous = ((HitDetail) this).getPreviousState();
            if (previous != null) {
                List items = previous.getItems();
                if (items != null) {
                    return items;
                }
            }
            return EmptyList.INSTANCE;
        }
        ErrorReporter.unexpectedState();
        return null;
    }
}
