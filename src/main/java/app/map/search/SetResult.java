/*
 * Event that carries one SearchResult; equality, hash code and text all come from that result.
 */
package app.map.search;

import app.ui4.ElmeVioEvent;

import app.search.SearchResult;

public final class SetResult implements ElmeVioEvent {
    public final SearchResult result;

    /**
     * The result must not be null, as equals and hashCode call methods on it.
     */
    public SetResult(SearchResult searchResult) {
        this.result = searchResult;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof SetResult) && this.result.equals(((SetResult) obj).result);
    }

    @Override
    public final int hashCode() {
        return this.result.hashCode();
    }

    @Override
    public final String toString() {
        return "SetResult(result=" + this.result + ")";
    }
}
