/*
 * Sorts streets by the position at which the search term first appears in each street's code,
 * found without regard to case, so earlier matches come first.
 */
package app.address2;

import app.camera8.LocusUtilKt;

import java.util.Comparator;

public final class NameDistanceComparator implements Comparator {
    public final OfflineGeocoder source;
    public final String searchTerm;

    public NameDistanceComparator(OfflineGeocoder source, String searchTerm) {
        this.source = source;
        this.searchTerm = searchTerm;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Street street = (Street) obj;
        Street street2 = (Street) obj2;
        this.source.getClass();
        String name1 = street.code;
        String name2 = street2.code;
        int index = LocusUtilKt.indexOfIgnoreCase(name1, this.searchTerm);
        int index2 = LocusUtilKt.indexOfIgnoreCase(name2, this.searchTerm);
        // Equal positions fall back to String.compareTo on the codes, which is case-sensitive, so
        // "Ab" sorts before "ab".
        return index < index2 ? -1 : index > index2 ? 1 : name1.compareTo(name2);
    }
}
