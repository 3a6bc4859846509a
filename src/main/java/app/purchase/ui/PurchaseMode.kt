package app.purchase.ui

/**
 * What the purchase screen offers: one-time in-app products (LoCoins) or subscriptions. The
 * screen gets it by name in its intent.
 */
enum class PurchaseMode {
    /** One-time in-app products. */
    IN_APP,

    /** Subscriptions. */
    SUBS,
}
