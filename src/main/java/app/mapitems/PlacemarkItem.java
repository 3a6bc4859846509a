/*
 * Leaf node that binds one KML placemark to the Locus point or track found for it and forwards
 * visibility, bounds, icon and opacity to that object. applyOpacity fades a point by rewriting its
 * style color and records the previous value so that restoreStyle can put it back. A track only
 * gets a flag passed, so restoreStyle has nothing to undo for it. With neither point nor track
 * set, the item reports no bounds, no icon and not visible.
 */
package app.mapitems;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dradenia.android.library.logger.Logger;

import app.description2.GeoDataUtils;
import app.geo.GeoRect;
import app.graphics.ColorUtils;
import app.kml.Placemark;
import app.locus.util2.LocusUtils;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import locus.api.objects.styles.GeoDataStyle;

/**
 * Leaf node, defining single item
 *
 */
public final class PlacemarkItem extends MapItem {

    /** Whether opacity was applied to this item, i.e. restore original one */
    public boolean opacityApplied;

    /** Saved original icon color */
    public int savedIconAlpha;

    /** Point, one of {@link #point} or {@link #track} can be used. Not both. */
    public Point point;

    /** Track, one of {@link #point} or {@link #track} can be used. Not both. */
    public Track track;

    public PlacemarkItem(MapDocument document, Placemark item, FolderItem2 parent) {
        super(document, item, parent);
    }

    @Override
    public final void restoreStyle() {
        // Only a point's style is changed by applyOpacity, so a restore needs a prior application
        // and a point whose style has a c part.
        if (!opacityApplied) {
            return;
        }

        GeoData data = point;
        if (data == null) {
            return;
        }

        GeoDataStyle style = data.f;
        if (style == null || style.c == null) {
            return;
        }

        // savedIconAlpha holds the whole previous color value, not just its alpha byte, so the
        // original color comes back exactly.
        style.c.a = savedIconAlpha;

    }

    @Override
    public final void applyOpacity(float alpha) {

        GeoData data = point;
        alpha = computeOpacity(alpha);

        // Reset first so that a saved color from an earlier call is never restored after an early
        // return below.
        savedIconAlpha = -1;
        opacityApplied = false;
        // An alpha of exactly -1 leaves everything untouched; computeOpacity passes it through
        // when the node has no region. Other values outside 0..1 are logged and ignored.
        if (alpha == -1F) {
            return;
        } else if (alpha < 0F || alpha > 1F) {
            Logger.logWarning("beforeMapItemDraw("+alpha+"), " +
                    "computed opacity '"+alpha+"', out of range");
            return;
        }

        // mark that opacity was applied
        opacityApplied = true;

        // change based on type
        if (data != null) {
            // r(1, ...) gets false only when the computed alpha is exactly 0.
            data.r(1, alpha != 0f);
            GeoDataStyle gds0 = data.f;
            if (gds0 != null && gds0.c != null) {
                // alter alpha value
                savedIconAlpha = gds0.c.a;
                // A default color at full opacity is kept; otherwise a default color becomes black
                // with the computed alpha, e.g. 0.5 gives alpha byte 127, and any other color
                // keeps its RGB with the new alpha.
                if (savedIconAlpha == locus.api.objects.extra.GeoDataStyles.DEFAULT_COLOR) {
                    if (alpha == 1F) {
                        return;
                    }
                    gds0.c.a = ColorUtils.withAlpha(Color.BLACK,
                            (int) (alpha * 255));

                } else {
                    gds0.c.a = ColorUtils.withAlpha(gds0.c.a, (int) (alpha * 255));
                }

            }
        } else {
            // A track gets only the flag; its style is not altered.
            data = track;
            if (data != null) {
                data.r(1, alpha != 0f);
            }
        }
    }

    @Override
    public final GeoRect getBounds() {
        Track currentTrack = track;
        GeoData data = point;
        GeoRect bounds = null;

        if (data != null) {
            Point currentPoint = (Point) data;
            Location location = currentPoint.G0;
            // Builds a box 0.001 out on each side of the location's two coordinates, e.g. E0 = 10
            // and Z = 20 give (9.999, 20.001, 10.001, 19.999).
            bounds = new GeoRect(location.E0 - 0.001, location.Z + 0.001,
                    location.E0 + 0.001, location.Z - 0.001);

        } else {
            if (currentTrack != null) {
                // A track's bounds come from the overlay now drawing it; the box is copied, and
                // the result is null when the overlay is missing, has no viewport or has no box.
                app.overlay.MapItem overlay = LocusUtils.getSettings().findOverlay((GeoData) currentTrack);
                if (overlay != null) {
                    if (overlay.viewport != null) {
                        GeoRect boundingBox = overlay.boundingBox;

                        if (boundingBox != null) {
                            bounds = new GeoRect(boundingBox);
                        }
                    }
                }
            }
        }
        return bounds;
    }

    @Override
    public final CharSequence getTitle() {
        return null;
    }

    @Override
    public final Bitmap getIcon() {
        // Returns the point's icon first, then the track's, else null.
        Point currentPoint = point;

        if (currentPoint != null) {
            return GeoDataUtils.getIconBitmap((GeoData) currentPoint, 0);
        } else {
            Track currentTrack = track;
            if (currentTrack != null) {
                return GeoDataUtils.getIconBitmap((GeoData) currentTrack, 0);
            } else {
                return null;
            }
        }
    }

    @Override
    public final boolean isVisible() {
        // Visibility is read with l() and written with r(0, ...) on whichever of point or track is
        // set, checking the point first.
        GeoData data = (GeoData) this.point;
        boolean visible;
        if (data != null) {
            visible = data.l();
        } else {
            data = (GeoData) this.track;
            if (data != null) {
                visible = data.l();
            } else {
                visible = false;
            }
        }

        return visible;
    }

    @Override
    public final void setVisible(boolean visible) {
        GeoData data = (GeoData) this.point;
        if (data != null) {
            data.r(0, visible);
        } else {
            data = (GeoData) this.track;

            if (data != null) {
                data.r(0, visible);
            }

        }
    }
}
