package chat.content;

import json.JsonObject;
import json.JsonWriterConfig;

/**
 * Base class for all chat message content items.
 */
public interface LtJsonMessage {

    /**
     * Parses this message to JSON object representation.
     *
     * @return JSON representation of this object
     */
    JsonObject toJson();

    /**
     * Parses this message to formated JSON string.
     *
     * @return JSON string representation of this object
     */
    default String toJsonString() {
        // Rebuilds the JSON from toJson on every call and prints it with the pretty-printing
        // writer config.
        return JsonObject.toJsonString(toJson(), JsonWriterConfig.DEFAULT);
    }
}
