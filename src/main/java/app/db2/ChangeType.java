package app.db2;

/**
 * Ordinals follow declaration order: CREATE 0, UPDATE 1, DELETE 2.
 */
public enum ChangeType {
    CREATE,
    UPDATE,
    DELETE,
}
