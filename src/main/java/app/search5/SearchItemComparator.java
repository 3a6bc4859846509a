/*
 * Orders GeoItems so that HitPoint instances come first: each item maps to false when it is a
 * HitPoint and to true otherwise, and false sorts before true.
 */
package app.search5;

import java.util.Comparator;

import geo.model.GeoItem;
import geo.model.HitPoint;

public final class SearchItemComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return Boolean.valueOf(!(((GeoItem) first) instanceof HitPoint)).compareTo(!(((GeoItem) second) instanceof HitPoint));
    }
}
