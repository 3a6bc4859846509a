package app.prefs;

/**
 * A named setting value: the key it is stored or looked up under and the value used when nothing
 * is stored under that key. Subclasses (RemoteConfigValue) read the current value.
 */
public abstract class BaseValue {

    /** The key the value is looked up under. */
    public final String key;

    /** The value used when nothing is found under {@link #key}. */
    public final Object defaultValue;

    protected BaseValue(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + key + ")";
    }
}
