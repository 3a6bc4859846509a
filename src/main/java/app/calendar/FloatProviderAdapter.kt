/*
 * Adapts a zero-argument property to FloatSupplier by reading it and converting the Number value
 * to Float; equality compares the wrapped property against another FunctionAdapter's delegate.
 */
package app.calendar

import kotlin.jvm.internal.FunctionAdapter
import kotlin.reflect.KProperty0

class FloatProviderAdapter(
    val provider: KProperty0<*>
) : FloatSupplier, FunctionAdapter {
    override fun hashCode(): Int = provider.hashCode()
    override fun equals(other: Any?): Boolean = when {
        other is FloatSupplier && other is FunctionAdapter -> provider == other.getFunctionDelegate()
        else -> false
    }
    /**
     * Throws ClassCastException when the property's value is not a Number; an Int 3 yields 3.0f.
     */
    override fun invoke(): Float = (provider.get() as Number).toFloat()
    override fun getFunctionDelegate(): Function<*> = provider
}
