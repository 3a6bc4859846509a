/*
 * A zero-argument property reference that reads its bound receiver: kind 0 yields the receiver's
 * simple class name, and every other kind casts it to a Compose State and returns its value.
 */
package app.queue

import androidx.compose.runtime.State
import kotlin.reflect.KCallable
import kotlin.reflect.KProperty0
import kotlin.jvm.internal.Reflection
import kotlin.jvm.internal.PropertyReference0

class ReflectiveProperty(arity: Int, val kind: Int, owner: Class<*>?, receiver: Any?, name: String, signature: String?)
    : PropertyReference0(receiver, owner, name, signature, arity) {

    /**
     * Reflection metadata is built through Reflection.property0 only when the getter asks for it.
     */
    override fun computeReflected(): KCallable<*> = Reflection.property0(this)

    override val getter: KProperty0.Getter<*>
        get() = (reflected as KProperty0<*>).getter

    override fun get(): Any? {
        val obj = receiver
        return when (kind) {
            // The receiver must be non-null here, or !! throws.
            0 -> obj!!.javaClass.simpleName
            1 -> (obj as State<*>).value
            2 -> (obj as State<*>).value
            3 -> (obj as State<*>).value
            4 -> (obj as State<*>).value
            5 -> (obj as State<*>).value
            else -> (obj as State<*>).value
        }
    }

    override fun invoke(): Any? = get()
}
