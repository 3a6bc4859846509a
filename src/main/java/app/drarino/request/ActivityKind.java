/*
 * Enumerates two activity kinds, one for hiking and biking and one for skiing.
 */
package app.drarino.request;

public enum ActivityKind {
    HIKE_BIKE,
    SKI
}
