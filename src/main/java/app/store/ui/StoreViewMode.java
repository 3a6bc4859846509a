package app.store.ui;

/**
 * Layout choice for store items; BOX_BIG and BOX_SMALL inflate the same item layout.
 */
public enum StoreViewMode {
    LIST,
    BOX_BIG,
    BOX_SMALL,
    /** Items of one provider's page: the provider name is not repeated under each title. */
    PROVIDER;
}
