/*
 * Three layers whose ordinals pick the icon tint in ItemView, so reordering them changes the
 * tints.
 */
package app.actions7;

public enum ItemLayer {
    PRIMARY,
    BACKGROUND,
    ABOVE_MEDIA;

    ItemLayer() {
    }
}
