/*
 * Two move modes with no fields or behaviour of their own.
 */
package app.glance;

public enum MoveMode {
    SWAP,
    INSERT;
}
