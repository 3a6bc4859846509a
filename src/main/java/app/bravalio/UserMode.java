/*
 * Two modes, DEFAULT and GEEK, with no fields or behaviour.
 */
package app.bravalio;

public enum UserMode {
    DEFAULT,
    GEEK
}
