/*
 * Four visibility states; MapSourceBuilder sets VISIBLE or HIDDEN on new layers.
 */
package app.map.layers;

public enum Visibility {
    DISABLED,
    INVISIBLE,
    HIDDEN,
    VISIBLE;
}
