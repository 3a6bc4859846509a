package app.staticmap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A line of a static map image, given as an encoded polyline (see
 * app.polyline.PolylineEncoder).
 */
public final class StaticMapPath implements StaticMapOverlay {
    public final String polyline;

    public StaticMapPath(String polyline) {
        this.polyline = polyline;
    }

    /** "path(polyline)", the polyline URL-encoded (it may hold '?', '@', '\' and the like). */
    @Override
    public String toUrlPart() {
        try {
            return "path(" + URLEncoder.encode(polyline, "UTF-8") + ")";
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
