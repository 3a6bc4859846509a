package app.crs2;

/**
 * Linear unit of a coordinate reference system's axes: degrees for geographic systems, metres or
 * (international/US survey) feet for projected ones.
 */
public enum CrsUnit {
    DEGREE,
    METRE,
    FOOT
}
