/*
 * Builds the folder level of the map tree from one KML container and forwards each tree-wide
 * operation to its children. Child containers become nested FolderItem2 objects. Placemarks become
 * PlacemarkItems linked to an already cached Locus point or to a track found by the same computed
 * id. Ground overlays are gathered into a single OverlayItem per folder. Restore, opacity and
 * visibility calls fan out to every child, while bounds and visibility are aggregated from them:
 * bounds as a union, and visible when any one child is visible.
 */
package app.mapitems;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.geo.GeoRect;
import app.graphics.IconBuilder;
import app.kml.KmlContainer;
import app.kml.KmlGroundOverlay;
import app.kml.KmlPlacemark;
import app.kml.Placemark;
import app.kml.color.CountableNode;
import app.kml.color.LocationNode;
import app.locus.util2.LocusUtils;
import app.overlay.TrackItem;

import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

public final class FolderItem2 extends MapItem {

    /**
     * Holds MapItem children in document order; an OverlayItem appears at most once, at the
     * position where the first ground overlay was met.
     */
    public final ArrayList children = new ArrayList();

    public FolderItem2(MapDocument document, KmlContainer container, FolderItem2 parent) {
        super(document, container, parent);
        FolderItem2 folder = this;
        List<Placemark> childrenPlacemarks = container.children;
        KmlContainer rootNode = document.rootNode;

        // When every child, after unwrapping a lone nested container, is a ground overlay, the
        // folder gets one OverlayItem for the whole container and no per-child items; for example,
        // [overlay, overlay] yields a single child.
        if (MapDocument.containsOnlyPlacemarks(container)) {
            folder.children.add(new OverlayItem(document, container, folder));
        } else {

            // Child types other than containers, placemarks and ground overlays get no item.
            for (Placemark childPlacemark : childrenPlacemarks) {
                MapItem mapChildItem = null;
                if (childPlacemark instanceof KmlContainer) {
                    mapChildItem = new FolderItem2(
                            document, (KmlContainer) childPlacemark, folder);
                } else if (childPlacemark instanceof KmlPlacemark) {
                    PlacemarkItem mapLeafItem = new PlacemarkItem(
                            document, (KmlPlacemark) childPlacemark, folder);
                    KmlPlacemark kmlPlacemark = (KmlPlacemark) childPlacemark;
                    CountableNode kmlNode = kmlPlacemark.geometry;
                    // The computed id is the key for both the cached point lookup and the track
                    // lookup below.
                    long originalId = PlacemarkIds.computeId(kmlPlacemark);
                    // Location geometry is linked to a cached point and any other geometry to a
                    // track; if nothing is found, the item holds neither and later reports no
                    // bounds, no icon and not visible.
                    if (kmlNode instanceof LocationNode) {
                        Point cachedPoint = MapItemCache.findPointById(originalId);
                        if (cachedPoint != null) {
                            mapLeafItem.point = cachedPoint;
                            // The root container's id is handed to the point through a(14, ...);
                            // the track branch does the same for its track.
                            cachedPoint.a(14, (String) rootNode.id);
                        }
                    } else {
                        TrackItem trackItem = LocusUtils.getSettings().getTrackItemById(originalId);
                        if (trackItem != null) {
                            mapLeafItem.track = trackItem.track;
                            trackItem.track.a(14, (String) rootNode.id);
                        }
                    }
                    mapChildItem = mapLeafItem;
                } else if (childPlacemark instanceof KmlGroundOverlay) {
                    int index = 0;
                    boolean containsGroundOverlay = false;

                    int count = folder.children.size();

                    // only one overlay item is created per folder
                    while (index < count) {
                        MapItem child = (MapItem) folder.children.get(index);
                        if (child instanceof OverlayItem) {
                            containsGroundOverlay = true;
                            break;
                        }
                        ++index;
                    }

                    if (!containsGroundOverlay) {
                        // The OverlayItem is built from the whole container, so it gathers this
                        // folder's other ground overlays and those of nested containers too, not
                        // only this child.
                        mapChildItem = new OverlayItem(document, container, folder);
                    }
                }

                if (mapChildItem != null) {
                    folder.children.add(mapChildItem);
                }
            }

        }
    }

    @Override
    public final void restoreStyle() {

        ArrayList items = this.children;
        // Loops over an array snapshot of the children rather than the live list.
        Object[] itemsArray = items.toArray();
        int k = 0;
        int itemsLength = itemsArray.length;
        for (; k < itemsLength; k++) {
            Object o = itemsArray[k];
            ((MapItem) o).restoreStyle();
        }
    }

    @Override
    public final void applyOpacity(float groupAlpha) {
        // Applies this folder's own region fade first, then passes the result down as the group
        // alpha, which a child uses only when its own node has no region.
        float alpha = this.computeOpacity(groupAlpha);
        ArrayList<MapItem> items = children;
        Object[] itemsArray = items.toArray();
        int i = 0;
        int k = itemsArray.length;

        while (i < k) {
            Object child = itemsArray[i];
            ((MapItem) child).applyOpacity(alpha);
            ++i;
        }

    }

    @Override
    public final GeoRect getBounds() {
        // The first non-empty child box becomes the accumulator and is extended in place by later
        // ones; the result is null for an empty folder or when no child has bounds.
        GeoRect boundingBox = null;
        Collection<MapItem> items = children;
        Object[] allSortedItems = items.toArray();
        int k = 0;

        for (int i = allSortedItems.length; k < i; ++k) {
            Object childObject = allSortedItems[k];
            MapItem child = (MapItem) childObject;
            GeoRect childBoundingBox = child.getBounds();

            if (childBoundingBox != null && !childBoundingBox.isEmpty()) {
                if (boundingBox == null) {
                    boundingBox = childBoundingBox;
                } else {
                    boundingBox.extend(childBoundingBox);
                }
            }
        }

        return boundingBox;
    }

    @Override
    public final CharSequence getTitle() {
        // Unlike the leaf and overlay items, which return null, a folder's title is the balloon
        // HTML of its KML node.
        return item.buildBalloonHtml();
    }

    @Override
    public final Bitmap getIcon() {
        IconBuilder iconBuilder = new IconBuilder();
        iconBuilder.resourceId = -1;
        Integer iconResourceId = R.drawable.ic_folder;

        if (iconResourceId != null) {
            iconBuilder.resourceId = iconResourceId;
        } else {
            iconBuilder.resourceId = R.drawable.var_empty;
        }

        return iconBuilder.build();
    }

    // returns true if any children of group is visible
    @Override
    public final boolean isVisible() {
        Collection<MapItem> children = this.children;
        Object[] allSortedItems = children.toArray();
        int i = 0;
        int k = allSortedItems.length;

        // if any of the items is visible, folder group becomes visible
        while (i < k) {
            Object childObject = allSortedItems[i];
            MapItem child = (MapItem) childObject;
            if (child.isVisible()) {
                return true;
            }
            ++i;
        }

        // otherwise it is not visible
        return false;
    }

    @Override
    public final void setVisible(boolean visible) {
        Collection<MapItem> children = this.children;
        Object[] allItems = children.toArray();
        int i = 0;
        int k = allItems.length;

        while (i < k) {
            Object childObject = allItems[i];
            MapItem child = (MapItem) childObject;
            // Each nested folder passes the flag on, so it reaches every leaf and overlay below.
            child.setVisible(visible);
            ++i;
        }

    }
}
