package app.holder

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import errors.Throw
import locus.api.objects.geoData.Point
import java.util.HashSet
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberCoroutineScope
import dn0.c1_2
import dn0.d0_2
import dn0.i0_2
import dn0.o0_2
import dn0.r0_2
import dn0.z_2
import faults.Fault
import filters.PoiFilterType
import app.descriptors2.n0_2
import layers.LayerGroup
import layers.LayerItem
import layers.LayerType
import layers.LayerWrapper
import layers.PointsLayer
import nl0.y_2
import poi.PoiUtils
import problems.Problem
import tags.TaggedItem
import java.util.Collections

/**
 * Members moved here, lines unchanged, from AppUtils.kt (an R8 grab-bag). This file stays out of the
 * build: nothing in src/ calls any of them, and they are R8-merged copies of library internals
 * (kotlin-reflect's type mapping and function-type descriptors, a CameraX-style viewfinder and its
 * worker thread, Compose layout/holder internals) or logic whose own types are absent (collectPoints:
 * layer/POI classes; getTagWeight: TaggedItem). They would need far more than small mends.
 * Only ContentHost has a caller, under another name: the restart lambda in
 * app.ui.compose.ComposableDispatchLambda (case 23) calls AppUtils.showScreenContent(modifier,
 * local, content, ...); its body is all obfuscated Compose internals (r2, az, t2, qk, g3).
 */
object AppUtilsLibraryCopies {
    const val ZERO_VALUE = 0

        @JvmStatic
        fun getArgumentTypes(z: z_2): List<z_2> {
            isUnsignedType(z)
            // The count comes from the annotation that createFunctionType adds for context
            // receivers. The first that many type arguments are those receivers.
            val k2 = getVarargIndex(z)

            // if we have no arguments, just return blank list
            if (k2 == 0) {
                return emptyList()
            }

            // get just type of arguments, ignore receivers or return type
            return z.k().subList(0, k2).map { (it as r0_2).b() }
        }

