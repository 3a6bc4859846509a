package app.remote.source;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One set of remote config values (key -> value as JSON), with the time it was fetched.
 */
public final class ConfigSnapshot {

    /** The values, read by key. */
    public final JSONObject json;

    /** When the values were fetched (System.currentTimeMillis), 0 for values set locally. */
    public final long fetchTime;

    public ConfigSnapshot(JSONObject json, long fetchTime) {
        this.json = json;
        this.fetchTime = fetchTime;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Collects the values of a snapshot; build() copies them, so later changes of the builder's
     * object don't reach the snapshot.
     */
    public static final class Builder {

        public JSONObject configs = new JSONObject();

        public long fetchTime = 0L;

        public ConfigSnapshot build() throws JSONException {
            return new ConfigSnapshot(new JSONObject(configs.toString()), fetchTime);
        }
    }
}
