// Stand-in for the PROJ library's Java binding (not served by any registry), handing on to proj4j.
package org.osgeo.proj;

import org.opengis.metadata.citation.Citation;
import org.opengis.referencing.ReferenceIdentifier;

/** A code in a code space, e.g. "4326" in "EPSG", or a name ("WGS 84") with no code space. */
final class ProjIdentifier implements ReferenceIdentifier {
    private final String codeSpace;
    private final String code;

    ProjIdentifier(String codeSpace, String code) {
        this.codeSpace = codeSpace;
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getCodeSpace() {
        return codeSpace;
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public Citation getAuthority() {
        return null;
    }

    @Override
    public String toString() {
        return codeSpace != null ? codeSpace + ":" + code : code;
    }
}
