package app.overlay;

import android.graphics.Canvas;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import android.graphics.RectF;
import app.collections.IntList;
import bounds.CoordType;
import bounds.MapBuilder;
import app.map.camera.CameraProjector;
import app.map.draw.NearestPointFinder;

import java.util.ArrayList;

/**
 * Class for grouping several other {@link MapItem} objects into one layer.
 */
@AnyThread
public class OverlayGroup extends MapItem {

    /**
     * Lock guarding lists of names and items.
     */
    public final Object lock = new Object();

    /**
     * Simple list of overlays names. Overlay could be easily found with it's index.
     */
    public final ArrayList<String> names = new ArrayList<>();

    /**
     * Simple list of overlays. Overlay could be easily found with it's index. Important is that
     * index in this array has to be same as in array {@link #names}.
     */
    public final ArrayList<MapItem> layers = new ArrayList<>();

    /**
     * Registry of priorities of all items.
     */
    public final IntList registry = new IntList(null);

    /**
     * Layers without a bounding box add nothing to the builder. The group's viewport is rebuilt
     * from scratch each time from whatever the children report.
     */
    @Override
    public final void updateBounds() {
        // create helper map builder
        MapBuilder mapBuilder = new MapBuilder(CoordType.SPHERICAL);
        for (MapItem m : getLayers()) {
            // simply include all bounding boxes
            if (m.boundingBox != null) {
                mapBuilder.addRect(m.boundingBox);
            }
        }

        // update viewport from collected bounds
        updateViewport(mapBuilder);
    }

    /**
     * The group's own offset accumulates the delta. Each child gets the same delta, not the total,
     * because children keep their own running offset.
     */
    @Override
    public final void onMove(float offX, float offY, boolean isLast) {
        // change inner position
        this.offset[0] += offX;
        this.offset[1] += offY;

        // pass change to all subitems
        for (MapItem it : getLayers()) {
            it.onMove(offX, offY, isLast);
        }

        // change place of bounding box
        if (screenBounds != null) {
            // The cached screen rectangle moves by the same delta, so it stays aligned with the
            // children without a full bounds update.
            screenBounds.offset(offX, offY);
        }
    }

    /**
     * Left empty because onMove already forwards the movement to every child.
     */
    @Override
    public final void moveInternal(float offX, float offY, boolean isLast) {
        // not applicable for group overlay
    }

    /**
     * Adds new {@link MapItem} into registry with specific name. If item with same name already
     * exists, previous one will be replaced.
     *
     * @param name name of new item
     * @param item new item to be added
     */
    public final void addLayer(@NonNull String name, @NonNull MapItem item) {
        // Both lists change under one lock, so an index in names always matches the same index in
        // layers.
        synchronized (lock) {
            // check if we have overlay with same name already added
            int pos = names.indexOf(name);

            // set correct properties
            item.setItemName(name);
            item.setParentLayer(this);

            // Replacing keeps the old position, so layer order and index lookups stay stable for
            // the other entries.
            if (pos >= 0) {
                // new item will replace existing one, simply update existing position
                names.set(pos, name);
                layers.set(pos, item);
            } else {
                // totally new item, simply add it into cache
                names.add(name);
                layers.add(item);
            }

            // add new priority into registry
            if (!registry.contains(item.getPriority())) {
                registry.add(item.getPriority());
            }
        }
    }

    @NonNull
    public final ArrayList<MapItem> getLayers() {
        // Returns a copy, so callers can iterate while layers are added or removed.
        synchronized (lock) {
            return new ArrayList<>(layers);
        }
    }

    /**
     * Removes {@link MapItem} with provided name. In case such name does not exists in registry,
     * nothing will happen.
     *
     * @param name name of overlay to remove
     */
    public final void removeLayer(@NonNull String name) {
        synchronized (lock) {
            // check if we have overlay with same name here
            int pos = names.indexOf(name);
            if (pos < 0) {
                return;
            }

            // remove item from lists
            names.remove(pos);
            MapItem item = layers.remove(pos);
            // The removed item is hidden and detached from this group before the method returns.
            item.setVisible(false);
            item.setParentLayer(null);
        }
    }

    /**
     * Depth-first search by identity through nested groups; only the first match is removed. The
     * nested removeLayer call takes the same lock again, which Java monitors allow. Locks are
     * taken parent first, then child.
     */
    public final boolean removeNested(@NonNull MapItem item) {
        synchronized (lock) {
            int sizeFull = layers.size();
            for (int i = 0; i < sizeFull; i++) {
                MapItem m = layers.get(i);
                if (m == item) {
                    removeLayer(names.get(i));
                    return true;
                } else if (m instanceof OverlayGroup) {
                    if (((OverlayGroup) m).removeNested(item)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    public void dispose() {
        synchronized (lock) {
            // Each child is hidden before disposal. Afterwards both lists are empty, so the group
            // can be filled again.
            super.dispose();

            for (MapItem layer : layers) {
                layer.setVisible(false);
                layer.dispose();
            }
            names.clear();
            layers.clear();
        }
    }

    @Override
    public void reset(boolean full) {
        super.reset(full);

        // pass to all subitems
        for (MapItem ol : getLayers()) {
            ol.reset(full);
        }
    }

    /**
     * A group draws nothing itself; its children are handed out through collectItems and drawn on
     * their own.
     */
    @Override
    public final void drawItem(@NonNull Canvas c, int w, int h) {
        // do nothing
    }

    @Override
    public final void drawOnMap(@NonNull Canvas canvas, @NonNull CameraProjector projector) {
        // do nothing
    }

    @Override
    public final void onEvent(@NonNull NearestPointFinder npf) {
        // Events reach the children only after the group is initialized.
        if (initialized) {
            for (MapItem m : getLayers()) {
                m.onEvent(npf);
            }
        }
    }

    @Override
    public final void collectItems(
        @NonNull ArrayList outItems,
        RectF outBounds,
        @NonNull RepaintReason reason
    ) {
        for (MapItem m : getLayers()) {
            m.collectDrawables(outItems, outBounds, reason);
        }
    }

    @Override
    public boolean initializeCore() {
        // initialize all group items
        for (MapItem m : getLayers()) {
            // Children are initialized before updateBounds, so the bounds are read from
            // initialized items.
            m.initialize3();
        }

        // updates bounds based on size of all inner layers
        updateBounds();
        return true;
    }
}
