/*
 * Empty interface with no members.
 */
package app.map.dashboard;

public interface MapMarker {
}
