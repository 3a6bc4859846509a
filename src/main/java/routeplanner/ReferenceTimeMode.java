/*
 * Enum with two constants, ONLY_AFTER and BEFORE_AND_AFTER, holding no fields or methods.
 */
package routeplanner;

public enum ReferenceTimeMode {
    ONLY_AFTER,
    BEFORE_AND_AFTER;

}
