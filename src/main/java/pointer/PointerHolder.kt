package pointer

import comm.StreamConnection

/**
 * The open device connections of one owner, in the order they were opened.
 * StreamConnection.closeAll closes each of [events] in that order.
 */
internal class PointerHolder {

    /** Connections opened so far. */
    @JvmField
    val events: MutableList<StreamConnection> = ArrayList()
}
