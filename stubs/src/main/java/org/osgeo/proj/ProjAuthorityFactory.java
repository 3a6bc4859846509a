// Stand-in for the PROJ library's Java binding (not served by any registry), handing on to proj4j.
package org.osgeo.proj;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.locationtech.proj4j.CRSFactory;
import org.opengis.metadata.citation.Citation;
import org.opengis.referencing.IdentifiedObject;
import org.opengis.referencing.NoSuchAuthorityCodeException;
import org.opengis.referencing.crs.CRSAuthorityFactory;
import org.opengis.referencing.crs.CompoundCRS;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.crs.DerivedCRS;
import org.opengis.referencing.crs.EngineeringCRS;
import org.opengis.referencing.crs.GeocentricCRS;
import org.opengis.referencing.crs.GeographicCRS;
import org.opengis.referencing.crs.ImageCRS;
import org.opengis.referencing.crs.ProjectedCRS;
import org.opengis.referencing.crs.TemporalCRS;
import org.opengis.referencing.crs.VerticalCRS;
import org.opengis.util.FactoryException;
import org.opengis.util.InternationalString;

/**
 * Creates the coordinate reference systems of one authority ("EPSG", "ESRI", ...) from their codes,
 * with proj4j and the definitions of proj4j-epsg. Created systems are kept and handed out again.
 */
public final class ProjAuthorityFactory implements CRSAuthorityFactory {

    private static final Map<String, ProjAuthorityFactory> FACTORIES = new ConcurrentHashMap<>();
    static final CRSFactory PROJ4J = new CRSFactory();

    private final String authority;
    private final Map<Integer, ProjCRS> created = new ConcurrentHashMap<>();

    private ProjAuthorityFactory(String authority) {
        this.authority = authority;
    }

    /** The factory of an authority, e.g. "EPSG" (case does not matter). */
    public static ProjAuthorityFactory forAuthority(String authority) {
        String key = authority.trim().toUpperCase(Locale.ROOT);
        ProjAuthorityFactory factory = FACTORIES.get(key);
        if (factory == null) {
            factory = new ProjAuthorityFactory(key);
            ProjAuthorityFactory previous = FACTORIES.putIfAbsent(key, factory);
            if (previous != null) {
                factory = previous;
            }
        }
        return factory;
    }

    /** Wraps a proj4 definition such as "+proj=utm +zone=33 +datum=WGS84". */
    static ProjCRS fromProj4(String proj4, String name) throws FactoryException {
        try {
            // proj4j fills its registries on first use: systems are built one at a time.
            synchronized (PROJ4J) {
                return ProjCRS.of(PROJ4J.createFromParameters(null, proj4), null, 0, name);
            }
        } catch (RuntimeException e) {
            throw new FactoryException("proj4 definition not usable: " + proj4, e);
        }
    }

    /**
     * The system of a code: "4326" or "EPSG:4326" (the authority part must be this factory's).
     *
     * @throws NoSuchAuthorityCodeException when the authority has no such code
     */
    @Override
    public CoordinateReferenceSystem createCoordinateReferenceSystem(String code) throws FactoryException {
        String text = code.trim();
        int colon = text.lastIndexOf(':');
        if (colon >= 0) {
            String prefix = text.substring(0, text.indexOf(':'));
            if (!prefix.equalsIgnoreCase(authority)) {
                throw new NoSuchAuthorityCodeException("not a code of " + authority, authority, code);
            }
            text = text.substring(colon + 1);
        }
        int number;
        try {
            number = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new NoSuchAuthorityCodeException("not a code of " + authority, authority, code);
        }
        ProjCRS crs = created.get(number);
        if (crs != null) {
            return crs;
        }
        ProjCatalog.Entry entry = ProjCatalog.entry(authority, number);
        if (entry == null) {
            throw new NoSuchAuthorityCodeException("unknown code " + authority + ":" + number, authority, code);
        }
        try {
            synchronized (PROJ4J) {
                crs = ProjCRS.of(PROJ4J.createFromParameters(authority + ":" + number, entry.proj4), authority, number, entry.name);
            }
        } catch (RuntimeException e) {
            // e.g. a projection proj4j lacks, or a grid file that is not there
            throw new FactoryException("proj4j can't build " + authority + ":" + number + " (" + entry.proj4 + ")", e);
        }
        ProjCRS previous = created.putIfAbsent(number, crs);
        return previous != null ? previous : crs;
    }

    @Override
    public GeographicCRS createGeographicCRS(String code) throws FactoryException {
        return as(GeographicCRS.class, code);
    }

    @Override
    public ProjectedCRS createProjectedCRS(String code) throws FactoryException {
        return as(ProjectedCRS.class, code);
    }

    @Override
    public GeocentricCRS createGeocentricCRS(String code) throws FactoryException {
        return as(GeocentricCRS.class, code);
    }

    @Override
    public IdentifiedObject createObject(String code) throws FactoryException {
        return createCoordinateReferenceSystem(code);
    }

    private <T> T as(Class<T> type, String code) throws FactoryException {
        CoordinateReferenceSystem crs = createCoordinateReferenceSystem(code);
        if (!type.isInstance(crs)) {
            throw new NoSuchAuthorityCodeException(code + " is not a " + type.getSimpleName(), authority, code);
        }
        return type.cast(crs);
    }

    /** The codes of the systems of a kind (CoordinateReferenceSystem.class: all of them). */
    @Override
    public Set<String> getAuthorityCodes(Class<? extends IdentifiedObject> type) {
        Set<String> codes = new LinkedHashSet<>();
        for (ProjCatalog.Entry entry : ProjCatalog.entries(authority).values()) {
            boolean geographic = entry.type.startsWith("GEOGRAPHIC");
            boolean wanted;
            if (type.isAssignableFrom(GeographicCRS.class) && type.isAssignableFrom(ProjectedCRS.class)) {
                wanted = true;
            } else if (type == GeographicCRS.class) {
                wanted = geographic;
            } else if (type == ProjectedCRS.class) {
                wanted = entry.type.equals("PROJECTED");
            } else if (type == GeocentricCRS.class) {
                wanted = entry.type.equals("GEOCENTRIC");
            } else {
                wanted = false;
            }
            if (wanted) {
                codes.add(Integer.toString(entry.code));
            }
        }
        return codes;
    }

    @Override
    public CompoundCRS createCompoundCRS(String code) {
        throw new UnsupportedOperationException();
    }

    @Override
    public DerivedCRS createDerivedCRS(String code) {
        throw new UnsupportedOperationException();
    }

    @Override
    public EngineeringCRS createEngineeringCRS(String code) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImageCRS createImageCRS(String code) {
        throw new UnsupportedOperationException();
    }

    @Override
    public TemporalCRS createTemporalCRS(String code) {
        throw new UnsupportedOperationException();
    }

    @Override
    public VerticalCRS createVerticalCRS(String code) {
        throw new UnsupportedOperationException();
    }

    @Override
    public InternationalString getDescriptionText(String code) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Citation getAuthority() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Citation getVendor() {
        throw new UnsupportedOperationException();
    }
}
