package keys;

/**
 * A key made of a prefix, an index and a suffix; its text form is prefix_index_suffix.
 */
public final class CompositeKey {

    public final String prefix;

    public final int index;

    public final String suffix;

    public CompositeKey(String prefix, int index, String suffix) {
        this.prefix = prefix;
        this.index = index;
        this.suffix = suffix;
    }
}
