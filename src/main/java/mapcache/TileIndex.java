package mapcache;

import app.map.element.MapElement;

import org.mapsforge.core.model.Tile;
import org.mapsforge.core.util.WorkingSetCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Store of the map labels (elements) produced per rendered tile. The tiles of the last visible
 * range form the working set, so they are not evicted while the label layer still reads them.
 * Every change of the stored content raises {@link #modifications}, which lets the label job skip
 * work when nothing changed since its last run.
 */
public class TileIndex extends WorkingSetCache<Tile, List<MapElement>> {

    private static final long serialVersionUID = 1L;

    /**
     * Tiles of the last visible range.
     */
    public Set<Tile> jobs;

    /**
     * Counter of content changes.
     */
    public volatile int modifications;

    public TileIndex(int capacity) {
        super(capacity);
        this.jobs = new HashSet<>();
    }

    @Override
    public synchronized List<MapElement> put(Tile tile, List<MapElement> elements) {
        List<MapElement> previous = super.put(tile, elements);
        this.modifications += 1;
        return previous;
    }

    @Override
    public synchronized List<MapElement> remove(Object tile) {
        List<MapElement> previous = super.remove(tile);
        if (previous != null) {
            this.modifications += 1;
        }
        return previous;
    }

    @Override
    public synchronized void clear() {
        super.clear();
        this.modifications += 1;
    }

    /**
     * Returns the elements stored for the given tiles (an element stored for several tiles comes
     * once per tile) and remembers these tiles as the visible ones.
     */
    public synchronized List<MapElement> getElements(Set<Tile> tiles) {
        this.jobs = tiles;
        setWorkingSet(tiles);
        List<MapElement> result = new ArrayList<>();
        for (Tile tile : tiles) {
            List<MapElement> elements = get(tile);
            if (elements != null) {
                result.addAll(elements);
            }
        }
        return result;
    }
}
