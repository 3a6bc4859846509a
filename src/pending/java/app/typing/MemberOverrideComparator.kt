/*
 * Supplies an override condition whose compare result depends only on member type, name equality
 * and AppUtils.hasNoValue, not on the class descriptor.
 */
package app.typing

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import app.descriptors2.DeclarationDescriptor
import app.descriptors2.MemberDescriptor
import app.locus.util3.AppUtils
import app.resolve.OverrideCondition

/**
 * Rates two members of the same name by [AppUtils.hasNoValue]: 1 when both match, 2 when only one does, 3 otherwise.
 */
class MemberOverrideComparator : OverrideCondition {

    /**
     * Every instance reports the same fixed priority.
     */
    override val overridePriority: Int
        get() = 3

    override fun compare(first: DeclarationDescriptor, second: DeclarationDescriptor, classDescriptor: ClassDescriptor): Int {
        // Non-members and differently named members skip the checks and score 3, the same score as
        // two same-named members that both have a value.
        if (second is MemberDescriptor && first is MemberDescriptor && second.name == first.name) {
            // Both sides must lack a value to score 1, and swapping first and second gives the
            // same result.
            return if (AppUtils.hasNoValue(second) && AppUtils.hasNoValue(first)) {
                1
            } else if (AppUtils.hasNoValue(second) || AppUtils.hasNoValue(first)) {
                2
            } else {
                3
            }
        }
        return 3
    }
}
