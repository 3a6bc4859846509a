package app.ui2

// Cases of LambdaDispatcher that R8 merged in from library code (kotlin-reflect's descriptor and
// type resolution, Compose runtime, text input and pointer input) and that nothing in the program
// builds; kept out of the build, lines unchanged.

import app.dialog.MiscUtils
import svg.render.c2_2
import com.google.android.gms.internal.ads.ni0_2
import dn0.b1_2
import dn0.j0_2
import dn0.q0_2
import dn0.r0_2
import dn0.w0_2
import dn0.z0_2
import app.locus.core.f0_2
import app.descriptors2.n0_2
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor as o0_2
import java.lang.reflect.Method
import java.util.Arrays
import androidx.compose.runtime.MutableState

private fun libraryCases(kind: Int, captured: Any?, p: Any?): Any? {
        return when (kind) {
            1 -> {
                captured as bm0.b_2; p as ql0.d_2
                zl0.c_2.b(captured.a, p, captured.c)
            }
            2 -> {
                captured as a40.f_2; p as ql0.b0_2
                val parameterIndices = captured.e as LinkedHashMap<Any?, Any?>
                val owner = captured.d as kl0.j_2
                // A parameter missing from the index map yields null. Otherwise its position is
                // offset by captured.b.
                val i = parameterIndices[p] as Int?
                if (i != null) {
                    val context = captured.c as ph0.m
                    val components = context.b as bm0.a_2
                    val delegate = context.d as kotlin.Lazy
                    val childContext = android.support.v4.media.session.b_2.p(ph0.m(components, captured, delegate), owner.getAnnotations())
                    val parameterIndex = captured.b + i
                    cm0.c0_2(childContext, p, parameterIndex, owner)
                } else null
            }
            3 -> {
                captured as bl0.d_2
                kotlin.jvm.internal.m.e(p as bl0.d_2, captured)
            }
            4 -> {
                captured as cm0.a_2; p as ql0.w_2
                // True only for members accepted by captured.b. For interface members, the equals,
                // hashCode and toString inherited from java.lang.Object are excluded.
                if (captured.b(p)) {
                    if ((p.b() as java.lang.reflect.Method).declaringClass.isInterface) {
                        val memberName = p.c().b()
                        // Members that every interface inherits from java.lang.Object
                        val isObjectMember = when (memberName) {
                            "equals" -> {
                                // equals is treated as the Object member only when its first
                                // parameter's classifier names java.lang.Object.
                                val firstParam = fk0.q_2.k1(p.g()) as ql0.c0_2?
                                val type = firstParam?.a
                                val classifier = (type as? ql0.p_2)?.b
                                classifier is ql0.n_2 && classifier.c()?.a?.a == "java.lang.Object"
                            }
                            "hashCode" -> (p.g() as java.util.ArrayList<*>).isEmpty()
                            "toString" -> (p.g() as java.util.ArrayList<*>).isEmpty()
                            else -> false
                        }
                        !isObjectMember
                    } else true
                } else false
            }
            5 -> {
                captured as cm0.h_2
                (p as en0.f_2)
                cm0.m(captured.E0, captured, captured.Y, captured.Z != null, captured.L0)
            }
            6 -> {
                captured as nm0.e_2; p as xm0.o_2
                p.f(captured, sl0.b_2.WHEN_GET_SUPER_MEMBERS)
            }
            7 -> {
                captured as dn0.f_2; p as dn0.e_2
                captured.c()
                var superTypes: Collection<*> = p.a
                // With no supertypes in p.a, this falls back to a one-element collection holding
                // captured.b(), or fk0.x_2.a when that is null.
                if (superTypes.isEmpty()) {
                    superTypes = captured.b()?.let { it -> kotlin.collections.listOf(it) } ?: kotlin.collections.emptyList()
                }
                val list = if (superTypes is List<*>) superTypes else fk0.q_2.v1(superTypes)
                p.b = captured.g(list)
                Unit
            }
            8 -> {
                captured as dn0.y_2; val context = p as en0.f_2
                var changed = false
                // changed becomes true on the first element, so it is true exactly when captured.b
                // is non-empty.
                val args = (captured.b as Iterable<dn0.z_2>).map { kType -> changed = changed or true
                    kType.p(context) }
                var res: dn0.y_2? = null
                // An empty captured.b returns captured itself. Otherwise a new instance is built:
                // the LinkedHashSet drops duplicate arguments but keeps their order, and a is
                // refreshed against the same context.
                if (changed) {
                    val refreshedExpandedType = captured.a?.p(context)
                    res = dn0.y_2(LinkedHashSet(args)).also { it.a = refreshedExpandedType }
                }
                (res ?: captured).a()
            }
            9 -> {
                captured as ni0_2; p as q0_2
                val typeParameter = p.a
                val typeArgument = p.b
                val visited = typeArgument.e
                var typeType: Any? = null
                // A type parameter already in the visited set is not expanded again and resolves
                // through captured.x directly.
                if (visited != null && visited.contains(typeParameter.c()))
                    typeType = captured.x(typeArgument)
                else {
                    val defaultType = typeParameter.E0()
                    val upperTypes = LinkedHashSet<n0_2>().also { gb.u_2.t(defaultType, defaultType, it, visited) }
                    // The map's initial capacity is never below 16.
                    val s = LinkedHashMap<Any?, r0_2>(f0_2.R(fk0.r_2.k(upperTypes, 10)).coerceAtLeast(16))
                    for (parameter in upperTypes) {
                        val allowedTypes: r0_2
                        if (visited != null && visited.contains(parameter)) {
                            allowedTypes = z0_2.k(parameter, typeArgument)
                        } else {
                            val visitedTypes = typeArgument.e
                            // The nested call sees the visited set extended with typeParameter, so
                            // this parameter is treated as visited further down.
                            allowedTypes = dm0.e_2.a(parameter, typeArgument, captured,
                                    captured.y(parameter, dm0.a_2.a(typeArgument, null, false, if (visitedTypes != null) fk0.l0_2.d0(visitedTypes, typeParameter) else n0.c_2.R(typeParameter), null, 47)))
                        }
                        s[parameter.j()] = allowedTypes
                    }
                    val h = w0_2(j0_2(s, 1))
                    val computedBounds = captured.C(h, typeParameter.getUpperBounds(), typeArgument)
                    // Exactly one computed bound is used as the result. More than one is reported
                    // through util.ThrowHelpers.illegalArgument. None falls back to captured.x.
                    if (!computedBounds.a.isEmpty()) {
                        if (computedBounds.a.Z == 1) typeType = fk0.q_2.h1(computedBounds)
                        else util.ThrowHelpers.illegalArgument("Should only be one computed upper bound if no need to intersect all bounds")
                    } else typeType = captured.x(typeArgument)
                }
                typeType
            }
            10 -> {
                captured as cb0.c0_2
                val n = en0.m.a
                val g = p as fm0.c_2
                val typeCon = g.a
                if (captured.b && typeCon != null) {
                    val isRaw: Boolean
                    if (typeCon is dn0.z_2) {
                        isRaw = typeCon is dm0.i_2
                    } else {
                        val builder = StringBuilder("ClassicTypeSystemContext couldn't handle: ").append(typeCon).append(", ")
                        util.ThrowHelpers.invalidArgument(MiscUtils.describeClass(kotlin.jvm.internal.c0_2.a, typeCon.javaClass, builder))
                        isRaw = false
                    }
                    // Raw type constructors produce null when captured.b is set. Constructors that
                    // are not dn0.z_2 are reported and treated as not raw.
                    if (isRaw) return null
                }
                var staticScope: List<fm0.c_2>? = null
                if (typeCon != null) {
                    val constructor = n.a0(typeCon)
                    if (constructor != null) {
                        val parameters = en0.g_2.r(constructor)
                        val arguments = en0.g_2.p(typeCon)
                        val t = parameters.iterator()
                        val u = arguments.iterator()
                        // Parameters and arguments are paired in order, and pairing stops at the
                        // shorter list.
                        val objectsWithAssignedTypes = ArrayList<fm0.c_2>(Math.min(fk0.r_2.k(parameters, 10), fk0.r_2.k(arguments, 10)))
                        while (t.hasNext() && u.hasNext()) {
                            val product = t.next(); val argument = u.next() as gn0.k_2
                            val typeParameter = product as gn0.m
                            val argumentType = en0.g_2.t(n, argument)
                            val attributes = g.b
                            // An argument without a type still produces an entry, with a null type
                            // and the unmodified attributes.
                            val z = if (argumentType == null) {
                                fm0.c_2(null, attributes, typeParameter)
                            } else {
                                val effAttLoad = yl0.b_2.b(((captured.d as ph0.m).b as bm0.a_2).j as yl0.b_2, attributes, argumentType.getAnnotations())
                                fm0.c_2(argumentType, effAttLoad, typeParameter)
                            }
                            objectsWithAssignedTypes.add(z)
                        }
                        staticScope = objectsWithAssignedTypes
                    }
                }
                staticScope
            }
            11 -> {
                captured as o0_2; p as kl0.c_2
                p.g0()[captured.f].getType()
            }
            12 -> {
                // Any Throwable cancels captured. The Throwable itself is not inspected.
                p as Throwable; (captured as g3.e_2).cancel(); Unit
            }
            13 -> {
                captured as c2_2; p as pl0.c_2
                val annotationsMap = HashMap<gm0.q_2, Any?>()
                val valuesMap = HashMap<gm0.q_2, Any?>()
                val extrasMap = HashMap<gm0.q_2, Any?>()
                val collector = g8.z_2(captured, annotationsMap, valuesMap)
                val klass = p.a
                for (method in klass.declaredMethods) {
                    val name = nm0.e_2.e(method.name)
                    // Each method key is its name followed by "(", the parameter type descriptors,
                    // ")" and the return type descriptor.
                    val value = StringBuilder("(").also { str ->
                        for (it in method.parameterTypes) str.append(ql0.c_2.b(it)) }
                        .append(")")
                        .append(ql0.c_2.b(method.returnType))
                        .toString()
                    val a = name.b() + value
                    val key = gm0.q_2(a)
                    val visitor = fo.c_2(collector, key)
                    for (annotation in method.declaredAnnotations) oq.b_2.m0(visitor, annotation)
                    for ((i, annotations) in method.parameterAnnotations.withIndex()) {
                        for (annotation in annotations) {
                            val annotationClass = v9.v_2.z(v9.v_2.t(annotation))
                            val argumentVisitor = visitor.S(i, ql0.c_2.a(annotationClass), pl0.a_2(annotation))
                            if (argumentVisitor != null) oq.b_2.n0(argumentVisitor, annotation, annotationClass)
                        }
                    }
                    visitor.a()
                }
                for (constructor in klass.declaredConstructors) {
                    val initName = nm0.g_2.e
                    val builder = StringBuilder("(")
                    for (type in constructor.parameterTypes) builder.append(ql0.c_2.b(type))
                    // Constructors use the shared init name and a ")V" suffix, the descriptor form
                    // for a void return.
                    val value = builder.append(")V").toString()
                    val key = gm0.q_2(initName.b() + value)
                    val visitor = fo.c_2(collector, key)
                    for (annotation in constructor.declaredAnnotations) oq.b_2.m0(visitor, annotation)
                    val parameterAnnotations = constructor.parameterAnnotations
                    if (parameterAnnotations.size != 0) {
                        // Synthetic leading parameters have no annotation entries
                        val shift = constructor.parameterTypes.size - parameterAnnotations.size
                        for ((i, annotations) in parameterAnnotations.withIndex()) {
                            for (annotation in annotations) {
                                val annotationClass = v9.v_2.z(v9.v_2.t(annotation))
                                val argumentVisitor = visitor.S(i + shift, ql0.c_2.a(annotationClass), pl0.a_2(annotation))
                                if (argumentVisitor != null) oq.b_2.n0(argumentVisitor, annotation, annotationClass)
                            }
                        }
                    }
                    visitor.a()
                }
                for (field in klass.declaredFields) {
                    val name = nm0.e_2.e(field.name)
                    val desc = ql0.c_2.b(field.type)
                    // Field keys join the name and the type descriptor with '#'.
                    val a = MiscUtils.join(name.b(), '#', desc)
                    val key = gm0.q_2(a)
                    val y = ArrayList<Any?>()
                    for (annotation in field.declaredAnnotations) {
                        val annotationClass = v9.v_2.z(v9.v_2.t(annotation))
                        val classId = ql0.c_2.a(annotationClass)
                        val source = pl0.a_2(annotation)
                        val argumentVisitor = (collector.b as c2_2).W(classId, source, y)
                        if (argumentVisitor != null) oq.b_2.n0(argumentVisitor, annotation, annotationClass)
                    }
                    // A field is recorded only when at least one of its annotations produced an
                    // entry.
                    if (!y.isEmpty()) (collector.c as HashMap<Any?, Any?>).put(key, y)
                }
                // extrasMap is never filled here, so the result always carries it empty.
                gm0.d_2(annotationsMap, valuesMap, extrasMap)
            }
            16 -> {
                captured as jl0.n_2
                val pair = p as kotlin.Pair<*, *>
                val a = pair.first as String
                val b = pair.second as String
                val annotations = listOf(
                    ll0.e_2.a(captured.a.d, (("'" + a) + "()' member of List is redundant in Kotlin and might be removed soon. Please use '" + b) + "()' stdlib extension instead", (b + "()"), "HIDDEN")
                )
                annotations.let { p3 -> if (p3.isEmpty()) ll0.g_2.a else ll0.i_2(p3, 0) }
            }
            18 -> {
                val s = (p as d4.l0_2).a
                captured as t4.a0_2
                if (captured.g()) t4.l_2.j(captured).O(captured, s)
                Unit
            }
            19 -> {
                p as en0.f_2; (captured as nl0.a_2).b.b.invoke()
            }
            20 -> {
                captured as nl0.f_2; (p as b1_2)
                !dn0.c_2.j(p) && p.n().k().let { it is n0_2 && !kotlin.jvm.internal.m.e(it.r_4(), captured) }
            }
            21 -> {
                captured as nl0.z_2; (p as nm0.c_2)
                captured.f as nl0.d0_2
                nl0.w_2(captured, p, captured.c)
            }
            24 -> {
                val newValue = p as Boolean
                captured as q4.c0_2?
                if (captured != null) captured.d = newValue
                Unit
            }
            25 -> {
                p as Throwable
                captured as q4.n0_2
                // The callback is cleared after its first use, so a later failure finds null and
                // calls nothing.
                captured.c?.a(p); captured.c = null; Unit
            }
            26 -> {
                captured as ql0.n_2; p as Method
                // Synthetic methods give false and methods of non-enum classes give true. On
                // enums, values() with no parameters and valueOf(String) give false.
                if (p.isSynthetic) false else if (!captured.a.isEnum) true else when (p.name) {
                    "values" -> p.parameterTypes.size == 0
                    "valueOf" -> Arrays.equals(p.parameterTypes, arrayOf<Class<*>>(String::class.java))
                    else -> false
                }.not()
            }
            27 -> {
                captured as mn0.h_2; captured.add(p); Unit
            }
            else -> {
                captured as hl0.k_2; p as kl0.y_2
                p.i().r(captured)
            }
        }
}
