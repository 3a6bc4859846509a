/*
 * Lookup over a fixed list of class descriptors, matched by comparing each descriptor's classId
 * with a ResourceName; each element is cast to ClassDescriptor, so a non-descriptor element throws
 * when it is reached.
 */
package app.descriptors2

import app.descriptors.ClassDescriptor
import app.names.ResourceName

class LocalClassDescriptors(
    val descriptors: ArrayList<*>
) : ClassDescriptorLookup {

    /**
     * Appends every descriptor whose classId equals the name, keeping duplicates and list order.
     */
    override fun collectMatching(c: ResourceName, list: ArrayList<Any?>) {
        // find all descriptors for given name
        val matching = descriptors.filter { (it as ClassDescriptor).classId == c }
        list.addAll(matching)
    }

    /**
     * Returns true only when no descriptor has that classId, so an empty list gives true.
     */
    override fun isAbsent(c: ResourceName): Boolean {
        // check if name does NOT exist in that lookup
        return !descriptors.any { (it as ClassDescriptor).classId == c }
    }

    /**
     * Returns class ids, not descriptors: those whose parent equals the given name.
     */
    override fun findDescriptors(c: ResourceName, nameFilter: Function1<*, *>): Collection<Any?> {
        return descriptors.asSequence()
            .map { (it as ClassDescriptor).classId }
            .filter { it.parent() == c }
            .toList()
    }
}
