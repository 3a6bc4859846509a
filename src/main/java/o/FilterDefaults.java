package o;

/**
 * The usual {@link NameFilter}s.
 */
public final class FilterDefaults {

    /** Packs every file and directory under its own relative path. */
    public static final NameFilter ACCEPT_ALL = new NameFilter() {
        @Override
        public String filter(String name) {
            return name;
        }
    };

    private FilterDefaults() {
    }
}
