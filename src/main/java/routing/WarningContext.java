package routing;

import java.util.Collections;
import java.util.Map;

/**
 * Context one warning rule is checked against: the OSM tags of the way in its forward and in its
 * backward direction. A descriptor keeps the context it was produced from as its warning data.
 */
public final class WarningContext {
    public final Map<String, Object> forwardTags;
    public final Map<String, Object> backwardTags;

    public WarningContext(Map<String, ?> forwardTags, Map<String, ?> backwardTags) {
        this.forwardTags = forwardTags == null ? Collections.<String, Object>emptyMap() : Collections.unmodifiableMap(forwardTags);
        this.backwardTags = backwardTags == null ? Collections.<String, Object>emptyMap() : Collections.unmodifiableMap(backwardTags);
    }

    @Override
    public String toString() {
        return "WarningContext{forward=" + forwardTags + ", backward=" + backwardTags + "}";
    }
}
