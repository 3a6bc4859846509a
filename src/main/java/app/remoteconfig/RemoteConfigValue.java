/*
 * Reads the value of one fixed key as an integer, string or boolean. With a config holder present,
 * each getter tries the remote bucket first and records a remote hit with cacheValue. It then
 * falls back to the default bucket, and logs a type mismatch if neither bucket gives a usable
 * value. With no holder, it reads RemoteConfigStore.defaults directly. Only getString falls back
 * to this object's defaultValue; getInteger and getBoolean return 0 or false when nothing is
 * found.
 */
package app.remoteconfig;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import org.json.JSONException;

import kotlin.text.StringsKt;

import app.prefs.BaseValue;

import app.remote.holder.ConfigHolder;

import app.remote.source.ConfigBucket;
import app.remote.source.ConfigSnapshot;
import app.remote.source.ConfigSource;

/**
 * Selects between [RemoteConfigStore] (Remote / Default) and the resolved [defaultValue].
 */
public class RemoteConfigValue
extends BaseValue {

    /**
     * A remote long that parses is used and cached. A key that is missing or cannot be read as a
     * long in both buckets logs a mismatch and yields 0, not defaultValue.
     */
    public Integer getInteger() {
        LinkedHashMap defaults = RemoteConfigStore.defaults;
        ConfigHolder configHolder = RemoteConfigStore.remoteConfig;
        Long defaultLong = null;
        Number number = null;
        String key = this.key;
        long value = 0L;
        if (configHolder != null) {
            ConfigSource source = configHolder.source;
            ConfigBucket remoteBucket = source.remoteBucket;
            ConfigSnapshot remoteSnapshot = remoteBucket.snapshot();
            Long remoteLong;
            if (remoteSnapshot != null) {
                try {
                    remoteLong = remoteSnapshot.json.getLong(key);
                } catch (JSONException e) {
                    remoteLong = null;
                }
            } else {
                remoteLong = null;
            }
            if (remoteLong != null) {
                source.cacheValue(key, remoteBucket.snapshot());
                value = remoteLong;
            } else {
                ConfigSnapshot defaultSnapshot = source.defaultBucket.snapshot();
                if (defaultSnapshot != null) {
                    try {
                        defaultLong = defaultSnapshot.json.getLong(key);
                        number = defaultLong;
                    } catch (JSONException e) {}
                }
                if (number != null) {
                    value = defaultLong;
                } else {
                    ConfigSource.logTypeMismatch(key, "Long");
                }
            }
        } else {
            Object stored = defaults.get(key);
            // Without a holder, a default that is not a Number, such as a String, leaves the value
            // at 0.
            if (stored instanceof Number) {
                number = (Number) stored;
            }
            if (number != null) {
                value = number.longValue();
            }
        }
        // The long is narrowed by a plain cast, so values outside int range wrap: 4294967297
        // becomes 1, and 2147483648 becomes -2147483648.
        return (int) value;
    }

    /**
     * Looks in the remote bucket and then the default bucket, or in the defaults map when there is
     * no holder. It returns defaultValue whenever the value found is absent or blank.
     */
    public String getString() {
        LinkedHashMap defaults = RemoteConfigStore.defaults;
        ConfigHolder configHolder = RemoteConfigStore.remoteConfig;
        String result = null;
        String key = this.key;
        String value = "";
        String fallback;
        if (configHolder != null) {
            ConfigSource source = configHolder.source;
            ConfigBucket remoteBucket = source.remoteBucket;
            String remoteValue = ConfigSource.readString(remoteBucket, key);
            // A remote string is taken and cached even when it is blank. A remote value of "  " is
            // then replaced below by defaultValue, not by the default bucket's entry.
            if (remoteValue != null) {
                source.cacheValue(key, remoteBucket.snapshot());
                value = remoteValue;
            } else {
                fallback = ConfigSource.readString(source.defaultBucket, key);
                if (fallback == null) {
                    ConfigSource.logTypeMismatch(key, "String");
                } else {
                    value = fallback;
                }
            }
        } else {
            Object stored = defaults.get(key);
            if (stored instanceof String) {
                fallback = (String) stored;
            } else {
                fallback = null;
            }
            if (fallback != null) {
                value = fallback;
            }
        }
        if (!StringsKt.isBlank(value)) {
            result = value;
        }
        if (result == null) {
            return (String) defaultValue;
        }
        return result;
    }

    /**
     * Accepts only strings that match TRUE_PATTERN or FALSE_PATTERN, and returns false, not
     * defaultValue, when neither bucket gives a match.
     */
    public Boolean getBoolean() {
        LinkedHashMap defaults = RemoteConfigStore.defaults;
        ConfigHolder configHolder = RemoteConfigStore.remoteConfig;
        String key = this.key;
        boolean value = false;
        if (configHolder != null) {
            ConfigSource source = configHolder.source;
            Pattern falsePattern = ConfigSource.FALSE_PATTERN;
            Pattern truePattern = ConfigSource.TRUE_PATTERN;
            ConfigBucket remoteBucket = source.remoteBucket;
            String remoteValue = ConfigSource.readString(remoteBucket, key);
            // A remote string that matches neither pattern is not cached and drops through, so the
            // default bucket decides the result.
            if (remoteValue != null) {
                if (truePattern.matcher(remoteValue).matches()) {
                    source.cacheValue(key, remoteBucket.snapshot());
                    value = true;
                    return value;
                }
                if (falsePattern.matcher(remoteValue).matches()) {
                    source.cacheValue(key, remoteBucket.snapshot());
                    return value;
                }
            }
            // This local shadows the defaultValue field, and the field is not read anywhere in
            // this method.
            String defaultValue = ConfigSource.readString(source.defaultBucket, key);
            if (defaultValue != null) {
                if (truePattern.matcher(defaultValue).matches()) {
                    value = true;
                } else if (!falsePattern.matcher(defaultValue).matches()) {
                    ConfigSource.logTypeMismatch(key, "Boolean");
                }
            } else {
                ConfigSource.logTypeMismatch(key, "Boolean");
            }
        } else {
            Object stored = defaults.get(key);
            Boolean storedValue;
            // Without a holder, only a Boolean default counts. An Integer stored under the key,
            // for example, yields false.
            if (stored instanceof Boolean) {
                storedValue = (Boolean) stored;
            } else {
                storedValue = null;
            }
            if (storedValue != null) {
                value = storedValue;
            }
        }
        return value;
    }

    /**
     * Creating a second value with the same key replaces the earlier default, and the key keeps
     * its first insertion position in the LinkedHashMap.
     */
    public RemoteConfigValue(String key, Object defaultValue) {
        super(key, defaultValue);
        // The default is what the value answers until the remote config provides one: it goes
        // into the defaults map, from which AppInitializer fills the client's default values.
        RemoteConfigStore.defaults.put(key, defaultValue);
    }
}
