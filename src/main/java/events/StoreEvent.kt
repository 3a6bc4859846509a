package events

/**
 * Event of the Store posted on the app's EventBus. [type] says what happened; 7 is posted once a
 * subscription purchase went through (see store.purchase.PurchaseCallback).
 */
class StoreEvent(@JvmField val type: Int) {

    override fun toString(): String = "StoreEvent(type=$type)"
}
