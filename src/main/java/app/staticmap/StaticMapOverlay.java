package app.staticmap;

/**
 * One overlay of a static map image request (a marker or a path); the request URL lists the
 * overlays' parts joined with ",".
 */
public interface StaticMapOverlay {

    /** This overlay in the form the static image URL takes. */
    String toUrlPart();
}
