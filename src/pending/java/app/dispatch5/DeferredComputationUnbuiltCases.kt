package app.dispatch5

import hostui.HostScreen
import listui.ListScreen
import panelui.BottomPanelScreen
import panelui.PanelScreen
import sensorui.SensorScreen
import syncui.SyncScreen
import java.lang.reflect.Constructor
import java.lang.reflect.Member
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/**
 * The kinds of [DeferredComputation] that no site of the program builds (all but 15 and 28, which stand in
 * DeferredComputation.kt). Kept here with their lines unchanged; this file stays out of the build.
 */
internal class DeferredComputationUnbuiltCases : Function0<Any?> {

    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    constructor(model: SensorScreenModel, planner: RoutePlannerHolder, info: SensorInfo) {
        // Only the model is kept; planner and info are not stored.
        kind = 15
        target = model
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun invoke(): Any? {
        val kind = this.kind
        // Serves as the fallback in kind 5 when a header lists no part names, and as the result in
        // kind 13 when no branch assigns anything else.
        var values: List<*> = kotlin.collections.emptyList()
        var i = 0
        var result: Any? = null
        val target = this.target
        return when (kind) {
            0 -> {
                val owner = target as el0.v_2
                el0.u_2(owner)
            }
            1 -> {
                val owner = target as el0.r0_2
                el0.q0_2(owner)
            }
            2 -> {
                val genericReturnType = (target as el0.d1_2).c.genericReturnType
                wf0.b_2.b0(genericReturnType, fk0.y_2.a, el0.a5_2.NOT_NULL, true, false, null, 24)
            }
            3 -> {
                val owner = target as el0.p1
                el0.o1_2(owner)
            }
            4 -> xc.e_2.p(target as el0.w1_2, true)
            5 -> {
                // Builds the member scope of a package from its file parts and caches it.
                val packageView = target as el0.w2_2
                val lazyPart = packageView.d
                val partClass = lazyPart.invoke() as pl0.c_2?
                val scope: xm0.o_2
                if (partClass != null) {
                    val lazyModuleData = packageView.a
                    val moduleData = lazyModuleData.invoke() as pl0.g_2
                    val components = moduleData.b
                    val deserialization = components.b as gm0.f_2
                    val cache = components.d as ConcurrentHashMap<Any?, Any?>
                    val partJavaClass = partClass.a
                    val classId = ql0.c_2.a(partJavaClass)
                    // Parts are resolved once per class id; later calls reuse the cached scope.
                    var cached = cache[classId]
                    if (cached == null) {
                        val packageFqName = ql0.c_2.a(partJavaClass).a
                        val header = partClass.b
                        val headerKind = header.d as hm0.a_2
                        val multifileKind = hm0.a_2.MULTIFILE_CLASS
                        val parts: List<*>
                        // A multifile class lists its parts by name in the header; any other kind
                        // is its own single part.
                        if (headerKind == multifileKind) {
                            var partNames = header.f as Array<String>?
                            if (headerKind != multifileKind) {
                                partNames = null
                            }
                            val partNameList: List<*>? = if (partNames != null) {
                                partNames.asList()
                            } else {
                                null
                            }
                            val names = partNameList ?: values
                            val found = ArrayList<Any?>()
                            parts = found
                            for (name in names) {
                                val internalName = vm0.b_2.b(name as String)
                                // Converts an internal name to dotted form, e.g. "a/b/C" becomes
                                // "a.b.C".
                                val facadeFqName = nm0.c_2(internalName.a.replace('/', '.'))
                                val parentFqName = facadeFqName.b()
                                val shortName = facadeFqName.a.g()
                                val relativeName = oq.b_2.W0(shortName).a
                                relativeName.c()
                                val classFinder = components.c as pl0.d_2
                                deserialization.c().c as zm0.i_2
                                var className = qn0.v_2.E0(relativeName.a, '.', '$')
                                if (!parentFqName.a.c()) {
                                    className = "$parentFqName.$className"
                                }
                                val lookup = classFinder.a(className)
                                val foundPart: pl0.c_2? = if (lookup != null) {
                                    lookup.b as pl0.c_2?
                                } else {
                                    null
                                }
                                // Parts whose class cannot be found are skipped without error, so
                                // the scope may cover fewer files than the header names.
                                if (foundPart != null) {
                                    found.add(foundPart)
                                }
                            }
                        } else {
                            parts = kotlin.collections.listOf(partClass)
                        }
                        val packagePart = jl0.l_2(deserialization.c().b as kl0.y_2, packageFqName, 1)
                        val scopes = ArrayList<Any?>()
                        for (part in parts) {
                            val partScope = deserialization.a(packagePart, part as pl0.c_2)
                            // Parts that yield no scope are dropped.
                            if (partScope != null) {
                                scopes.add(partScope)
                            }
                        }
                        val scopeList = fk0.q_2.v1(scopes)
                        val chained = m30.c_2.o("package $packageFqName ($partClass)", scopeList)
                        // If another thread stored a scope first, that one is returned and this
                        // one is discarded, so every caller shares one instance per class id.
                        cached = cache.putIfAbsent(classId, chained)
                        if (cached == null) {
                            cached = chained
                        }
                    }
                    scope = cached as xm0.o_2
                } else {
                    // Without a part class, the fixed fallback scope is used and nothing is
                    // cached.
                    scope = xm0.n_2.b
                }
                scope
            }
            6 -> {
                val owner = target as el0.g3_2
                el0.f3_2(owner)
            }
            7 -> {
                val owner = target as el0.i3_2
                el0.h3_2(owner)
            }
            8 -> {
                val owner = target as el0.k3_2
                el0.j3_2(owner)
            }
            9 -> {
                val accessor: el0.e3_2 = target as el0.m3_2
                val type = a.b_2.q(accessor)
                // Falls back to the return type of C() when q returns null.
                if (type == null) accessor.C().getReturnType() else type
            }
            10 -> {
                val parameter = target as el0.o3_2
                val callable = parameter.b
                // Only callables whose container is an x2_2, or for which E holds, get a type;
                // otherwise d2.b_2.l is called and the result stays null.
                if (callable.getContainer() !is el0.x2_2 && !el0.m4_2.E(callable)) {
                    d2.b_2.l(
                        StringBuilder("Only constructors and top-level callables are supported for now: ")
                            .append(callable.getContainer()),
                        callable.getName(),
                        parameter.f
                    )
                } else {
                    result = callable.C().c().get(parameter.d) as Type?
                }
                result
            }
            11 -> ze0.b_2.d(target as el0.r3_2, true)
            12 -> {
                val owner = target as el0.c4_2
                el0.b4_2(owner)
            }
            13 -> {
                // Annotations of a parameter, read from the reflected method or constructor.
                val parameter = target as el0.o4_2
                // In this branch annotations come from the value parameters, not from reflection;
                // a parameter that is not an o3_2 gets the fallback list.
                if (el0.m4_2.C(parameter.c())) {
                    if (parameter is el0.o3_2) {
                        val valueParameters = parameter.c.e
                        val mapped = ArrayList<Any?>(fk0.r_2.k(valueParameters, 10))
                        values = mapped
                        for (descriptor in valueParameters) {
                            mapped.add(
                                wk0.a_2.Q(
                                    descriptor as tl0.w_2,
                                    ql0.c_2.d(parameter.b.getContainer().c())
                                )
                            )
                        }
                    }
                    values
                } else {
                    val member = parameter.c().C().b()
                    run ownerBlock@{
                        val annotatedMember: ad.k0_2
                        if (member is Method) {
                            // Non-static methods go to rp0.w_2.c and the block exits, so invoke
                            // returns null.
                            if (!Modifier.isStatic(member.modifiers)) {
                                rp0.w_2.c(member, "Only static methods are supported for now: ")
                                return@ownerBlock
                            }
                            annotatedMember = ad.k0_2(member, parameter.i(), 14)
                        } else {
                            if (member !is Constructor<*>) {
                                d2.b_2.f(member, "Unsupported parameter owner: ")
                                return@ownerBlock
                            }
                            val constructor = member
                            val declaringClass = constructor.declaringClass
                            // With a java.version starting with "1." (Java 8 and earlier) and l()
                            // true for the declaring class, the annotation index is shifted back
                            // by one.
                            if (kotlin.jvm.internal.c0_2.a.b(declaringClass).l()
                                && System.getProperty("java.version")
                                    ?.let { property -> qn0.v_2.H0(property, "1.", false) } == true
                            ) {
                                i = -1
                            } else if (constructor.declaringClass.isEnum) {
                                // For enum constructors the offset is the annotation count minus
                                // the parameter type count, plus 2; e.g. 2 annotation arrays and 4
                                // types give 0, and equal counts give 2.
                                i = constructor.parameterAnnotations.size -
                                    constructor.parameterTypes.size + 2
                            }
                            annotatedMember = ad.k0_2(member, parameter.i() + i, 14)
                        }
                        val index = annotatedMember.b
                        val annotatedOwner = annotatedMember.c as Member
                        if (annotatedOwner is Method) {
                            // An index outside the annotation array throws
                            // ArrayIndexOutOfBoundsException.
                            val annotations = annotatedOwner.parameterAnnotations[index]
                            values = fk0.m.i1(annotations)
                        } else if (annotatedOwner is Constructor<*>) {
                            val annotations = annotatedOwner.parameterAnnotations[index]
                            values = fk0.m.i1(annotations)
                        }
                        // Returns from invoke itself, not only from the run block.
                        return el0.e5_2.t(values)
                    }
                    // Reached only after an owner has been rejected.
                    null
                }
            }
            14 -> {
                val producer = (target as en0.i_2).b
                // No producer yields null.
                if (producer != null) producer.invoke() as List<*> else result
            }
            16 -> target as SensorScreen
            // Each odd kind from 17 to 27 evaluates a nested computation, usually of the preceding
            // even kind, and casts the result.
            17 -> (target as DeferredComputation).invoke() as androidx.lifecycle.m1_2
            18 -> target as HostScreen
            19 -> (target as DeferredComputation).invoke() as androidx.lifecycle.m1_2
            20 -> target as SyncScreen
            21 -> (target as DeferredComputation).invoke() as androidx.lifecycle.m1_2
            22 -> target as PanelScreen
            23 -> (target as DeferredComputation).invoke() as androidx.lifecycle.m1_2
            24 -> target as BottomPanelScreen
            25 -> (target as DeferredComputation).invoke() as androidx.lifecycle.m1_2
            26 -> target as ListScreen
            27 -> (target as DeferredComputation).invoke() as androidx.lifecycle.m1_2
            else -> {
                // Groups the entries by id, or by (id, tag) when a tag is set.
                val entries = (target as g3.k0_2).a
                val size = entries.size
                val grouped = s1.i0_2(size)
                val count = entries.size
                for (index in 0 until count) {
                    val entry = entries[index] as j3.e_2
                    var item: Any? = entry
                    val tag = entry.b
                    val id = entry.a
                    val key: Any = if (tag != null) {
                        g3.p0_2(id, entry.b)
                    } else {
                        id
                    }
                    // A negative slot means absent, and its bitwise inverse is the insertion
                    // index, e.g. -4 gives 3.
                    val slot = grouped.f(key)
                    val absent = slot < 0
                    val existing: Any? = if (absent) {
                        null
                    } else {
                        grouped.c[slot]
                    }
                    // The first item is stored alone. A second item turns the slot into a
                    // two-element list, and later items are appended to it.
                    if (existing != null) {
                        if (existing is androidx.collection.MutableObjectList<*>) {
                            (existing as androidx.collection.MutableObjectList<Any?>).add(item)
                            item = existing
                        } else {
                            val list = androidx.collection.MutableObjectList<Any?>(2)
                            list.add(existing)
                            list.add(item)
                            item = list
                        }
                    }
                    if (absent) {
                        val insertAt = slot.inv()
                        grouped.b[insertAt] = key
                        grouped.c[insertAt] = item
                    } else {
                        grouped.c[slot] = item
                    }
                }
                h3.a_2(grouped)
            }
        }
    }
}
