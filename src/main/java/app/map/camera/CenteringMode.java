package app.map.camera;

/**
 * What happens to the map's centering on the current location once a camera move ends.
 */
public enum CenteringMode {
    /** Centering stays as it was before the move. */
    NO_ACTION,
    /** Centering on the current location is switched on. */
    START_CENTERING,
    /** Centering is switched off, so the map stays where the move ended. */
    DISABLE_CENTERING
}
