/*
 * Two visibility options: default visibility or hidden.
 */
package app.kml.style;

public enum VisibilityMode {DEFAULT, HIDE}
