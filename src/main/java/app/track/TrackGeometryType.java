/*
 * Two track geometry kinds, POINT and LINE, with no fields or methods.
 */
package app.track;

public enum TrackGeometryType {

	POINT, LINE;

}
