package app.datepicker

import androidx.lifecycle.ViewModelStoreOwner

/**
 * kind picks a fixed behaviour. Most kinds either return owner or invoke owner as another
 * ProviderLambda and cast that result, so a chain ends at a kind that returns owner.
 */
class ProviderLambda(
    private val owner: Any,
    private val kind: Int,
) : () -> Any? {
    /**
     * Negative kinds and kinds above 28 fall into the chained branch.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> owner
        // owner must be a ProviderLambda here. A result that is not a ViewModelStoreOwner throws
        // ClassCastException.
        1 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        2 -> owner
        3 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        4 -> owner
        5 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        6 -> owner
        7 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        8 -> owner
        9 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        10 -> owner
        11 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        12 -> owner
        13 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        14 -> {
            val scope = owner as xm0.i_2
            val list = scope.h()
            val list1 = ArrayList<Any?>(3)
            val b2 = scope.b
            val collection = b2.j().m()
            val list2 = ArrayList<Any?>()
            for (z in collection as Iterable<dn0.z_2>) {
                list2.addAll(on0.f_2.C(z.d0(), null, 3) as Iterable<Any?>)
            }
            // group the members by name, then by whether they are functions
            val byName = list2.filterIsInstance<kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor>().groupBy { it.name }
            for ((name, members) in byName) {
                for ((isFunction, group) in members.groupBy { it is kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor }) {
                    // Only the function group is matched against list by name. Other members get
                    // an empty list.
                    val collection1 = if (isFunction) {
                        list.filter { (it as kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor).name == name }
                    } else {
                        emptyList()
                    }
                    qm0.k_2.c.h(name, group, collection1, b2, xm0.h_2(list1, scope))
                }
            }
            list + mn0.k_2.c(list1)
        }
        15 -> dn0.w0_2((owner as dn0.w0_2).a)
        16 -> {
            val scope = owner as xm0.s_2
            scope.h(on0.f_2.C(scope.b, null, 3))
        }
        17 -> owner
        18 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        19 -> owner
        20 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        21 -> owner
        22 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        23 -> owner
        24 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        25 -> {
            val settings = owner as yl0.s_2
            // The order is fixed: the first element, then an "under-migration:" entry only when
            // migration is non-null, then one "@key:value" string per map entry in iteration
            // order.
            buildList {
                add(settings.a.a)
                val migration = settings.b
                if (migration != null) {
                    add("under-migration:" + migration.a)
                }
                for (entry in settings.c.entries) {
                    add("@" + entry.key + ":" + (entry.value as yl0.y_2).a)
                }
            }.toTypedArray()
        }
        26 -> owner
        27 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        28 -> owner
        else -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
    }
}
