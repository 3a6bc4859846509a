/*
 * Chooses between a style's fixed color and a randomized variant.
 */
package app.kml.style;

public enum ColorMode {NORMAL, RANDOM, }
