package geo.model;

/**
 * A search item that stands under another item (its parent). It sorts, dates and keys itself by
 * its parent (see {@link GeoItem#getSortKey()}, {@link GeoItem#getTimestamp()} and
 * {@link GeoItem#buildKey()}); its own key serves only when it has no parent or the parent gives
 * no key.
 */
public abstract class ChildItem extends GeoItem {

    public final GeoItem parent;

    public final String key;

    public ChildItem(String title, String subtitle, BoundingBox2 bounds, GeoItem parent, String key) {
        super(title, subtitle, bounds);
        this.parent = parent;
        this.key = key;
    }
}
