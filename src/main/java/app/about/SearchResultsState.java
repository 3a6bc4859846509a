/*
 * UI state holding a search's query text and its flat result list of subheaders and matching
 * items.
 */
package app.about;

import java.util.ArrayList;

public final class SearchResultsState extends UiState {
    public final String query;
    public final ArrayList results;

    public SearchResultsState(String query, ArrayList results) {
        super();
        query.getClass();
        this.query = query;
        this.results = results;
    }
}
