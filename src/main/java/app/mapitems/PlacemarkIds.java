package app.mapitems;

import java.util.ArrayList;
import java.util.List;

import app.kml.KmlPlacemark;
import app.kml.color.CompositeNode;
import app.kml.color.CountableNode;
import app.kml.color.ItemListNode;
import app.kml.color.ListNode;
import app.kml.color.LocationNode;
import app.kml.color.MixedNode;
import app.kml.color.NestedGroupNode;
import app.kml.color.SimpleListNode;
import geometry.LocationUtils;
import locus.api.objects.extra.Location;

/**
 * The id under which the point or track that a KML placemark stands for is loaded on the map, so
 * that a placemark of a KML document finds its loaded point or track again (FolderItem2).
 */
public final class PlacemarkIds {

    private PlacemarkIds() {
    }

    /**
     * From its callers: a placemark with a Point geometry is looked up as a point, every other one
     * as a track, so the id is made the way this program gives ids to points and tracks that come
     * from outside its database: a point's from its location and name
     * (PointUtils.assignHashId), a track's from its middle location and name
     * (TrackUtils2.updateIdFromMiddle). A placemark without a location gets -1, which no loaded
     * point or track has.
     */
    public static long computeId(KmlPlacemark placemark) {
        List<Location> locations = new ArrayList<>();
        collect(placemark.geometry, locations);
        if (locations.isEmpty()) {
            return -1L;
        }
        Location at = placemark.geometry instanceof LocationNode
                ? locations.get(0) : locations.get(locations.size() / 2);
        return LocationUtils.generateId(at.Z, at.E0, placemark.getName());
    }

    /** The geometry's locations in document order (a polygon's outer ring before its inner ones). */
    private static void collect(CountableNode node, List<Location> out) {
        if (node instanceof LocationNode) {
            Location location = ((LocationNode) node).location;
            if (location != null) {
                out.add(location);
            }
        } else if (node instanceof SimpleListNode) {
            addAll(((SimpleListNode) node).items, out);
        } else if (node instanceof ListNode) {
            addAll(((ListNode) node).items, out);
        } else if (node instanceof ItemListNode) {
            addAll(((ItemListNode) node).items, out);
        } else if (node instanceof MixedNode) {
            MixedNode polygon = (MixedNode) node;
            collect(polygon.mainList, out);
            for (Object ring : polygon.extraLists) {
                collect((CountableNode) ring, out);
            }
        } else if (node instanceof CompositeNode) {
            for (Object child : ((CompositeNode) node).items) {
                collect((CountableNode) child, out);
            }
        } else if (node instanceof NestedGroupNode) {
            for (Object child : ((NestedGroupNode) node).items) {
                collect((CountableNode) child, out);
            }
        }
    }

    private static void addAll(List<?> items, List<Location> out) {
        if (items == null) {
            return;
        }
        for (Object item : items) {
            if (item instanceof Location) {
                out.add((Location) item);
            }
        }
    }
}
