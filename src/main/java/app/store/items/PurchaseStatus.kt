package app.store.items

/**
 * Purchase state of a store item as the store list shows it (see StoreItemHelper.getPurchaseStatus).
 * It only chooses what the list shows (price, 'update', 'download' or 'ready' icon); it unlocks
 * nothing.
 */
enum class PurchaseStatus {
    /** Not bought (and not free). */
    NOT_PURCHASED,
    /** Bought in an older version than the active one: an update is available. */
    NEW_AVAILABLE,
    /** Bought in the active version. */
    AVAILABLE,
    /** Free item. */
    FREE,
    /** Subscription item without an active subscription. */
    NOT_SUBSCRIBED,
    /** Subscription item with an active subscription. */
    SUBSCRIBED,
    /** The state could not be worked out. */
    UNKNOWN
}
