/*
 * Represents the ground overlays of one KML container as a single map item. The constructor walks
 * the container and keeps direct overlays apart from the full nested set. Visibility and bounds
 * come from the RouteLineOverlay listeners attached to those overlays, while a region fade reaches
 * only the direct ones. The item shares its KML container with the enclosing folder, so its name
 * carries a suffix to tell them apart. isVisible and writeItemState read the first collected
 * overlay, so that list must be non-empty.
 */
package app.mapitems;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.connectivity.StringUtils;
import app.context.ResourceUtils;
import app.geo.GeoRect;
import app.graphics.ColorUtils;
import app.graphics.IconBuilder;
import app.kml.KmlContainer;
import app.kml.KmlGroundOverlay;
import app.kml.KmlOverlay;
import app.kml.Placemark;
import app.overlay.RouteLineOverlay;

import weltatra.android.locus.R;

/**
 * Item used for {@link KmlGroundOverlay}. As ground overlay can contain
 * more then one element, we include here navigation for it.
 */
public final class OverlayItem extends MapItem {
    // Ground overlays placed directly in the container.
    public final ArrayList rootPlacemarks = new ArrayList();
    // All ground overlays of the container, including nested folders.
    public final ArrayList allPlacemarks = new ArrayList();

    public OverlayItem(MapDocument document, KmlContainer parentNode, FolderItem2 parent) {
        super(document, parentNode, parent);
        // Starting at depth 0 places the container's direct overlays in rootPlacemarks.
        collectItems(parentNode, 0);
    }

    @Override
    public final void restoreStyle() {

    }

    @Override
    public final void applyOpacity(float alpha) {
        // Only direct overlays are faded, and only when their listener is a RouteLineOverlay that
        // allows it; the others keep their current alpha.
        List<KmlGroundOverlay> children = rootPlacemarks;

        Iterator<KmlGroundOverlay> iterator = children.iterator();
        for (; iterator.hasNext(); ) {
            KmlGroundOverlay overlay = iterator.next();
            app.overlay.MapItem listener = overlay.listener;

            if (listener instanceof RouteLineOverlay) {
                RouteLineOverlay route = (RouteLineOverlay) overlay.listener;
                if (route.opacityApplicable) {
                    // Reassigning alpha does not compound: computeOpacity uses its input only when
                    // this node has no region, and then returns it unchanged.
                    alpha = this.computeOpacity(alpha);
                    route.alpha = alpha;
                }
            }
        }
    }

    @Override
    public final GeoRect getBounds() {
        // Union of the bounding boxes of route listeners that have a viewport; the first box is
        // copied so extend never alters a listener's box, and the result is null when none
        // qualifies.
        GeoRect rect = null;
        List overlays = this.allPlacemarks;
        Iterator<KmlGroundOverlay> iterator = overlays.iterator();

        while (iterator.hasNext()) {
            KmlGroundOverlay overlay = iterator.next();
            if (overlay.listener instanceof RouteLineOverlay) {
                app.overlay.MapItem lOverlay = (RouteLineOverlay) overlay.listener;

                if (lOverlay.viewport != null) {
                    GeoRect boundingBox = lOverlay.boundingBox;
                    if (boundingBox != null) {
                        if (rect == null) {
                            rect = new GeoRect(boundingBox);
                        } else {
                            rect.extend(boundingBox);
                        }
                    }
                }
            }
        }

        return rect;
    }

    @Override
    public final CharSequence getTitle() {
        return null;
    }

    @Override
    public final Bitmap getIcon() {
        IconBuilder iconBuilder = new IconBuilder();
        iconBuilder.resourceId = -1;
        Integer iconResourceId = R.drawable.ic_map_overlay;

        if (iconResourceId != null) {
            iconBuilder.resourceId = iconResourceId;
        } else {
            iconBuilder.resourceId = R.drawable.var_empty;
        }

        return iconBuilder.build();
    }

    @Override
    public final String getName() {
        // The ':go' suffix keeps this name distinct from the folder built on the same container,
        // which returns the bare id.
        return item.id + ":go";
    }

    @Override
    public final String getDescription() {
        String description = super.getDescription();
        // Falls back to the localized ground overlay label when the KML name is empty.
        if (!StringUtils.isNotEmpty(description)) {
            description = ResourceUtils.getStringRes(R.string.kml_ground_overlay);
        }
        return description;
    }

    @Override
    public final boolean isVisible() {
        // The first overlay's visibility stands for the whole group; setVisible keeps all of them
        // in step.
        KmlGroundOverlay firstOverlay = (KmlGroundOverlay) this.allPlacemarks.get(0);
        return firstOverlay.listener.isVisible();
    }

    @Override
    public final void setVisible(boolean visible) {
        Iterator iterator = this.allPlacemarks.iterator();

        while (iterator.hasNext()) {
            KmlOverlay overlay = (KmlOverlay) iterator.next();
            overlay.listener.setVisible(visible);
        }

    }

    /**
     * Recurses into nested containers with depth + 1; every ground overlay goes into allPlacemarks
     * in document order, depth-0 ones also go into rootPlacemarks, and other child types are
     * ignored.
     */
    public final void collectItems(KmlContainer parent, int depth) {
        Iterator iterator = parent.children.iterator();

        while (iterator.hasNext()) {
            Placemark child = (Placemark) iterator.next();
            if (child instanceof KmlContainer) {
                this.collectItems((KmlContainer) child, depth + 1);
            } else if (child instanceof KmlGroundOverlay) {
                KmlGroundOverlay overlay = (KmlGroundOverlay) child;
                if (depth == 0) {
                    this.rootPlacemarks.add(overlay);
                }
                this.allPlacemarks.add(overlay);
            }
        }

    }

    public final void applyAlpha(float alpha) {
        Iterator iterator = this.allPlacemarks.iterator();

        while (iterator.hasNext()) {
            KmlOverlay overlay = (KmlOverlay) iterator.next();
            // Replaces the alpha byte of each color: 0.5 gives (int) 127.5 = 127, which
            // writeItemState later reads back as about 0.498.
            overlay.color = ColorUtils.withAlpha(overlay.color, (int) (alpha * 255));
        }

    }
}
