/*
 * Adapts a two-argument Kotlin function to Java's BiFunction and casts its result to MutableList,
 * so a non-list result throws ClassCastException.
 */
package lorlevik.warnings

import java.util.function.BiFunction

class ListCombiner(
    private val function: Function2<Any, Any?, Any>,
    private val kind: Int
) : BiFunction<Any, Any?, Any> {

    override fun apply(data1: Any, data2: Any?): Any {
        return when (kind) {
            0 -> this.function.invoke(data1, data2) as MutableList<*>
            else -> this.function.invoke(data1, data2) as MutableList<*>
        }
    }

}
