package app.items

/**
 * Posted on the event bus when the stored items changed as a whole (not one item at a time, which
 * [app.db2.ContentHolder2] reports), so that state kept about them is reset.
 */
class ItemsEvent {

    override fun toString(): String = "ItemsEvent"
}
