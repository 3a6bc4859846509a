package chat.content;

import app.action5.SyncCallbackHandler;
import json.JsonObject;

/**
 * Base container for a message item.
 */
public class LtItem {

    /**
     * Type of current item representation.
     */
    public final ItemType type;
    /**
     * JSON representation of current item. Null indicates that this item was created
     * from code and not parsed from JSON.
     */
    public final JsonObject json;

    /**
     * Create item from given JSON object. The type of the item is read from the JSON.
     *
     * @param json JSON to parse
     */
    public LtItem(JsonObject json) {
        // The item type is taken from the JSON, so both fields come from one source.
        this(SyncCallbackHandler.typeFromCode(json), json);
    }

    /**
     * Create item explicitly of given type. Its properties are written to JSON
     * during serialization.
     *
     * @param type type to set
     */
    public LtItem(ItemType type) {
        // A null json marks an item built in code. LtMessageList.toJson then writes "ct" and calls
        // decorateJson for it.
        this(type, null);
    }

    /**
     * Create item of given type from JSON. WARNING: parameter {@code type} should
     * match the type stored in the JSON if provided.
     *
     * @param type type of this item
     * @param json source JSON to parse
     */
    public LtItem(ItemType type, JsonObject json) {
        this.type = type;
        this.json = json;
    }

    /**
     * Decorate the JSON representation by given information.
     *
     * @param json JSON object to parse
     */
    public void decorateJson(JsonObject json) {
        // The base type cannot serialise itself. Any subclass created without JSON must override
        // this, or LtMessageList.toJson throws for it.
        throw new IllegalStateException("Invalid use, this implementation wishes to be left alone, " +
                "override this method in a subclass and never call it here again!");
    }
}
