package app.db2;

/**
 * Enumeration which determines loading method
 */
public enum LoadMode {
    
    /**
     * Ordinals follow declaration order: LOAD_ALL 0, LOAD_FILTER 1, RELOAD 2.
     */
    LOAD_ALL,
    LOAD_FILTER,
    RELOAD
}
