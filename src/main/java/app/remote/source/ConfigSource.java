package app.remote.source;

import android.util.Log;

import org.json.JSONException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;

/**
 * Where a config value is looked up: the active (fetched and activated) values first, then the
 * defaults the app set.
 */
public final class ConfigSource {

    /** Texts read as true / false by a boolean value. */
    public static final Pattern TRUE_PATTERN =
            Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern FALSE_PATTERN =
            Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    /** The active values. */
    public final ConfigBucket remoteBucket;

    /** The defaults set by the app. */
    public final ConfigBucket defaultBucket;

    /** Told of every value served from the active values (key, snapshot it came from). */
    private final List<BiConsumer<String, ConfigSnapshot>> listeners = new CopyOnWriteArrayList<>();

    public ConfigSource(ConfigBucket remoteBucket, ConfigBucket defaultBucket) {
        this.remoteBucket = remoteBucket;
        this.defaultBucket = defaultBucket;
    }

    public void addListener(BiConsumer<String, ConfigSnapshot> listener) {
        listeners.add(listener);
    }

    /** Reports that the value of key was served from snapshot. */
    public void cacheValue(String key, ConfigSnapshot snapshot) {
        if (snapshot == null) {
            return;
        }
        for (BiConsumer<String, ConfigSnapshot> listener : listeners) {
            listener.accept(key, snapshot);
        }
    }

    /** The text value of key in the bucket's snapshot, or null (no snapshot, no such key). */
    public static String readString(ConfigBucket bucket, String key) {
        ConfigSnapshot snapshot = bucket.snapshot();
        if (snapshot == null) {
            return null;
        }
        try {
            return snapshot.json.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void logTypeMismatch(String key, String type) {
        Log.w("RemoteConfig", String.format("No value of type '%s' exists for parameter key '%s'.", type, key));
    }
}
