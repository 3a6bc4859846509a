/*
 * Mutable state for one displayed track: map bounds, offsets, selection indices, locations, stats
 * and a summary, all held in public fields for callers to set directly. It also holds a
 * thread-safe map of per-variable values keyed by VariableDef, read through getValue and written
 * through setValue.
 */
package app.container;

import java.util.concurrent.ConcurrentHashMap;

import app.dashboard3.VariableDef;

import locus.api.objects.extra.Location;
import locus.api.objects.extra.TrackStats;

import kotlin.jvm.functions.Function1;

public final class TrackViewState {
    public TrackStatistics overlay;
    public TrackSummary summary;
    public int sampleCount;
    public float zoom;
    public boolean loaded;
    public boolean visible;
    public boolean dirty;
    public float latitude;
    public float scale;
    public float offsetX;
    public int pointIndex;
    public int selectedIndex;
    public float longitude;
    public float minLat;
    public float maxLat;
    public float minLon;
    public float maxLon;
    public float centerX;
    public float progress;
    public boolean followed;
    public float radius;
    public Location startLocation;
    public Location endLocation;
    public Location cursorLocation;
    public boolean highlighted;
    public boolean editing;
    public TrackStats stats;
    public Location location;
    public int colorIndex;
    public String label;
    /**
     * Keyed by VariableDef. It is a ConcurrentHashMap, so it rejects null keys and values, which
     * is why setValue turns null into a removal.
     */
    public final ConcurrentHashMap variables;

    public TrackViewState() {
        System.currentTimeMillis();
        this.location = new Location();
        // -1 marks that no color has been chosen yet, and label starts empty instead of null.
        this.colorIndex = -1;
        this.label = "";
        this.variables = new ConcurrentHashMap<>();
    }

    /**
     * Returns null when the key has no stored value. The getClass() call rejects a null key with
     * NullPointerException before the map lookup.
     */
    public final Object getValue(VariableDef key) {
        key.getClass();
        return variables.get(key);
    }

    /**
     * A null value clears the entry. Otherwise the value is stored only if the key has no
     * fallbackHandler or the handler returns true, so a rejected value leaves any earlier value in
     * place.
     */
    public final void setValue(VariableDef key, Object value) {
        key.getClass();
        if (value == null) {
            variables.remove(key);
            return;
        }
        // Values rejected by the variable's handler are not stored
        Function1 fallbackHandler = key.fallbackHandler;
        if (fallbackHandler == null || ((Boolean) fallbackHandler.invoke(value)).booleanValue()) {
            variables.put(key, value);
        }
    }
}
