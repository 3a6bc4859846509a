package app.datepicker

/**
 * Kotlin reflection internals (kotlin.reflect.jvm.internal: member scopes of a class descriptor and
 * the string form of module settings) that the first commit holds as cases 14, 15, 16 and 25 of
 * [ProviderLambda]. Nothing in the program builds those cases; they stay here, out of the build,
 * with their lines unchanged.
 */
internal class ProviderLambdaLibraryCopies(private val owner: Any, private val kind: Int) {
    fun invoke(): Any? = when (kind) {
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
        else -> null
    }
}
