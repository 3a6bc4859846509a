/*
 * Base of the map tree nodes: each node holds its owning MapDocument, its KML node and its parent
 * folder, and subclasses supply styling, opacity, bounds, title, icon and visibility.
 * computeOpacity turns a KML region's level-of-detail limits into an alpha, based on the region's
 * projected size on screen, and is shared by folders, overlays and placemarks.
 */
package app.mapitems;

import android.graphics.Bitmap;

import websource.BufferPair;
import app.geo.GeoRect;
import app.geometry2.MutableRect;
import app.kml.Placemark;
import app.map.action.MapContent;

/**
 * Basic abstract item used for {@link FolderItem2}, {@link OverlayItem}
 * and for {@link PlacemarkItem}
 *
 */
public abstract class MapItem {

    /** Cached Map information */
    public final MapDocument document;

    /** KML node for this file item */
    public final Placemark item;

    /** Parent node */
    public final FolderItem2 parent;

    public MapItem(MapDocument document, Placemark item, FolderItem2 parent) {
        this.document = document;
        this.item = item;
        this.parent = parent;
    }

    /**
     * Serves as the key for findItemByName and for saved placemark state; OverlayItem appends a
     * suffix.
     */
    public String getName() {
        return item.id;
    }

    public String getDescription() {
        return item.getName();
    }

    public abstract void restoreStyle();

    public abstract void applyOpacity(float alpha);

    public abstract GeoRect getBounds();

    public abstract CharSequence getTitle();

    public abstract Bitmap getIcon();

    public abstract boolean isVisible();

    public abstract void setVisible(boolean visible);


    /**
     * Compute target opacity for group or map item.
     */
    public final float computeOpacity(float groupAlpha) {
        BufferPair region = item.region;
        if (region == null) {
            return groupAlpha;  // inherit from group
        }

        // The four region bounds go in as two coordinate pairs, (right, left) and (bottom, top),
        // and the pixel distance between their projections is the region's on-screen size.
        double[] point = {
                region.first.right,
                region.first.left,
                region.first.bottom,
                region.first.top
        };
        // Needs document.kmlData and the shared map view to be non-null; getClass() throws
        // NullPointerException otherwise.
        document.kmlData.getClass();
        MapContent mapView = app.overlay.MapItem.mapView;
        mapView.getClass();
        float[] result = mapView.getCooTransform().projectToPixels(point, null);

        // projected diagonal size of the region in pixels
        double dxSquared = Math.pow(result[0] - result[2], 2);
        int diagonal = (int) Math.sqrt(dxSquared + Math.pow(result[1] - result[3], 2));
        float size = (float) diagonal;

        // The limits use left as the minimum size, top as the maximum, right as the fade-in width
        // and bottom as the fade-out width; a zero minimum or maximum means fully opaque.
        MutableRect limits = region.second;

        float minSize = limits.left;
        if (minSize == 0.0F) {
            return 1.0F;
        }

        float maxSize = limits.top;
        if (maxSize == 0.0F) {
            return 1.0F;
        }

        // With min 100, fade-in 50, max 400 and fade-out 100: size 80 gives 0, 125 gives 0.5, 200
        // gives 1, 350 gives 0.5 and 500 gives 0.
        if (size < minSize) {
            return 0.0F;
        } else {
            float fadeIn = limits.right;
            if (size < minSize + fadeIn) {
                return (size - minSize) / fadeIn;
            } else {
                float fadeOut = limits.bottom;
                if (size < maxSize - fadeOut) {
                    return 1.0F;
                } else if (size < maxSize) {
                    return (maxSize - size) / fadeOut;
                } else {
                    // -1 means no upper limit
                    return maxSize == -1.0F ? 1.0F : 0.0F;
                }
            }
        }
    }
}
