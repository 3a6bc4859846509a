/*
 * Orders LicenseBuilder objects by the natural ordering of their key field; both arguments must be
 * LicenseBuilder objects and the key must be Comparable, or compare throws.
 */
package app.about2;

import java.util.Comparator;

import licenses.LicenseBuilder;

public final class ComparableFieldComparator
    implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        LicenseBuilder a2 = (LicenseBuilder) a;
        LicenseBuilder b2 = (LicenseBuilder) b;

        return ((Comparable) a2.key).compareTo(b2.key);

    }
}
