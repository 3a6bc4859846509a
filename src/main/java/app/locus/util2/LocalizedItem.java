package app.locus.util2;

/**
 * Base of the items read from icon-set and metadata files: each carries a name that can hold a
 * different text per language, kept in field a.
 */
public abstract class LocalizedItem {
    /** Texts of the item's name by language code ("def" for the default one). */
    public final StringPrefMap a;

    protected LocalizedItem(int type) {
        this.a = new StringPrefMap(type);
    }
}
