package app.dispatch

import app.layout.compose.ErrorReporter
import app.ui4.Log2
import com.google.android.gms.internal.ads.ea0_2
import com.google.android.gms.internal.ads.g61

/**
 * Kotlin reflection internals that the first commit merges into [DispatchingInvoker] (kinds 6 to 8,
 * 10, 15 and 28 and its fallback: descriptor annotations, package members, JVM signature and
 * supertype lookups). Nothing in the program builds these kinds; they stay here, out of the build,
 * with their lines unchanged.
 */
internal abstract class DispatchingInvokerLibraryCopies(val kind: Int, val target: Any?, val arg: Any?) {

    /**
     * Binds kind 15, so scope goes into target and ref into arg, matching the casts in that
     * branch.
     */
    constructor(scope: cm0.x_2, context: ql0.t_2, ref: kotlin.jvm.internal.Ref.ObjectRef) : this(15, scope, ref)

    fun invoke(): Any? {
        when (kind) {
            6 -> {
                // Kinds 6 and 7 differ only in the third argument: kind 6 passes the annotations
                // of arg, while kind 7 passes arg itself.
                val safeLevel = target as ph0.m
                val mutCol = arg as kl0.f_2
                return yl0.b_2.b(
                    (safeLevel.b as bm0.a_2).j as yl0.b_2,
                    (safeLevel.d as Lazy<*>).value as yl0.r_2,
                    mutCol.annotations,
                )
            }
            7 -> {
                val safeLevel = target as ph0.m
                val mutCol = arg as ll0.h_2
                return yl0.b_2.b(
                    (safeLevel.b as bm0.a_2).j as yl0.b_2,
                    (safeLevel.d as Lazy<*>).value as yl0.r_2,
                    mutCol,
                )
            }
            8 -> {
                val safeLevel = target as bm0.c_2
                val filesList = arg as ql0.x_2
                return cm0.o_2(
                    safeLevel.a,
                    filesList,
                )
            }
            10 -> {
                val safeLevel = target as bn0.j_2
                val mutCol = arg as im0.w_2
                // toList returns a List, whatever collection l produced.
                return ((safeLevel.G0.a as ea0_2).e as zm0.a_2).l(
                    safeLevel.P0,
                    mutCol,
                ).toList()
            }
            15 -> {
                val scope = target as cm0.x_2
                val ref = arg as kotlin.jvm.internal.Ref.ObjectRef
                // Both expressions are evaluated and their results discarded. This kind always
                // returns null, but the cast on ref.element still throws if it holds the wrong type.
                scope.b.b
                ref.element as kl0.i0_2
                return null
            }
            28 -> {
                // Finds the single function of the container whose JVM signature matches.
                val owner = target as el0.m
                val name = arg as String
                val members = owner.Y
                // "<init>" is the JVM name for constructors, so constructors are listed instead of
                // looking the name up among members.
                val selected: Iterable<*> = if (name == "<init>") {
                    (members.J() as Iterable<*>).toList()
                } else {
                    members.L(nm0.e_2.e(name)) as Iterable<*>
                }
                // Only candidates whose computed JVM signature equals owner.Z are kept. Name
                // lookup alone can return several overloads.
                val filtered = selected.filter { candidate2 ->
                    el0.v4_2.c(
                        candidate2 as kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor,
                    ).e() == owner.Z
                }
                // Both zero matches and more than one match throw. For example, three overloads
                // with none matching produce a message listing all three, one per line. An empty
                // candidate list produces " no members found" instead.
                if (filtered.size != 1) {
                    val joined = selected.joinToString("\n", transform = el0.b_2.Q0)
                    throw g61(
                        "Function '" + name + "' (JVM signature: " + owner.Z + ") not resolved in " + members + ':' + (if (joined.length == 0) {
                            " no members found"
                        } else {
                            "\n" + joined
                        })
                    )
                }
                // single cannot fail here because the size was checked to be exactly 1.
                return filtered.single() as kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
            }
            else -> {
                // Finds the Java reflection type of the supertype's class.
                val safeLevel = target as dn0.z_2
                val candidate = arg as el0.r2_2
                // Only a classifier that is nl0.y_2 can be mapped to a Java class. Anything else
                // is reported, and null is returned.
                val vo = safeLevel.n().k()
                var z: Any? = null
                if (vo is nl0.y_2) {
                    val x = el0.e5_2.q(vo)
                    if (x != null) {
                        val ca = candidate.b
                        // The generic form keeps type arguments that superclass alone would erase.
                        if (ca.superclass == x) {
                            z = ca.genericSuperclass
                        } else {
                            val i = ca.interfaces
                            // getInterfaces and getGenericInterfaces list entries in the same
                            // declaration order, so one index serves both arrays.
                            val ix = i.indexOf(x)
                            if (ix >= 0) {
                                z = ca.genericInterfaces[ix]
                            } else {
                                // The mapped class is neither the superclass nor a direct
                                // interface of candidate.b. The miss is logged, and z stays null.
                                Log2.log(
                                    "No superclass of ",
                                    candidate,
                                    " in Java reflection for ",
                                    vo,
                                )
                            }
                        }
                    } else {
                        Log2.log(
                            "Unsupported superclass of ",
                            candidate,
                            ": ",
                            vo,
                        )
                    }
                } else {
                    ErrorReporter.report(vo, "Supertype not a class: ")
                }
                // Null is returned on every path where no Java type was found.
                return z
            }
        }
    }
}
