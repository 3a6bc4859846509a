/*
 * Declares two constants, UnderLayers and OverLayers, with ordinals in that order.
 */
package app.chart.ticks;

public enum LayerOrder {
    UnderLayers,
    OverLayers
}
