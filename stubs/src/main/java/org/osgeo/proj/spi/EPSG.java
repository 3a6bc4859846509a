// Stand-in for the PROJ library's Java binding (not served by any registry), handing on to proj4j.
package org.osgeo.proj.spi;

import org.opengis.referencing.crs.CRSAuthorityFactory;
import org.osgeo.proj.ProjAuthorityFactory;

/** The EPSG authority. */
public final class EPSG {

    private EPSG() {
    }

    /** The factory of the EPSG systems (codes "4326" or "EPSG:4326"). */
    public static CRSAuthorityFactory provider() {
        return ProjAuthorityFactory.forAuthority("EPSG");
    }
}
