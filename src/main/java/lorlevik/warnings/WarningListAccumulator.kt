/*
 * Appends the held WarningDescriptorHashReduced to the accumulated list passed as the second
 * argument, creating an ArrayList when that argument is null. The first argument is unused.
 */
package lorlevik.warnings

import com.dradenia.brouterwrapper.service.model.warnings.WarningDescriptorHashReduced
import kotlin.jvm.internal.Lambda

class WarningListAccumulator(
    private val reduced: WarningDescriptorHashReduced,
    private val kind: Int
) : Lambda<Any>(2), Function2<Any, Any?, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(data1: Any, data2: Any?): Any {
        return when (kind) {
            0 -> {
                // For example, null gives a new [reduced], while an existing [a] becomes [a,
                // reduced] and the same list object is returned.
                var list = data2 as MutableList<WarningDescriptorHashReduced>?
                if (list == null) {
                    list = ArrayList()
                }
                list.add(this.reduced)
                list
            }
            else -> {
                var list1 = data2 as MutableList<WarningDescriptorHashReduced>?
                if (list1 == null) {
                    list1 = ArrayList()
                }
                list1.add(this.reduced)
                list1
            }
        }
    }

}
