/*
 * Chooses where getDatabase opens: memory, the context's database store, or a file path.
 */
package app.database;

public enum DatabaseLocation {
    MEMORY,
    INTERNAL,
    FILEPATH
}
