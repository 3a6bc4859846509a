/*
 * Describes a property's setter purely through the value returned by x(): name, equality, hash,
 * text form and both parameter lists derive from it. Two lazily computed values supply the extra
 * parameter and the caller.
 */
package app.dispatch5

import app.dispatch5.q3_2
import app.dispatch5.s3_2
import app.dispatch5.y4

abstract class PropertySetterDescriptor : q3_2(), bl0.h_2 {

    // The setter's value parameter, appended after the property's own parameters.
    @JvmField
    val extraParameter: Lazy<Any?>

    @JvmField
    val callerHolder: Lazy<Any?>

    init {
        val parameterInitializer = s3_2(this, 0)
        // With PUBLICATION, concurrent first reads may each run the initializer, but only the
        // first stored result is kept and returned.
        val mode = LazyThreadSafetyMode.PUBLICATION
        extraParameter = lazy(mode, parameterInitializer)
        callerHolder = lazy(mode, s3_2(this, 1))
    }

    final override fun C(): fl0.g_2 {
        return callerHolder.value as fl0.g_2
    }

    final override fun equals(other: Any?): Boolean {
        // Equality rests only on x(), consistent with hashCode below.
        return other is PropertySetterDescriptor && x() == other.x()
    }

    final override fun getName(): String {
        return "<set-${x().f.b}>"
    }

    final override fun getParameters(): List<Any?> {
        return fk0.q_2.d1(x().getParameters(), extraParameter.value)
    }

    final override fun getReturnType(): bl0.w_2 {
        return y4.e
    }

    final override fun hashCode(): Int = x().hashCode()

    final override fun toString(): String = "setter of " + x()

    final override fun w(): tl0.c1_2 {
        return x().f.d
    }

    final override fun z(): List<Any?> {
        return fk0.q_2.d1(x().z(), extraParameter.value)
    }
}
