package app.overlay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.map.action.MapContent;
import app.values.Pair2;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

/**
 * Store of the items drawn over a map, each under a unique name. Items are kept ordered by
 * priority (lower priority first, so higher ones are drawn on top); items of equal priority keep
 * the order they were added in. The store may be shared by several map contents.
 * <p>
 * The list {@link #items} is guarded by the static {@link #lock}; readers copy it under the lock.
 */
public class ItemStore {

    /** Guards {@link #items} of all stores. */
    public static final Object lock = new Object();

    /**
     * Id of the track that was last taken off the map and kept hidden in the tracks database, 0
     * while there is none. Stopping a guidance (GuidanceManager.stopGuidance) deletes that track
     * from the database when it is still there.
     */
    public static volatile long lastRemovedId;

    /** Items ordered by priority. Read only under {@link #lock}. */
    @NonNull
    public final ArrayList<MapItem> items = new ArrayList<>();

    /**
     * Adds an item under a name with a priority. An item already stored under the same name is
     * replaced.
     *
     * @param name     unique name of the item (stored in {@link MapItem#itemName})
     * @param item     item to add
     * @param priority drawing priority (stored in {@link MapItem#priority})
     */
    public void addItem(@NonNull String name, @NonNull MapItem item, int priority) {
        item.itemName = name;
        item.setPriority(priority);
        synchronized (lock) {
            removeByNameLocked(name);
            // insert after all items with lower or equal priority
            int index = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).priority > priority) {
                    index = i;
                    break;
                }
            }
            items.add(index, item);
        }
    }

    /**
     * Adds an item under a name with a priority; an item already stored under that name is taken
     * off the map first, so a file imported again shows once, as its newest import.
     *
     * @param name     unique name of the item
     * @param item     item to add
     * @param priority drawing priority
     */
    public void addItem2DismissIfExists(@NonNull String name, @NonNull MapItem item, int priority) {
        addItem(name, item, priority);
    }

    /**
     * Adds an item under its own name and priority.
     */
    public void addItem(@NonNull MapItem item) {
        addItem(item.itemName, item, item.priority);
    }

    /**
     * @return item stored under the name, or null
     */
    @Nullable
    public MapItem getItem(@Nullable String name) {
        if (name == null) {
            return null;
        }
        synchronized (lock) {
            for (int i = 0; i < items.size(); i++) {
                MapItem item = items.get(i);
                if (name.equals(item.itemName)) {
                    return item;
                }
            }
        }
        return null;
    }

    public boolean hasItem(@Nullable String name) {
        return getItem(name) != null;
    }

    /**
     * Removes the item (by identity).
     *
     * @return true if it was stored
     */
    public boolean removeItem(@Nullable MapItem item) {
        if (item == null) {
            return false;
        }
        synchronized (lock) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) == item) {
                    items.remove(i);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes the item stored under the name.
     *
     * @return true if an item was removed
     */
    public boolean removeItemByName(@Nullable String name) {
        if (name == null) {
            return false;
        }
        synchronized (lock) {
            return removeByNameLocked(name) != null;
        }
    }

    /**
     * Same as {@link #removeItemByName(String)}: removes the item stored under the name.
     *
     * @return true if an item was removed
     */
    public boolean removeItem(@Nullable String name) {
        return removeItemByName(name);
    }

    /**
     * Removes every item stored under the name (a name may have been added more than once).
     *
     * @return number of removed items
     */
    public int removeItems(@Nullable String name) {
        if (name == null) {
            return 0;
        }
        int removed = 0;
        synchronized (lock) {
            while (removeByNameLocked(name) != null) {
                removed++;
            }
        }
        return removed;
    }

    /**
     * Removes every item that the predicate accepts (answers true). From its caller
     * (MapItemCache.removeAllItems with ValueConverter kind 14): the predicate may add items to
     * this store while it runs, so it is asked about a copy of the items, and an item it accepts
     * is removed by identity.
     *
     * @return number of removed items
     */
    public int removeItems(@NonNull kotlin.jvm.functions.Function1<? super MapItem, ?> predicate) {
        int removed = 0;
        synchronized (lock) {
            for (MapItem item : new ArrayList<>(items)) {
                if (Boolean.TRUE.equals(predicate.invoke(item)) && removeItem(item)) {
                    removed++;
                }
            }
        }
        return removed;
    }

    private MapItem removeByNameLocked(String name) {
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(items.get(i).itemName)) {
                return items.remove(i);
            }
        }
        return null;
    }

    /**
     * Finds a point by its id in the point layers of this store (also inside overlay groups).
     *
     * @return the layer holding the point and the point, or null when no layer holds it
     */
    @Nullable
    public Pair2<PointLayer, Point> findEntry(long pointId) {
        ArrayList<MapItem> copy;
        synchronized (lock) {
            copy = new ArrayList<>(items);
        }
        return findEntry(copy, pointId);
    }

    @Nullable
    private static Pair2<PointLayer, Point> findEntry(List<MapItem> list, long pointId) {
        for (MapItem item : list) {
            if (item instanceof PointLayer) {
                PointLayer layer = (PointLayer) item;
                Point point;
                synchronized (layer.lock) {
                    point = layer.pointsById.get(pointId);
                }
                if (point != null) {
                    return new Pair2<>(layer, point);
                }
            } else if (item instanceof OverlayGroup) {
                ArrayList<MapItem> children;
                OverlayGroup group = (OverlayGroup) item;
                synchronized (group.lock) {
                    children = new ArrayList<>(group.layers);
                }
                Pair2<PointLayer, Point> found = findEntry(children, pointId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A snapshot of the stored items, safe to iterate while items are added or removed.
     */
    @NonNull
    public ArrayList<MapItem> getItemsCopy() {
        synchronized (lock) {
            return new ArrayList<>(items);
        }
    }

    /**
     * Makes every stored item prepare itself again before its next draw, after a map setting that
     * changes how items are laid out (the grouping of points, for one): each item is reset (an
     * overlay group with its layers), so its screen points, and a point layer's clusters, are
     * built anew. With includeSplits, the projected coordinates are dropped as well.
     *
     * @param includeSplits true to drop the projected coordinates and splits too
     */
    public void invalidate(boolean includeSplits) {
        for (MapItem item : getItemsCopy()) {
            item.reset(includeSplits);
        }
    }

    /**
     * Finds the map item of the track with the id among the stored items (also inside overlay
     * groups).
     *
     * @return the track's item, or null when the track isn't on the map
     */
    @Nullable
    public TrackItem getTrackItemById(long trackId) {
        ArrayList<MapItem> copy;
        synchronized (lock) {
            copy = new ArrayList<>(items);
        }
        for (MapItem item : copy) {
            TrackItem found = findTrackItem(item, trackId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The item itself when it's the track's item, else the track's item inside it (overlay
     * groups are searched recursively).
     */
    @Nullable
    public static TrackItem findTrackItem(@Nullable MapItem item, long trackId) {
        if (item instanceof TrackItem) {
            TrackItem trackItem = (TrackItem) item;
            return trackItem.track != null && trackItem.track.a == trackId ? trackItem : null;
        }
        if (item instanceof OverlayGroup) {
            ArrayList<MapItem> children;
            OverlayGroup group = (OverlayGroup) item;
            synchronized (group.lock) {
                children = new ArrayList<>(group.layers);
            }
            for (MapItem child : children) {
                TrackItem found = findTrackItem(child, trackId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The stored item that draws the geo data (also inside overlay groups): for a track its
     * TrackItem, found by the track's id as {@link #getTrackItemById(long)} finds it (a KML
     * document's PlacemarkItem holds the track of that item and reads its bounds from it); for a
     * point the point layer holding it ({@link #findEntry(long)}).
     *
     * @return the item, or null when the data isn't on the map
     */
    @Nullable
    public MapItem findOverlay(@Nullable GeoData data) {
        if (data instanceof Track) {
            return getTrackItemById(data.getId());
        }
        if (data instanceof Point) {
            Pair2<PointLayer, Point> entry = findEntry(data.getId());
            return entry != null ? entry.getFirst() : null;
        }
        return null;
    }

    /**
     * Snapshot of the map being drawn ({@link MapItem#mapView}, or the visible map content when
     * none is being drawn), this store and that map's projector.
     */
    @NonNull
    public MapItemManagerState getState() {
        MapContent content = MapItem.mapView;
        if (content == null) {
            content = MapContent.currentInstance;
        }
        if (content == null) {
            throw new IllegalStateException("getState(), no map content to draw items on");
        }
        return new MapItemManagerState(content, this, content.getCooTransform());
    }
}
