package scalebar;

/**
 * Direction in which the map scale bar grows from its anchored end.
 */
public enum StretchDirection {
    LEFT,
    RIGHT
}
