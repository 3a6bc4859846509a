package app.queue

import androidx.compose.runtime.State
import app.util3.Callable2
import app.util3.Getter
import app.util3.ValuedSetter
import kotlin.jvm.internal.c0_2
import kotlin.jvm.internal.v_2

class ReflectiveProperty(arity: Int, val kind: Int, owner: Class<*>?, receiver: Any?, name: String, signature: String?)
    : v_2(receiver, owner, name, signature, arity), Getter {

    override fun computeReflected(): Callable2 = c0_2.a.g(this)

    override val value2: ValuedSetter
        get() = (getReflected() as Getter).value2

    /**
     * Kind 0 returns the receiver's simple class name and throws if the receiver is null. Every
     * other kind reads the receiver as ComposeState.
     */
    override fun get(): Any? {
        val obj = receiver
        return when (kind) {
            0 -> obj!!.javaClass.simpleName
            1 -> (obj as State).value
            2 -> (obj as State).value
            3 -> (obj as State).value
            4 -> (obj as State).value
            5 -> (obj as State).value
            else -> (obj as State).value
        }
    }

    override fun invoke(): Any? = get()
}
