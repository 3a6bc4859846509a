/*
 * Three fill options: default, empty or interpolated.
 */
package app.map.ui;

public enum FillMode {DEFAULT, EMPTY, INTERPOLATE}
