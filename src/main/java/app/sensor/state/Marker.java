/*
 * Declares Marker, an interface with no members that types can implement.
 */
package app.sensor.state;

public interface Marker { }
