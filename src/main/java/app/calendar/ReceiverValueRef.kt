/*
 * Exposes a captured Compose MutableState as a zero-argument property reference whose get() reads
 * the state's current value.
 */
package app.calendar

import kotlin.jvm.internal.PropertyReference0Impl

class ReceiverValueRef(
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : PropertyReference0Impl(receiver, owner, name, signature, flags) {

    override fun get(): Any? {
        return (receiver as androidx.compose.runtime.MutableState<Any?>).value
    }
}
