/*
 * Distinguishes the normal and highlighted variants a style entry names.
 */
package app.kml.style;

public enum HighlightMode {NORMAL, HIGHLIGHT, }
