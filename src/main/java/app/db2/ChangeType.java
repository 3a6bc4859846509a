package app.db2;

/**
 * Ordinals follow declaration order: CREATE 0, UPDATE 1, DELETE 2, FIELD 3. FIELD: only fields of
 * the item changed (PointDetailViewModel then reloads just the fields).
 */
public enum ChangeType {
    CREATE,
    UPDATE,
    DELETE,
    FIELD,
}