        @JvmStatic
        fun isUnsignedType(z: z_2): Boolean {
            val descriptor = z.n().k()
            if (descriptor != null) {
                val kind = if (descriptor !is y_2 || !hl0.i_2.J(descriptor)) {
                    null
                } else {
                    findClassDescriptor(qm0.e_2.f(descriptor))
                }
                if (kind == il0.f_2.d || kind == il0.i_2.d) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isArrayClass(z: z_2): Boolean {
            val descriptor = z.n().k()
            var kind: il0.j_2? = null
            if (descriptor != null && descriptor is y_2 && hl0.i_2.J(descriptor)) {
                kind = findClassDescriptor(qm0.e_2.f(descriptor))
            }
            return kind == il0.i_2.d
        }

        @JvmStatic
        fun findClassDescriptor(d: nm0.d_2): il0.j_2? {
            // do not allow on null package or local class classId
            return if (d.d() && !d.c()) {
                // get required values
                val pkgName = d.i().b()
                val clsName = d.g().b()

                val descriptor = il0.l_2.c.a(clsName, pkgName)

                descriptor?.a
            } else {
                null
            }
        }

        @JvmStatic
        fun getFirstArgumentType(z: z_2): z_2? {
            isUnsignedType(z)
            // The receiver sits right after the context receivers, at the index given by their
            // count. It is read only when its marker annotation is present.
            return z.annotations.e(hl0.o_2.p)?.let { _ ->
                (z.k()[getVarargIndex(z)] as r0_2).b()
            }
        }

        @JvmStatic
        fun getInternalName(y: y_2, g: gm0.g_2): String? {
            val parent = y.r_4()
            val name = y.getName()
            val shortNameStr = (if (name == null || name.b) nm0.g_2.c else name).c()
            // Builds a slash-separated JVM internal name, with '$' before nested classes. For
            // example, class D nested in C in package a.b becomes "a/b/C$D". A class in the root
            // package keeps only its short name.
            return when (parent) {
                is kl0.d0_2 -> {
                    val fqName = (parent as nl0.b0_2).e
                    if (fqName.a.c()) shortNameStr
                    else fqName.a.a.replace('.', '/') + "/" + shortNameStr
                }
                is y_2 -> getInternalName(parent, g) + "$" + shortNameStr
                else -> {
                    // Any other container is reported as illegal, and null is returned.
                    Problem.illegalArgument("Unexpected container: ", parent, " for ", y)
                    null
                }
            }
        }

        @JvmStatic
        fun getVarargIndex(z: z_2): Int {
            // When the annotation is absent, the count falls back to ZERO_VALUE.
            val annotation = z.annotations.e(hl0.o_2.q)
            if (annotation !== null) {
                val value = annotation.a().getValue(hl0.p_2.e) as sm0.g_2
                return ((value as sm0.k_2).a as Number).toInt()
            } else {
                return ZERO_VALUE
            }
        }

        @JvmStatic
        fun getParameterTypes(z: z_2): List<r0_2> {
            isUnsignedType(z)
            val k2 = getVarargIndex(z)
            // Layout written by createFunctionType: context receivers, then the optional receiver,
            // then parameters, then the return type last. Example: 2 context receivers, a receiver
            // and 3 parameters give 7 arguments and a count of 2. This sublist is then (3, 6), the
            // three parameters.
            return z.k().subList(k2 + if (isUnsignedType(z) && z.annotations.e(hl0.o_2.p) != null) 1 else 0, z.k().size - 1)
        }

        @JvmStatic
        fun collectPoints(collection: ArrayList<Point>, q: LayerItem, poiType: PoiFilterType, hiddenCategories: List<String>?): Int {
            var count = 0
            if (q is PointsLayer) {
                // An alert query skips layers without alerts, which then contribute 0.
                if (poiType != PoiFilterType.POI_ALERT || q.hasAlerts) {
                    val extractedList = ArrayList<Point>()
                    q.forEachPoint(e3.n1_2(4, poiType, extractedList))
                    val prevSize = collection.size // Usually zero, but not necessarily
                    for (point in extractedList) {
                        // Hidden categories apply only to points with a categorised "default"
                        // entry. Points without one are always kept.
                        if (hiddenCategories !== null && hiddenCategories.isNotEmpty() && PoiUtils.hasDefaultPoint(point)) {
                            val dataTree = (point.e("default") as Point).let { poi ->
                                when {
                                    PoiUtils.isCategorized(poi) -> poi
                                    else -> null
                                }
                            }
                            if (dataTree != null && hiddenCategories.contains(h90.n_2.K().q(dataTree.a)))
                                continue
                        }
                        if (poiType == PoiFilterType.POI_ALERT) {
                            val alertTypeData = point.e?.a?.f(35) as ByteArray?
                            if (alertTypeData !== null && alertTypeData[0] == 0.toByte())
                                continue
                        }
                        // The layer's default style is applied only when the point has no style of
                        // its own.
                        if (point.f === null) {
                            point.f = q.defaultStyle
                        }
                        collection.add(point)
                    }
                    // Returns only the number added here, since the collection may already hold
                    // points.
                    return collection.size - prevSize
                }
            } else {
                // A disabled wrapper is skipped along with everything below it.
                if (q is LayerWrapper && q.state.type != LayerType.DISABLED) {
                    return collectPoints(collection, q.child, poiType, hiddenCategories)
                }
                // Counts from all child layers are summed.
                if (q is LayerGroup) {
                    for (q2 in q.items) {
                        count += collectPoints(collection, q2, poiType, hiddenCategories)
                    }
                }
            }
            return count
        }

        @JvmStatic
        fun getCameraWorker(): d30.p_2 {
            // Double-checked creation: the unlocked check avoids the lock once the worker exists.
            // The second check stops two threads from both creating one.
            if (d30.p_2.b1 == null) {
                synchronized(d30.p_2.a1) {
                    if (d30.p_2.b1 == null) {
                        d30.p_2.b1 = d30.p_2()
                    }
                }
            }
            return d30.p_2.b1!!
        }

        @JvmStatic
        fun mapType(type: z_2, mode: gm0.s_2, writeGenericType: Function3<z_2, Any, gm0.s_2, Unit>): Any? {
            val factory = gm0.g_2.d

            // suspend function types are mapped to functions with an extra continuation parameter
            if (isArrayClass(type)) {
                isArrayClass(type)
                val builtIns = gb.u_2.y(type)
                val annotations = type.annotations
                val receiverType = getFirstArgumentType(type)
                val contextReceiverTypes = getArgumentTypes(type)
                val parameterTypes = getParameterTypes(type).map { it.b() }
                val attributes = dn0.k0_2.c
                val continuationConstructor = hl0.q_2.a.j()
                isUnsignedType(type)
                val returnType = (type.k().last() as r0_2).b()
                // The continuation type is appended after the existing parameters. The rebuilt
                // type, with anyType as its return type and suspendFunction false, is then mapped
                // again.
                val parameters = ArrayList<z_2>(parameterTypes)
                parameters.add(dn0.c_2.u(attributes, continuationConstructor, listOf(i0_2(returnType)), false))
                val anyType = gb.u_2.y(type).p()
                return mapType(
                    createFunctionType(builtIns, annotations, receiverType, contextReceiverTypes, parameters, anyType, false).A_2(type.o()),
                    mode,
                    writeGenericType
                )
            }

            var simpleType: d0_2? = en0.g_2.h(type)
            if (simpleType == null) {
                val flexibleType = en0.g_2.g(type)
                simpleType = if (flexibleType != null) {
                    en0.g_2.Q(flexibleType) ?: en0.g_2.h(type)!!
                } else {
                    en0.g_2.h(type)!!
                }
            }
            val constructor = en0.g_2.Z(simpleType)

            var primitive: Any? = null
            if (en0.g_2.B(constructor)) {
                val primitiveType: hl0.k_2? = if (constructor is o0_2) {
                    hl0.i_2.u(constructor.k() as y_2)
                } else {
                    util.ThrowHelpers.invalidArgument("ClassicTypeSystemContext couldn't handle: " + constructor + ", " + constructor::class)
                    null
                }
                if (primitiveType != null) {
                    val jvmType: gm0.k_2 = when (primitiveType.ordinal) {
                        0 -> gm0.l_2.a
                        1 -> gm0.l_2.b
                        2 -> gm0.l_2.c
                        3 -> gm0.l_2.d
                        4 -> gm0.l_2.e
                        5 -> gm0.l_2.f
                        6 -> gm0.l_2.g
                        7 -> gm0.l_2.h
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // The result is marked nullable when the type is nullable or carries the
                    // yl0.u_2.q annotation. hc0.e_2.d then gets that flag.
                    val nullable = en0.g_2.K(type) || en0.g_2.x(type, yl0.u_2.q)
                    primitive = hc0.e_2.d(jvmType, nullable)
                } else {
                    val arrayType: hl0.k_2? = if (constructor is o0_2) {
                        hl0.i_2.s(constructor.k() as y_2)
                    } else {
                        util.ThrowHelpers.invalidArgument("ClassicTypeSystemContext couldn't handle: " + constructor + ", " + constructor::class)
                        null
                    }
                    if (arrayType != null) {
                        val jvmPrimitive = vm0.c_2.I0.get(arrayType) as vm0.c_2?
                        if (jvmPrimitive == null) {
                            vm0.c_2.a(6)
                            throw NullPointerException()
                        }
                        primitive = gm0.g_2.c("[" + jvmPrimitive.c)
                    } else {
                        val isBuiltIn = if (constructor is o0_2) {
                            val descriptor = constructor.k()
                            descriptor != null && hl0.i_2.J(descriptor)
                        } else {
                            util.ThrowHelpers.invalidArgument("ClassicTypeSystemContext couldn't handle: " + constructor + ", " + constructor::class)
                            false
                        }
                        if (isBuiltIn) {
                            val fqName: nm0.d_2? = if (constructor is o0_2) {
                                qm0.e_2.f(constructor.k() as y_2)
                            } else {
                                util.ThrowHelpers.invalidArgument("ClassicTypeSystemContext couldn't handle: " + constructor + ", " + constructor::class)
                                null
                            }
                            val classId = jl0.d_2.h(fqName)
                            if (classId != null) {
                                // mutable collections are kept when the mode does not allow them
                                primitive = if (!mode.d && jl0.d_2.o.any { (it as jl0.c_2).a == classId }) {
                                    null
                                } else {
                                    gm0.j_2(vm0.b_2.c(classId))
                                }
                            }
                        }
                    }
                }
            }
            if (primitive != null) {
                // Every non-null result from the primitive and builtin branches above is reported
                // through writeGenericType before it is returned.
                val boxed = hc0.e_2.d(primitive, mode.a)
                writeGenericType.invoke(type, boxed, mode)
                return boxed
            }

            val typeConstructor = type.n()
            if (typeConstructor is dn0.y_2) {
                val alternative = typeConstructor.a
                if (alternative != null) {
                    // An intersection type is mapped through its alternative when it has one.
                    // Otherwise an error is reported and null is returned.
                    return mapType(gb.u_2.U(alternative), mode, writeGenericType)
                }
                util.ThrowHelpers.assertionFailed(
                    "There should be no intersection type in existing descriptors, but found: " + typeConstructor.b.joinToString()
                )
                return null
            }

            val descriptor = typeConstructor.k()
            if (descriptor == null) {
                Fault.unsupportedType(type, "no descriptor for type constructor of ")
                return null
            }
            if (fn0.l_2.f(descriptor)) {
                val errorType = gm0.j_2("error/NonExistentClass")
                descriptor as y_2
                return errorType
            }
            val isClass = descriptor is y_2
            if (isClass && hl0.i_2.z(type)) {
                if (type.k().size == 1) {
                    val argument = type.k()[0] as r0_2
                    val elementType = argument.b()
                    // An in-projected element maps to java/lang/Object. Other variances map the
                    // element recursively with the mode override for that variance, when one is
                    // set.
                    val element: Any? = if (argument.a() == c1_2.IN_VARIANCE) {
                        gm0.j_2("java/lang/Object")
                    } else {
                        var elementMode = mode
                        when (argument.a().ordinal) {
                            0 -> mode.f?.let { elementMode = it }
                            1 -> mode.e?.let { elementMode = it }
                            else -> mode.c?.let { elementMode = it }
                        }
                        mapType(elementType, elementMode, writeGenericType)
                    }
                    // The array descriptor is "[" followed by the element's descriptor.
                    return gm0.g_2.c("[" + gm0.g_2.g(element as gm0.l_2))
                }
                Throw.unsupported("arrays must have one type argument")
                return null
            }
            if (isClass) {
                if (qm0.g_2.a(descriptor) && !mode.b) {
                    // Unwrapping happens only while mode.b is false, and the recursive call passes
                    // a mode with it set to true. An inline type is therefore unwrapped at most
                    // once along a chain.
                    val inlineType = dn0.c_2.d(type, HashSet<Any>()) as z_2?
                    if (inlineType != null) {
                        return mapType(
                            inlineType,
                            gm0.s_2(mode.a, true, mode.c, mode.d, mode.e, mode.f, mode.g, mode.h),
                            writeGenericType
                        )
                    }
                }
                var classDescriptor = descriptor as y_2
                // An enum entry is mapped to its containing enum class.
                if (classDescriptor.d() == kl0.e_2.ENUM_ENTRY) {
                    classDescriptor = classDescriptor.r_4() as y_2
                }
                val original = classDescriptor.n_3()
                val jvmType = gm0.j_2(getInternalName(original, factory))
                writeGenericType.invoke(type, jvmType, mode)
                return jvmType
            }
            if (descriptor is n0_2) {
                val upperBound = gb.u_2.E(descriptor)
                // A type parameter maps to its upper bound, which stays nullable if the use is
                // nullable. The generic writer is replaced here, so the caller's writeGenericType
                // sees nothing from this branch.
                return mapType(if (type.o()) gb.u_2.L(upperBound) else upperBound, mode, mn0.c_2.a)
            }
            if (descriptor is nl0.f_2 && mode.g) {
                return mapType(descriptor.E4(), mode, writeGenericType)
            }
            Fault.unsupportedType(type, "Unknown type ")
            return null
        }

        @Composable
        @JvmStatic
        fun CameraViewfinder(
            controller: n0.d1_2,
            modifier: Modifier,
            implementationMode: m1.a_2 = if (controller.d.b().q() == "androidx.camera.camera2.legacy") m1.a_2.EMBEDDED else h90.n_2.J(),
            scaleType: k1.a_2,
            alignment: Alignment = Alignment.Center,
            contentScale: t4.n_2,
        ) {
            val modeState = rememberUpdatedState(implementationMode)
            val request = produceState<m0.f_2?>(
                null,
                controller,
                remember(controller, modeState) { j9.d_2(controller, modeState, null, 20) }
            ).value
            // Nothing is drawn until both the request and the session have been produced.
            if (request != null) {
                val requestState = rememberUpdatedState(request)
                val session = produceState<m0.e_2?>(
                    null,
                    remember(requestState) { dd.i_2(requestState, null, 1) }
                ).value
                if (session != null) {
                    DisposableEffect(session, remember(session) { m0.a_2(session, 0) })
                    d30.s_2.c(
                        session.a,
                        modifier.fillMaxSize(),
                        request.c,
                        scaleType,
                        alignment,
                        contentScale,
                        remember(session) { m0.a_2(session, 1) }
                    )
                }
            }
        }

        @Composable
        @JvmStatic
        fun ContentHost(modifier: Modifier, local: androidx.compose.runtime.d_2, content: androidx.compose.runtime.internal.ComposableLambda) {
            val state = remember { mutableStateOf<Any?>(null, g3.d_2.d) }
            val holder = rememberContentHolder(r2.g_2.a)
            CompositionLocalProvider(
                local.a(holder),
                content = rememberComposableLambda(
                    274270255,
                    true,
                    az.n_2(modifier, state, content, holder)
                ) as @Composable () -> Unit
            )
        }

        @Composable
        @JvmStatic
        fun EmbeddedView(modifier: Modifier, enabled: Boolean = true, onUpdate: (Any?) -> Unit) {
            val scope = rememberCoroutineScope()
            val holder = remember {
                l1.e_2(scope).apply {
                    d = -1
                    e = -1
                }
            }
            val factory = remember { kr.k_2(25) }
            val onReset = remember { kr.k_2(26) }
            v5.f_2.b(
                factory,
                modifier,
                onReset,
                null,
                remember(onUpdate, holder, 0L, enabled) { fd.d_2(holder, onUpdate, enabled, 3) }
            )
        }

        @Composable
        @JvmStatic
        fun rememberContentHolder(content: androidx.compose.runtime.internal.ComposableLambda): t2.c_2 {
            val holder = remember(content) { t2.c_2(content) }
            DisposableEffect(holder, remember(holder) { qk.d_2(holder, 25) })
            return holder
        }

        @JvmStatic
        fun getTagWeight(item: TaggedItem, rules: List<Triple<String, String, Number>>): Double {
            // The first rule whose key and value both match wins. For example, with rules
            // (highway, primary, 2) and (highway, track, 0.5), a track gets 0.5.
            for (rule in rules) {
                val key = rule.first
                val value = rule.second
                if (item.tags[key] == value) {
                    return rule.third.toDouble()
                }
            }
            // Items that match no rule get the neutral weight 1.0.
            return 1.0
        }

        @JvmStatic
        fun createFunctionType(
            builtIns: hl0.i_2,
            annotations: ll0.h_2,
            receiverType: z_2?,
            contextReceiverTypes: List<z_2>,
            parameterTypes: ArrayList<z_2>,
            returnType: z_2,
            suspendFunction: Boolean,
        ): d0_2 {
            // Capacity is the context receivers, the parameters, one slot if a receiver exists,
            // and one for the return type. This is the same order the elements are added below.
            val arguments = ArrayList<i0_2>(
                contextReceiverTypes.size + parameterTypes.size + (if (receiverType != null) 1 else 0) + 1
            )
            arguments.addAll(contextReceiverTypes.map { i0_2(it) })
            if (receiverType != null) {
                arguments.add(i0_2(receiverType))
            }
            for (parameterType in parameterTypes) {
                arguments.add(i0_2(parameterType))
            }
            arguments.add(i0_2(returnType))

            // The return type is not counted. For example, a receiver plus two parameters selects
            // Function3.
            val parameterCount = contextReceiverTypes.size + parameterTypes.size + (if (receiverType == null) 0 else 1)
            val classDescriptor: y_2 = if (suspendFunction) {
                builtIns.w(parameterCount)
            } else {
                builtIns.k("Function$parameterCount")
            }

            // mark extension and context receiver functions by annotations
            var typeAnnotations = annotations
            if (receiverType != null) {
                val extensionName = hl0.o_2.p
                // Marker annotations are added only when not already present, so re-wrapping an
                // annotated type does not duplicate them.
                if (!typeAnnotations.i(extensionName)) {
                    val list = typeAnnotations + ll0.j_2(builtIns, extensionName, emptyMap<Any, Any>())
                    typeAnnotations = if (list.isEmpty()) ll0.g_2.a else ll0.i_2(list, 0)
                }
            }
            if (contextReceiverTypes.isNotEmpty()) {
                val count = contextReceiverTypes.size
                val contextName = hl0.o_2.q
                if (!typeAnnotations.i(contextName)) {
                    // Stores the context receiver count that getVarargIndex reads back.
                    val values = Collections.singletonMap(hl0.p_2.e, sm0.k_2(count))
                    val list = typeAnnotations + ll0.j_2(builtIns, contextName, values)
                    typeAnnotations = if (!list.isEmpty()) ll0.i_2(list, 0) else ll0.g_2.a
                }
            }
            return dn0.c_2.t(dn0.c_2.D(typeAnnotations), classDescriptor, arguments)
        }

        @JvmStatic
        fun releaseCameraWorker() {
            synchronized(d30.p_2.a1) {
                val worker = d30.p_2.b1
                if (worker != null) {
                    worker.b.cancel(null)
                    // Re-entering the same lock is allowed, so this nested block cannot deadlock.
                    synchronized(d30.p_2.a1) {
                        worker.a.clear()
                    }
                    worker.c()
                    worker.e.quitSafely()
                }
                // Cleared in every case, so the next getCameraWorker call creates a fresh worker.
                d30.p_2.b1 = null
            }
        }

        @JvmStatic
        fun getParameterName(type: z_2): nm0.e_2? {
            val annotation = type.annotations.e(hl0.o_2.r) ?: return null
            // Exactly one annotation value is required. It must hold a string that passes the name
            // check, and anything else yields null.
            val value = annotation.a().values.singleOrNull() as? sm0.w_2 ?: return null
            val name = value.a as String? ?: return null
            if (!nm0.e_2.f(name)) {
                return null
            }
            return nm0.e_2.e(name)
        }

        @JvmStatic
        fun getLayoutIdText(measurable: t4.v0_2): String {
            var layoutId: Any? = t4.l_2.k(measurable)
            if (layoutId == null) {
                measurable.i()
                layoutId = null
            }
            // A missing layout id is rendered as the text "null".
            return layoutId?.toString() ?: "null"
        }
}
