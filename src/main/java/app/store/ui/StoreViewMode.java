package app.store.ui;

/**
 * Layout choice for store items; BOX_BIG and BOX_SMALL inflate the same item layout.
 */
public enum StoreViewMode {
    LIST,
    BOX_BIG,
    BOX_SMALL;
}
