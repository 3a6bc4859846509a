/*
 * Marker type for distances, implemented by DistanceMeters.
 */
package app.bottombar;

public interface Distance2 {
}
