package scalebar;

/**
 * Side of the map scale bar on which its tick marks and labels are drawn.
 */
public enum ScaleOrientation {
    UP,
    DOWN
}
