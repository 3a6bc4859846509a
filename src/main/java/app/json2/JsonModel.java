/*
 * Abstract base for objects that read their state from a JsonObject and write it back to one;
 * subclasses supply reset, fromJson and toJson. Both constructors call reset first, so parsing
 * always starts from the initial state. The static fromJsonArray builds one instance per array
 * element through the class's no-argument constructor, and toJsonArray turns a list back into a
 * JsonArray.
 */
package app.json2;

import json.JsonArray;
import json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Basic JsonModel class with JSON import and export.
 */
public abstract class JsonModel {

    public JsonModel() {
        // The subclass reset runs here, before the subclass's own field initializers and
        // constructor body.
        reset();
    }

    public JsonModel(JsonObject jsonObject) {
        // Calling this() runs reset before fromJson, so fields missing from the JSON keep their
        // initial values.
        this();
        fromJson(jsonObject);
    }

    /**
     * Reset all the data and set as initial.
     */
    public abstract void reset();

    /**
     * Parse from JSON.
     */
    public abstract void fromJson(JsonObject jsonObject);

    /**
     * Convert to JSON.
     */
    public abstract JsonObject toJson();

    /******************************************************************
     * Static methods
     ******************************************************************/

    public static List<? extends JsonModel> fromJsonArray(Class<? extends JsonModel> clazz,
                                                           JsonArray array) {
        List<JsonModel> res = new ArrayList<JsonModel>();
        // A null array yields an empty list rather than null.
        if (array != null) {
            for (Object item : array) {
                try {
                    // The class needs an accessible no-argument constructor; that constructor runs
                    // reset before parsing.
                    JsonModel obj = clazz.newInstance();
                    // Each element must be a JsonObject; any other element type throws
                    // ClassCastException, which is not caught here.
                    obj.fromJson((JsonObject) item);
                    res.add(obj);
                } catch (InstantiationException|IllegalAccessException e) {
                    // One failed instantiation aborts the whole conversion and returns no partial
                    // list.
                    throw new IllegalArgumentException("fromJsonArray: " +
                            "Can not intialize: " + clazz.getSimpleName(), e);
                }
            }
        }
        return res;
    }

    public JsonArray toJsonArray(List<? extends JsonModel> objects) {
        JsonArray array = new JsonArray();
        for (JsonModel obj : objects) {
            // Null entries are skipped, so the array can be shorter than the list.
            if (obj != null) {
                array.add(obj.toJson());
            }
        }
        return array;
    }
}
