/*
 * A function-reference object for min over two ints; invoke truncates both Number arguments with
 * toInt first, so 3.9 and 2 give 2.
 */
package app.ui8

import kotlin.math.min

class MinIntReference(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : kotlin.jvm.internal.k_2(arity, owner, name, signature, flags),
    Function2<Any?, Any?, Any?> {
    override fun invoke(left: Any?, right: Any?): Any? =
        min((left as Number).toInt(), (right as Number).toInt())

    companion object {
        @JvmField
        val MIN_FUNCTION = MinIntReference(2, wk0.a_2::class.java, "min", "min(II)I", 1)
    }
}
