/*
 * Does the same as e_2: it turns a numeric id and an optional previous segment into a new
 * SemaphoreSegment with 0 as the third argument. It describes itself as a reference to
 * createSegment, and a non-numeric first argument throws.
 */
package eo0

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.sync.SemaphoreKt
import kotlinx.coroutines.sync.SemaphoreSegment

@Suppress(
    "NAMING_CONVENTION",
    "LocalVariableName",
    "UNUSED_ANONYMOUS_PARAMETER",
    "DEPRECATION_ERROR",
    "ContextualDeprecatedError",
    "OPT_IN_USAGE_ERROR",
    "ContextualOptInError",
    "VARIABLE_WITH_REDUNDANT_INITIALIZER",
    "REMOVAL_OF_VISIBILITY_MODIFIER",
    "VISIBILITY_CHANGE",
)
object f_2: FunctionReferenceImpl(
    2,
    SemaphoreKt::class.java,
    "createSegment",
    "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
    1,
), Function2<Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?): Any {
        val p0 = (p0 as Number).toLong()
        return SemaphoreSegment(p0, p1 as SemaphoreSegment?, 0)
    }
}
