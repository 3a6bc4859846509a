package heap

/**
 * An entry of a time-ordered heap: its time, and its index in the heap (-1 while not in it).
 */
class TimedNode(var time: Long) {
    var index: Int = -1
}
