package tracing

/**
 * Where a value was found in a slot table: the [group] that holds it and, when it is one of the
 * group's data slots, the slot's [dataIndex] within that group (null when the value is the group's
 * object key).
 */
class SlotLocation(val group: Int, val dataIndex: Int?)
