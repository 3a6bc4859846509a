package tostring

/**
 * One entry of a toString builder's chain: its [value] and the [next] entry. The builder's head
 * entry holds no value. Built as (kind, flag) like the app's other holders; a new entry holds
 * nothing yet.
 */
class ValueNode(@JvmField val kind: Int, @JvmField val flag: Boolean) {
    @JvmField
    var name: String? = null

    @JvmField
    var value: Any? = null

    @JvmField
    var next: ValueNode? = null
}
