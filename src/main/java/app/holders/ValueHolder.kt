package app.holders

/**
 * A slot holding one value that its users read and replace (the live-tracking manager reads the
 * chat model it notifies from here).
 */
open class ValueHolder {

    /** The held value, null while the slot is empty. */
    @JvmField
    var value: Any? = null
}
