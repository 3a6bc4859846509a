package app.billing.google

/**
 * State of one purchases request: the purchases loaded so far, and which of the two queries
 * (in-app first, then subscriptions) are still to be made. A new object starts the sequence from
 * the beginning.
 */
class QueryState {
    var inApp = true
    var subs = true
    val purchases = ArrayList<Any>()
}
