/*
 * Enumerates theme versions: V3, extended V3, V4, future and unknown.
 */
package app.locus.lambda;

public enum ThemeVersion {
    V3,
    V3_EXTENDED,
    V4,
    FUTURE,
    UNKNOWN
}
