/*
 * Holds a list of chat items read from or written to a JSON object whose "msg" key holds an array
 * of item objects. The JSON constructor builds each item either as a plain LtItem that keeps its
 * JSON (shallow) or as a typed content object chosen by the item's type code (deep). toJson writes
 * the items back, reusing stored JSON and otherwise building it from the type code and
 * decorateJson.
 */
package chat.content;

import app.action5.SyncCallbackHandler;
import app.layout.compose.ErrorReporter;
import json.JsonArray;
import json.JsonObject;

import java.util.ArrayList;

/**
 * Item representing list of messages.
 */
public final class LtMessageList implements LtJsonMessage {

    /**
     * List of message content objects.
     */
    public final ArrayList<LtItem> items;

    public LtMessageList(JsonObject json, ParseMode mode) {
        JsonArray messages = (JsonArray) json.get("msg");
        ArrayList<LtItem> parsedItems = new ArrayList<>(messages.size());

        // Each array element is cast to JsonObject, so a non-object element throws
        // ClassCastException.
        for (Object message : messages) {
            JsonObject itemJson = (JsonObject) message;
            LtItem item;

            if (mode == ParseMode.PARSE_SHALLOW) {
                item = new LtItem(itemJson);
            } else {
                ItemType itemType = SyncCallbackHandler.typeFromCode(itemJson);
                // Dispatch is on the enum ordinal, so reordering the ItemType constants changes
                // which branch each type takes.
                switch (itemType.ordinal()) {
                    case 0:
                        item = new LtItem(itemJson);
                        break;
                    case 1: {
                        String text = itemJson.getString("txt");
                        // A missing "txt" becomes an empty string rather than null.
                        if (text == null) {
                            text = "";
                        }

                        ChatTextContent textContent = new ChatTextContent(ItemType.TEXT);
                        item = textContent;
                        textContent.text = text;

                        SyncCallbackHandler.typeFromCode(itemJson);
                        break;
                    }
                    case 2: {
                        String name = itemJson.getString("name");
                        // A missing name or icon becomes an empty string and missing coordinates
                        // become 0.0, so a waypoint without lat and lon lands at 0.0, 0.0.
                        if (name == null) {
                            name = "";
                        }

                        String icon = itemJson.getString("icon");
                        if (icon == null) {
                            icon = "";
                        }

                        Number latValue = itemJson.getNumber("lat");
                        double lat = latValue != null ? latValue.doubleValue() : 0.0;

                        Number lonValue = itemJson.getNumber("lon");
                        double lon = lonValue != null ? lonValue.doubleValue() : 0.0;

                        ChatLocation location = new ChatLocation(lat, lon);
                        item = new ChatWaypointContent(name, icon, location);
                        SyncCallbackHandler.typeFromCode(itemJson);
                        break;
                    }
                    default:
                        ErrorReporter.noBranchMatched();
                        // throw null raises a NullPointerException if the reporter returns, which
                        // ends the parse of the whole list.
                        throw null;
                }
            }

            parsedItems.add(item);
        }

        this.items = parsedItems;
    }

    /**
     * Keeps the caller's list object itself, so later changes to it show in items.
     */
    public LtMessageList(ArrayList<LtItem> list) {
        this.items = list;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JsonObject toJson() {
        JsonObject result = new JsonObject();
        JsonArray messages = new JsonArray();

        for (LtItem item : items) {
            JsonObject itemJson = item.json;
            // Items built in code carry no JSON, so their object gets the "ct" type code and
            // decorateJson adds the rest; a plain LtItem rejects that call with
            // IllegalStateException.
            if (itemJson == null) {
                itemJson = new JsonObject();
                itemJson.put("ct", item.type.code);
                item.decorateJson(itemJson);
            }

            messages.add(itemJson);
        }

        result.put("msg", messages);

        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            Class<?> otherClass;

            if (other != null) {
                otherClass = other.getClass();
            } else {
                otherClass = null;
            }

            // Requires the exact class, then compares the item lists; hashCode uses the same list,
            // so the two stay consistent.
            if (LtMessageList.class.equals(otherClass)) {
                LtMessageList that = (LtMessageList) other;

                if (this.items.equals(that.items)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }
}
