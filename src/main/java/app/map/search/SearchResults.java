/*
 * Base for sets of search hits: subclasses supply the hit list and whether it is online.
 */
package app.map.search;

import java.util.List;

public abstract class SearchResults {
    public final List hits;

    public SearchResults(List list) {
        this.hits = list;
    }

    public abstract List getHits();

    public abstract boolean isOnline();
}
