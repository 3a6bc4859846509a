// Stand-in for the PROJ library's Java binding (not served by any registry), handing on to proj4j.
package org.osgeo.proj;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.opengis.referencing.IdentifiedObject;
import org.opengis.referencing.operation.CoordinateOperationFactory;
import org.opengis.util.FactoryException;

/** Entry points of the binding. */
public final class Proj {

    // The last AUTHORITY element of a WKT text names the whole system.
    private static final Pattern WKT_AUTHORITY = Pattern.compile("AUTHORITY\\[\\s*\"([^\"]+)\"\\s*,\\s*\"?(\\d+)\"?\\s*\\]\\s*\\]\\s*$");
    private static final Pattern AUTHORITY_CODE = Pattern.compile("^([A-Za-z][A-Za-z0-9_]*)\\s*:\\s*(\\d+)$");
    // urn:ogc:def:crs:EPSG::4326, urn:ogc:def:crs:EPSG:9.8:4326
    private static final Pattern URN = Pattern.compile("^urn:ogc:def:crs:([A-Za-z0-9_]+):[^:]*:(\\d+)$", Pattern.CASE_INSENSITIVE);

    private Proj() {
    }

    /** The factory of the operations between two systems, found as the context says. */
    public static CoordinateOperationFactory getOperationFactory(CoordinateOperationContext context) {
        return new ProjOperationFactory(context);
    }

    /**
     * The systems an authority defines, one tab-separated row each: authority, code, name, type
     * (GEOGRAPHIC_2D, GEOGRAPHIC_3D, GEOCENTRIC, PROJECTED or COMPOUND), deprecated ("1" or "0"),
     * then west, south, east and north bounds of the area of use - left empty, as proj4j's tables
     * hold no area of use. An authority without definitions gives an empty list.
     */
    public static List<String> getCRSInfoList(String authority) {
        List<String> rows = new ArrayList<>();
        for (ProjCatalog.Entry entry : ProjCatalog.entries(authority).values()) {
            rows.add(entry.authority + "\t" + entry.code + "\t" + entry.name.replace('\t', ' ') + "\t" + entry.type
                    + "\t" + (entry.deprecated ? "1" : "0") + "\t\t\t\t");
        }
        return rows;
    }

    /**
     * The system a text names: a proj4 definition ("+proj=..."), "AUTHORITY:code" ("EPSG:4326",
     * "ESRI:102067"), an OGC URN, "CRS:84" / "OGC:CRS84" (WGS 84 in longitude, latitude order), or a
     * WKT text whose system carries an AUTHORITY element.
     *
     * @throws FactoryException when the text names no system this binding can build
     */
    public static IdentifiedObject createFromUserInput(String text) throws FactoryException {
        String input = text.trim();
        if (input.startsWith("+") || input.contains("+proj=")) {
            return ProjAuthorityFactory.fromProj4(input, "unknown");
        }
        String upper = input.toUpperCase(Locale.ROOT);
        if (upper.equals("CRS:84") || upper.equals("OGC:CRS84") || upper.equals("URN:OGC:DEF:CRS:OGC:1.3:CRS84")) {
            return ProjAuthorityFactory.fromProj4("+proj=longlat +datum=WGS84 +no_defs", "WGS 84 (CRS84)");
        }
        Matcher matcher = AUTHORITY_CODE.matcher(input);
        if (!matcher.matches()) {
            matcher = URN.matcher(input);
        }
        if (!matcher.matches()) {
            matcher = WKT_AUTHORITY.matcher(input);
            if (!matcher.find()) {
                throw new FactoryException("not a CRS definition this binding reads: " + text);
            }
        }
        return ProjAuthorityFactory.forAuthority(matcher.group(1)).createCoordinateReferenceSystem(matcher.group(2));
    }
}
