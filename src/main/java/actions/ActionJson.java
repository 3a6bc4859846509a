package actions;

import json.JsonObject;

/**
 * Builds the JSON of Locus tasks as the task handler reads them: each task is a key of the root
 * object holding the object of its parameters, e.g. {"map_zoom":{"action":"+"}}.
 */
public final class ActionJson {

    private ActionJson() {
    }

    /**
     * Adds task [task] with the one parameter [key] = [value] to [root]; an earlier entry of the
     * same task is replaced.
     */
    public static void addAction(String key, String value, JsonObject root, String task) {
        JsonObject params = new JsonObject();
        params.put(key, value);
        root.put(task, params);
    }

    /** Same as {@link #addAction}. */
    public static void put(String key, String value, JsonObject root, String task) {
        addAction(key, value, root, task);
    }
}
