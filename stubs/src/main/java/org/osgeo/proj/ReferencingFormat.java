// Stand-in for the PROJ library's Java binding (not served by any registry), handing on to proj4j.
package org.osgeo.proj;

import java.util.regex.Pattern;

/** Writes a coordinate reference system of this binding as text in the chosen convention. */
public class ReferencingFormat {

    /** Text conventions. */
    public enum Convention {
        /** The proj4 definition, e.g. "+proj=utm +zone=33 +datum=WGS84 +units=m +no_defs". */
        PROJ_4,
        /** WKT 1 without AUTHORITY, AXIS and TOWGS84 elements, as the ESRI flavour writes it. */
        WKT1_ESRI
    }

    private static final String[] ESRI_DROPPED = {"AUTHORITY", "AXIS", "TOWGS84"};

    private Convention convention = Convention.PROJ_4;

    public ReferencingFormat() {
    }

    public Convention getConvention() {
        return convention;
    }

    public void setConvention(Convention convention) {
        if (convention == null) {
            throw new NullPointerException("convention");
        }
        this.convention = convention;
    }

    /**
     * @param object a coordinate reference system of this binding
     * @throws IllegalArgumentException      for other objects
     * @throws UnsupportedOperationException when the system has no text in this convention (WKT
     *                                       is known for EPSG codes only)
     */
    public String format(Object object) {
        if (!(object instanceof ProjCRS)) {
            throw new IllegalArgumentException("not a CRS of this binding: " + object);
        }
        ProjCRS crs = (ProjCRS) object;
        switch (convention) {
            case PROJ_4:
                return crs.proj4();
            case WKT1_ESRI:
            default:
                return toEsri(crs.toWKT());
        }
    }

    /** Removes the elements ESRI's WKT 1 does not write, e.g. ', AUTHORITY["EPSG","4326"]'. */
    static String toEsri(String wkt) {
        StringBuilder text = new StringBuilder(wkt);
        for (String element : ESRI_DROPPED) {
            Pattern start = Pattern.compile(",\\s*" + element + "\\[");
            java.util.regex.Matcher matcher;
            while ((matcher = start.matcher(text)).find()) {
                int depth = 0;
                int end = matcher.end() - 1;
                boolean quoted = false;
                for (; end < text.length(); end++) {
                    char c = text.charAt(end);
                    if (c == '"') {
                        quoted = !quoted;
                    } else if (!quoted && c == '[') {
                        depth++;
                    } else if (!quoted && c == ']' && --depth == 0) {
                        break;
                    }
                }
                text.delete(matcher.start(), Math.min(end + 1, text.length()));
            }
        }
        return text.toString().replace(", ", ",");
    }
}
