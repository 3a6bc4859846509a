package app.settings.ui2;

/**
 * Levels of storage access.
 */
public enum StorageAccessMode {
    /**
     * Ordinals follow declaration order, so reordering the constants changes them.
     */
    PRIVATE_DATA_ONLY,
    REQUIRE_STORAGE_MANAGER,
    UNLIMITED
}
