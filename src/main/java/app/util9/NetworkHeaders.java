/*
 * Wraps a map from header name to a list of values and exposes the last Content-Type value, with
 * equality, hash and string form taken from the map. getContentType looks the name up in lower
 * case, so a key stored as "Content-Type" would not be found.
 */
package app.util9;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class NetworkHeaders {
    public static final NetworkHeaders EMPTY;

    static {
        LinkedHashMap map = new LinkedHashMap();
        // Shared instance with no headers; getContentType on it returns null.
        EMPTY = new NetworkHeaders(MapsKt.toMap(map));
    }

    public final Map data;
    public NetworkHeaders(Map data) {
        this.data = data;
    }

    public final String getContentType() {
        Locale ROOT = Locale.ROOT;
        // Locale.ROOT keeps the lower-casing independent of the device locale, so the key is
        // always content-type.
        String key = "Content-Type".toLowerCase(ROOT);
        key.getClass();
        List list = (List)this.data.get(key);
        // When a header repeats, the last listed value wins; an absent header or an empty list
        // gives null.
        return list != null ? (String)CollectionsKt.lastOrNull(list) : null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof NetworkHeaders) {
                NetworkHeaders that = (NetworkHeaders)other;
                Map thisDataMap = this.data;
                Map thatDataMap = that.data;
                return thisDataMap.equals(thatDataMap);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.data.hashCode();
    }

    @Override
    public final String toString() {
        return "NetworkHeaders(data=" + this.data + ")";
    }
}
