/*
 * Lazy value whose invoke picks one of three computations by a. Case 0 derives a value from the
 * annotation's Java class. Case 1 resolves the annotation's class descriptor through a chain of
 * fallbacks. Every other value collects argument name and value pairs. In each case the annotation
 * comes from b.b, and case 1 also reads its context from b.a.
 */
package cm0

/**
 * Lazily computed values of a Java annotation, selected by [a].
 */
class e_2(@JvmField val b: f_2, @JvmField val a: Int) : kotlin.jvm.functions.Function0<Any?> {

    override fun invoke(): Any? {
        val owner = b
        return when (a) {
            0 -> ql0.c_2.a(v9.v_2.z(v9.v_2.t(owner.b.a))).a()
            1 -> {
                val fqName = owner.b()
                val annotation = owner.b
                val context = owner.a
                // With no qualified name, an error value carrying the annotation's text is
                // returned instead of a descriptor.
                if (fqName == null) {
                    return fn0.l_2.c(fn0.k_2.NOT_FOUND_FQNAME_FOR_JAVA_ANNOTATION, annotation.toString())
                }
                val components = context.b as bm0.a_2
                val module = (components.h as nl0.z_2).d
                val classId = jl0.d_2.g(fqName)
                // Lookup order is the module by class id, then the Java class resolver, then a
                // descriptor built by kl0.v_2.e from the name. Because the last step is used
                // whenever both earlier ones give null, descriptor is never null at E0.
                var descriptor: nl0.y_2? = if (classId != null) module.j(classId.a()) else null
                if (descriptor == null) {
                    val javaClass = ql0.n_2(v9.v_2.z(v9.v_2.t(annotation.a)))
                    val resolver = (components.f as rh0.c_2).a as ts.g_2
                    descriptor = resolver.k(javaClass)
                    if (descriptor == null) {
                        descriptor = kl0.v_2.e(
                            components.h as nl0.z_2,
                            nm0.b_2(fqName.b(), fqName.a.g()),
                            (components.d as gm0.f_2).c().l as fo.c_2
                        )
                    }
                }
                descriptor.E0()
            }
            else -> {
                // named argument values; unnamed arguments use the default name
                val pairs = owner.b.b().mapNotNull { argument ->
                    argument as ql0.e_2
                    val name = argument.a ?: yl0.u_2.b
                    // Arguments whose value resolves to null are dropped, so there can be fewer
                    // pairs than arguments.
                    val value = owner.c(argument)
                    if (value != null) kotlin.Pair(name, value) else null
                }
                fk0.e0_2.b0(pairs)
            }
        }
    }
}
