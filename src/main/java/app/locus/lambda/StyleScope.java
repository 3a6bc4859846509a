/*
 * Enumerates two scopes: style alone, or style together with layer.
 */
package app.locus.lambda;

public enum StyleScope {
    STYLE,
    STYLE_AND_LAYER
}
