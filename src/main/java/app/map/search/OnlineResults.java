/*
 * Search results that always report themselves as online, keeping the same hit list both in the
 * base class and in onlineHits.
 */
package app.map.search;

import app.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class OnlineResults extends SearchResults {
    public final List onlineHits;

    public OnlineResults(ArrayList arrayList) {
        super(arrayList);
        this.onlineHits = arrayList;
    }

    @Override
    public final List getHits() {
        return this.onlineHits;
    }

    @Override
    public final boolean isOnline() {
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OnlineResults)) {
            return false;
        }
        OnlineResults onlineResults = (OnlineResults) obj;
        // Equality depends only on the hit lists, since every instance is online.
        return this.onlineHits.equals(onlineResults.onlineHits);
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode(true) is 1231, so an empty hit list (hash 1) gives 31 + 1231 = 1262.
        return Boolean.hashCode(true) + (this.onlineHits.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return StringUtils.wrap("Results(hits=", ", online=true)", this.onlineHits);
    }
}
