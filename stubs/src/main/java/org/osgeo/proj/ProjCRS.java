// Stand-in for the PROJ library's Java binding (not served by any registry), handing on to proj4j.
package org.osgeo.proj;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import org.opengis.metadata.extent.Extent;
import org.opengis.referencing.ReferenceIdentifier;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.crs.GeocentricCRS;
import org.opengis.referencing.crs.GeographicCRS;
import org.opengis.referencing.crs.ProjectedCRS;
import org.opengis.referencing.cs.CartesianCS;
import org.opengis.referencing.cs.CoordinateSystem;
import org.opengis.referencing.cs.EllipsoidalCS;
import org.opengis.referencing.datum.GeodeticDatum;
import org.opengis.referencing.operation.Projection;
import org.opengis.util.GenericName;
import org.opengis.util.InternationalString;

/**
 * A coordinate reference system backed by a proj4j system. Geographic systems (longitude, latitude in
 * degrees) are GeographicCRS, geocentric ones (x, y, z in metres) GeocentricCRS, all others
 * ProjectedCRS. The domain of validity is not known (proj4j's tables hold no area of use): null.
 */
abstract class ProjCRS implements CoordinateReferenceSystem {

    final org.locationtech.proj4j.CoordinateReferenceSystem proj4j;
    /** Authority and code it was created from, or null/0 for a proj4 definition. */
    final String authority;
    final int code;
    private final ReferenceIdentifier name;
    private final Set<ReferenceIdentifier> identifiers;
    private final ProjCoordinateSystem coordinateSystem;

    ProjCRS(org.locationtech.proj4j.CoordinateReferenceSystem proj4j, String authority, int code, String name, int dimension) {
        this.proj4j = proj4j;
        this.authority = authority;
        this.code = code;
        this.name = new ProjIdentifier(null, name);
        this.identifiers = authority != null
                ? Collections.<ReferenceIdentifier>singleton(new ProjIdentifier(authority, Integer.toString(code)))
                : Collections.<ReferenceIdentifier>emptySet();
        this.coordinateSystem = new ProjCoordinateSystem(name, dimension);
    }

    /** Wraps a proj4j system; name is the CRS name ("unknown" when a proj4 text has none). */
    static ProjCRS of(org.locationtech.proj4j.CoordinateReferenceSystem proj4j, String authority, int code, String name) {
        if (Boolean.TRUE.equals(proj4j.isGeographic())) {
            return new Geographic(proj4j, authority, code, name);
        }
        if (proj4j.getProjection() != null && "geocent".equals(proj4j.getProjection().getName())) {
            return new Geocentric(proj4j, authority, code, name);
        }
        return new Projected(proj4j, authority, code, name);
    }

    /** The proj4 definition, e.g. "+proj=longlat +datum=WGS84 +no_defs". */
    String proj4() {
        String parameters = proj4j.getParameterString();
        return parameters != null ? parameters.trim() : "";
    }

    ProjCoordinateSystem coordinateSystem() {
        return coordinateSystem;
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
        return identifiers;
    }

    @Override
    public InternationalString getRemarks() {
        return null;
    }

    @Override
    public Extent getDomainOfValidity() {
        return null;
    }

    @Override
    public InternationalString getScope() {
        return null;
    }

    /** The WKT 1 text of the EPSG tables; other systems have none here. */
    @Override
    public String toWKT() {
        String wkt = "EPSG".equals(authority) ? ProjCatalog.epsgWkt(code) : null;
        if (wkt == null) {
            throw new UnsupportedOperationException("no WKT for " + this);
        }
        return wkt;
    }

    @Override
    public String toString() {
        return authority != null ? authority + ":" + code : proj4();
    }

    static final class Geographic extends ProjCRS implements GeographicCRS {
        Geographic(org.locationtech.proj4j.CoordinateReferenceSystem proj4j, String authority, int code, String name) {
            super(proj4j, authority, code, name, 2);
        }

        @Override
        public EllipsoidalCS getCoordinateSystem() {
            return coordinateSystem();
        }

        @Override
        public GeodeticDatum getDatum() {
            throw new UnsupportedOperationException();
        }
    }

    static final class Geocentric extends ProjCRS implements GeocentricCRS {
        Geocentric(org.locationtech.proj4j.CoordinateReferenceSystem proj4j, String authority, int code, String name) {
            super(proj4j, authority, code, name, 3);
        }

        @Override
        public CoordinateSystem getCoordinateSystem() {
            return coordinateSystem();
        }

        @Override
        public GeodeticDatum getDatum() {
            throw new UnsupportedOperationException();
        }
    }

    static final class Projected extends ProjCRS implements ProjectedCRS {
        Projected(org.locationtech.proj4j.CoordinateReferenceSystem proj4j, String authority, int code, String name) {
            super(proj4j, authority, code, name, 2);
        }

        @Override
        public CartesianCS getCoordinateSystem() {
            return coordinateSystem();
        }

        /** The geographic system on the same datum (proj4j's createGeographic). */
        @Override
        public GeographicCRS getBaseCRS() {
            return new Geographic(proj4j.createGeographic(), null, 0, "unknown");
        }

        @Override
        public Projection getConversionFromBase() {
            throw new UnsupportedOperationException();
        }

        @Override
        public GeodeticDatum getDatum() {
            throw new UnsupportedOperationException();
        }
    }
}
