package geo.model;

/**
 * A search item identified by a key of its own rather than by a timestamp;
 * {@link GeoItem#buildKey()} appends that key to the class name.
 */
public abstract class KeyedItem extends GeoItem {

    public final String key;

    public KeyedItem(String title, String subtitle, BoundingBox2 bounds, String key) {
        super(title, subtitle, bounds);
        this.key = key;
    }
}
