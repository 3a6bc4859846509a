package app.dashboard.io;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * Name, path and both flags are fixed at construction. The map, key set and list always start
 * empty and are filled afterwards.
 */
public final class DashboardIndex implements Serializable {
    public final HashMap map;
    public final String name;
    /**
     * LinkedHashSet keeps the keys in insertion order and drops duplicates.
     */
    public final LinkedHashSet keys;
    public final String path;
    public final boolean enabled;
    public final boolean visible;
    public final ArrayList list;

    public DashboardIndex(String name, String path, boolean enabled, boolean visible) {
        this.name = name;
        this.map = new HashMap<>();
        this.keys = new LinkedHashSet<>();
        this.enabled = enabled;
        this.path = path;
        this.visible = visible;
        this.list = new ArrayList<>();
    }

    /** Titles of this layer or overlay by language code (the map). */
    @SuppressWarnings("unchecked")
    public HashMap<String, String> getEntries() {
        return map;
    }

    /** The overlays of this layer (the list), each a DashboardIndex. */
    @SuppressWarnings("unchecked")
    public ArrayList<DashboardIndex> getItems() {
        return list;
    }
}
