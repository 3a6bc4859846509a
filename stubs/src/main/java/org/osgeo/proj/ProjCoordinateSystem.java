// Stand-in for the PROJ library's Java binding (not served by any registry), handing on to proj4j.
package org.osgeo.proj;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import org.opengis.referencing.ReferenceIdentifier;
import org.opengis.referencing.cs.CartesianCS;
import org.opengis.referencing.cs.CoordinateSystemAxis;
import org.opengis.referencing.cs.EllipsoidalCS;
import org.opengis.util.GenericName;
import org.opengis.util.InternationalString;

/**
 * The coordinate system of a CRS: its dimension (2 for geographic and projected systems, 3 for
 * geocentric ones). Axis objects can't be given: GeoAPI's CoordinateSystemAxis returns a
 * javax.measure unit, and that library (unit-api) is not in this build.
 */
final class ProjCoordinateSystem implements EllipsoidalCS, CartesianCS {
    private final ReferenceIdentifier name;
    private final int dimension;

    ProjCoordinateSystem(String name, int dimension) {
        this.name = new ProjIdentifier(null, name);
        this.dimension = dimension;
    }

    @Override
    public int getDimension() {
        return dimension;
    }

    @Override
    public CoordinateSystemAxis getAxis(int dimension) {
        if (dimension < 0 || dimension >= this.dimension) {
            throw new IndexOutOfBoundsException("axis " + dimension + " of " + this.dimension);
        }
        throw new UnsupportedOperationException("axes need javax.measure (unit-api), absent from this build");
    }

    @Override
    public ReferenceIdentifier getName() {
        return name;
    }

    @Override
    public Collection<GenericName> getAlias() {
        return Collections.emptyList();
    }

    @Override
    public Set<ReferenceIdentifier> getIdentifiers() {
        return Collections.emptySet();
    }

    @Override
    public InternationalString getRemarks() {
        return null;
    }

    @Override
    public String toWKT() {
        throw new UnsupportedOperationException();
    }
}
