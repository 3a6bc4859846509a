/*
 * Enumeration of map provider kinds, including an UNKNOWN value.
 */
package addmaps;

public enum MapProviderType {
    PERSONAL,
    PERSONAL_API,
    VECTOR,
    VECTOR_V3_PACK,
    UNKNOWN;

}
