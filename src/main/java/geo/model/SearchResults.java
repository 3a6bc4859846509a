/*
 * Immutable holder for one search response: the main hit list, a second list of other hits, and a
 * flag for whether the results came from an online search. equals, hashCode and toString cover all
 * three fields and rely on the lists' own equals and hashCode. Two results are therefore equal
 * when both lists hold equal elements in the same order and the flags match.
 */
package geo.model;

import java.util.ArrayList;
import java.util.List;

public final class SearchResults {

    public final ArrayList hits;

    public final List otherHits;

    public final boolean online;


    public SearchResults(ArrayList hits, List otherHits, boolean online) {
        this.hits = hits;
        this.otherHits = otherHits;
        this.online = online;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchResults)) return false;
        SearchResults that = (SearchResults) o;

        // Both lists must be non-null, because a null list makes equals and hashCode throw
        // NullPointerException.
        if (!this.hits.equals(that.hits)) return false;
        if (!this.otherHits.equals(that.otherHits)) return false;

        return this.online == that.online;
    }


    @Override
    public int hashCode() {
        int result = this.hits.hashCode();
        result = 31 * result + this.otherHits.hashCode();
        result = 31 * result + Boolean.hashCode(this.online);
        return result;
    }

    @Override
    public String toString() {
        return "Hits(" + "hits=" + this.hits
                + ", otherHits=" + this.otherHits
                + ", online=" + this.online + ")";
    }
}
