package storeitems

/**
 * What happened to an item of the store (a purchased tile or item version) that must still be
 * reported to the store server. Stored by ordinal (ItemStateChangedContainer), so the order of
 * the constants must stay.
 */
enum class StoreItemAction {
    /** The item version was purchased. */
    PURCHASE,

    /** The purchased item (for example a map tile) was consumed. */
    CONSUME,
}
