@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package app.helpers

import androidx.sqlite.SQLiteStatement
import com.google.android.gms.internal.ads.g61
import app.dispatch5.r2_2
import app.dispatch5.z2_2
import app.dispatch5.z4
import java.util.regex.Matcher
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import app.errors.ArgumentErrors
import charts.ChartMarker
import com.google.android.gms.tasks.Task
import java.lang.reflect.AccessibleObject
import java.lang.reflect.Constructor
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.util.ArrayDeque
import java.util.Locale
import java.util.concurrent.CancellationException
import android.appwidget.AppWidgetManager
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.errors.NullErrors
import androidx.compose.ui.unit.DpSize as PackedFloat
import app.units.packFloats
import android.widget.RemoteViews
import android.view.View
import weltatra.android.locus.R
import android.os.Build
import com.google.android.material.internal.CheckableImageButton
import java.lang.reflect.Method
import java.lang.reflect.Modifier
// Library-internal code that R8 merged into AppHelpers (kotlin-reflect type/descriptor internals,
// Compose runtime/foundation internals, the reorderable list and chart libraries, OkHttp cache
// entries, coroutine Task await, Room statement helpers, lifecycle-compose effects, Glance widget
// sizes and view stubs, Material end-icon tooltips, fragment-ktx createViewModelLazy). No project
// file calls it, and it reads
// obfuscated internal members of those libraries, so it cannot be compiled outside them.
// Kept here, unchanged, out of the build.
fun gk0.i_2.buildOrEmpty(): gk0.i_2 {
    val backing = a
    backing.b()
    return if (backing.Z > 0) this else gk0.i_2.b
}

fun createKotlinType(
    classifier: KClassifier,
    arguments: List<KTypeProjection> = emptyList(),
    isMarkedNullable: Boolean = false,
    annotations: List<Annotation> = emptyList(),
): on0.a_2? {
    return createKotlinTypeFull(classifier, arguments, isMarkedNullable, annotations, null)
}

fun createKotlinTypeFull(
    classifier: KClassifier,
    arguments: List<KTypeProjection>,
    isMarkedNullable: Boolean,
    annotations: List<Annotation>,
    readOnlyClass: KClass<*>?,
): on0.a_2? {
    if (z4.a) {
        var descriptor: kl0.g_2
        if (classifier is r2_2) {
            descriptor = classifier.V()
            if (readOnlyClass != null) {
                val readOnlyName = jl0.d_2.i(qm0.e_2.f(descriptor))
                if (readOnlyName == null) {
                    ArgumentErrors.fail(descriptor, " is not a read-only collection", "Given class ")
                    return null
                }
                descriptor = um0.d_2.e(descriptor).j(readOnlyName)
            }
        } else if (classifier is z2_2) {
            descriptor = classifier.e ?: run {
                util.ThrowHelpers.illegalStateValue(classifier, "Descriptor-less type parameter: ")
                return null
            }
        } else {
            throw g61(
                "Cannot create type for an unsupported classifier: $classifier (${classifier.javaClass})"
            )
        }

        checkTypeParameterCount(descriptor.j().parameters.size, arguments.size)
        val typeConstructor = descriptor.j()
        val parameters = typeConstructor.parameters
        val attributes = dn0.k0_2.c
        val typedProjections = arguments.mapIndexed { index, projection ->
            val projectedType = (projection.type as on0.h_2?)?.b
            when (projection.variance) {
                KVariance.INVARIANT -> dn0.i0_2(projectedType!!, dn0.c1_2.INVARIANT)
                KVariance.IN -> dn0.i0_2(projectedType!!, dn0.c1_2.IN_VARIANCE)
                KVariance.OUT -> dn0.i0_2(projectedType!!, dn0.c1_2.OUT_VARIANCE)
                // A star projection has null variance and no type, so the parameter at the same
                // position is used. Every other variance requires a type.
                null -> dn0.i0_2(parameters[index] as kl0.n0_2)
            }
        }
        return on0.h_2(
            dn0.c_2.u(attributes, typeConstructor, typedProjections, isMarkedNullable),
            null,
            false,
        )
    }
    // A classifier that is not a KClass counts as declaring no type parameters.
    val kClass = classifier as? KClass<*>
    val typeParameters = if (kClass != null) on0.f_2.e(kClass) else null
    checkTypeParameterCount((typeParameters ?: emptyList<Any?>()).size, arguments.size)
    return on0.q_2(
        classifier, arguments, isMarkedNullable, annotations, null, false, false, false, readOnlyClass, null,
    )
}

/**
 * find(startIndex) resets the matcher first and throws for an index outside the input. Returns
 * null when nothing matches from there.
 */
fun Matcher.findMatchResult(startIndex: Int, input: CharSequence): qn0.k_2? {
    if (!find(startIndex)) {
        return null
    }
    return qn0.k_2(this, input)
}

/**
 * A single element with a null value makes the whole result null, dropping everything already
 * collected.
 */
fun Iterable<xm0.o_2>.flattenToSet(): HashSet<Any?>? {
    val out = hashSetOf<Any?>()
    for (element in this) {
        val iterable = element.d() as Iterable<*>? ?: return null
        out.addAll(iterable)
    }
    return out
}

fun SQLiteStatement.findColumnIndex(columnName: String): Int {
    val index = on0.f_2.q(this, columnName)
    if (index >= 0) {
        return index
    }

    // Column names are gathered only on a miss, for the message.
    val available = (0 until getColumnCount()).map { columnIndex -> getColumnName(columnIndex) }
    org.sqlite.core.d_2.c(
        93,
        columnName,
        "' does not exist. Available columns: [",
        available.joinToString(),
        "Column '",
    )
    return 0
}

/**
 * effects runs on every ON_START. A new scope is made when a key or the owner changes, and that
 * also re-registers the observer.
 */
@Composable
fun ObserveLifecycleState(
    key1: Boolean?,
    key2: Any?,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    effects: z8.b_2.() -> Any?,
) {
    val effectScope = remember(key1, key2, lifecycleOwner) {
        z8.b_2(lifecycleOwner.lifecycle)
    }
    LifecycleObserverEffect(lifecycleOwner, effectScope, effects)
}

@Composable
fun LifecycleObserverEffect(
    lifecycleOwner: LifecycleOwner,
    effectScope: z8.b_2,
    effects: z8.b_2.() -> Any?,
) {
    DisposableEffect(lifecycleOwner, effectScope) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                effectScope.effects()
            }
        }
        // A lifecycle that is already started replays ON_START to a new observer, so effects run
        // right away.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

fun checkElementsNotNull(vararg elements: Any?) {
    // Only the first null index is reported, because the loop stops there.
    for ((index, element) in elements.withIndex()) {
        if (element == null) {
            NullErrors.fail("at index $index")
            break
        }
    }
}

/**
 * Each size pairs a maximum in one dimension with a minimum in the other, width first. A size with
 * a missing or zero value is dropped, leaving 0 to 2 entries.
 */
fun parseWidgetSizes(bundle: Bundle): List<PackedFloat> {
    val sizesList = ArrayList<PackedFloat?>(2)
    sizesList.add(run {
        val minHeight = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0)
        val maxWidth = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 0)
        if (minHeight != 0 && maxWidth != 0) {
            PackedFloat(packFloats(maxWidth.toFloat(), minHeight.toFloat()))
        } else {
            null
        }
    })
    sizesList.add(run {
        val maxHeight = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 0)
        val minWidth = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0)
        if (maxHeight != 0 && minWidth != 0) {
            PackedFloat(packFloats(minWidth.toFloat(), maxHeight.toFloat()))
        } else {
            null
        }
    })
    return sizesList.filterNotNull()
}

object AppHelpersLibraryCopies {
    @JvmStatic
    fun adjustNullability(
        simpleType: on0.q_2,
        type: Type,
        nullability: el0.a5_2,
        skipRawTypeArguments: Boolean,
    ): on0.a_2 {
        // With the raw flag set, the type is returned untouched. toKType passes its raw flag here
        // for arrays.
        if (skipRawTypeArguments) return simpleType

        val classifier = simpleType.b
        val arguments = simpleType.c as Iterable<*>

        // Each projection that has a type becomes an OUT projection of that type. Projections
        // whose type is null are kept as they are.
        val nonNullArguments = arguments.map { item ->
            val projection = item as bl0.y_2
            val projectionType = projection.b
            if (projectionType != null) bl0.y_2(projectionType, bl0.z_2.OUT) else projection
        }
        // Only NOT_NULL gives a non-nullable type. Every other nullability marks it nullable.
        val adjusted = createSimpleType(type, classifier, nonNullArguments, nullability != el0.a5_2.NOT_NULL)

        val computation = el0.d_2(1, type)
        // When nothing changed, the original is returned alone. Otherwise the original and
        // adjusted types are combined through on0.i_2.
        return if (simpleType != adjusted) {
            on0.i_2(simpleType, adjusted, false, computation)
        } else {
            simpleType
        }
    }

    @JvmStatic
    fun isStoredSettingSet(node: d5.n_2): Boolean {
        val config = node.a
        val value = config.g(d5.v_2.s)
        return value != x3.i_2.a && (config.b(d5.m.g) || config.b(d5.m.h))
    }

    /**
     * Walks the superclasses of [classDescriptor] looking for one whose type has the containing class of
     * [callable] as a supertype.
     */
    @JvmStatic
    fun findCorrespondingSupertype(classDescriptor: nl0.y_2, callable: kl0.c_2): Boolean {
        val container = callable.r_4() as nl0.y_2
        val supertype = container.E0()
        // Each class reached through qm0.e_2.i is searched in turn. The first one whose type
        // reaches the callable's container type decides the result, and later classes are not
        // examined.
        var current: nl0.y_2? = qm0.e_2.i(classDescriptor)
        while (current != null) {
            // Classes of type cm0.h_2 are passed over without a search.
            if (current !is cm0.h_2) {
                val subtype = current.E0()
                // A null type is reported through ah0.c_2.p and ends the whole walk with false
                // instead of throwing.
                if (subtype == null) {
                    ah0.c_2.p(
                        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
                        arrayOf<Any>(
                            "subtype",
                            "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckingProcedure",
                            "findCorrespondingSupertype",
                        ),
                    )
                    return false
                }
                // Breadth-first search from the class type. Each queue node keeps its parent, so
                // the path back to the start can be replayed. Breadth-first order means the match
                // with the fewest supertype steps wins.
                val queue = ArrayDeque<en0.n_2>()
                var found: dn0.b1_2? = null
                queue.add(en0.n_2(subtype, null))
                val supertypeConstructor = supertype.n()
                while (!queue.isEmpty()) {
                    val node = queue.poll()
                    var nodeType: dn0.z_2 = node.a
                    val constructor = nodeType.n()
                    if (constructor != supertypeConstructor) {
                        for (immediateSupertype in constructor.m() as Collection<*>) {
                            queue.add(en0.n_2(immediateSupertype as dn0.z_2, node))
                        }
                        continue
                    }
                    // Walking back up the parent chain substitutes the found type through each
                    // step's arguments. Nullability is sticky: one nullable type on the path makes
                    // the result nullable.
                    var nullable = nodeType.o()
                    var parent = node.b
                    while (parent != null) {
                        val parentType = parent.a
                        val arguments = parentType.k() as List<*>
                        val substitution = dn0.p0_2.b
                        // projected arguments need an approximating substitution
                        nodeType = if (arguments.any { (it as dn0.r0_2).a() != dn0.c1_2.INVARIANT }) {
                            val approximated = yc.b_2.T(substitution.g(parentType.n(), parentType.k()))
                            cl0.d_2.b(dn0.w0_2(approximated).f(nodeType, dn0.c1_2.INVARIANT)).b as dn0.z_2
                        } else {
                            val plain = substitution.g(parentType.n(), parentType.k())
                            dn0.w0_2(plain).f(nodeType, dn0.c1_2.INVARIANT)
                        }
                        nullable = nullable || parentType.o()
                        parent = parent.b
                    }
                    val substitutedConstructor = nodeType.n()
                    // Substitution must keep the type constructor. A mismatch here is a broken
                    // invariant and is raised as AssertionError.
                    if (substitutedConstructor != supertypeConstructor) {
                        throw AssertionError(
                            "Type constructors should be equals!\nsubstitutedSuperType: " +
                                en0.g_2.n(substitutedConstructor) + ", \n\nsupertype: " +
                                en0.g_2.n(supertypeConstructor) + " \n" +
                                (substitutedConstructor == supertypeConstructor)
                        )
                    }
                    found = dn0.z0_2.g(nodeType, nullable)
                    break
                }
                // Only whether a match exists matters. The result is the negation of hl0.i_2.A for
                // that class.
                if (found != null) {
                    return !hl0.i_2.A(current)
                }
            }
            current = qm0.e_2.i(current)
        }
        return false
    }

    /**
     * Types outside the five branches throw UnsupportedOperationException. setCallableAccessible
     * walks the same members, so the two must change together.
     */
    @JvmStatic
    fun isCallableAccessible(callable: bl0.c_2): Boolean {
        // Branch order matters. bl0.m is treated as a bl0.v_2, and bl0.p_2 and bl0.h_2 as bl0.g_2.
        // The general branches must stay below the specific ones, or they would catch those values
        // first.
        when (callable) {
            is bl0.m -> {
                val property = callable as bl0.v_2
                // A member that resolves to null counts as accessible. Only an explicit false
                // fails the check.
                if (x0.e_2.w(property)?.isAccessible == false) return false
                if (x0.e_2.x(property.e())?.isAccessible == false) return false
                if (x0.e_2.x(callable.g())?.isAccessible == false) return false
            }

            is bl0.v_2 -> {
                if (x0.e_2.w(callable)?.isAccessible == false) return false
                if (x0.e_2.x(callable.e())?.isAccessible == false) return false
            }

            is bl0.p_2 -> {
                if (x0.e_2.w(callable.d())?.isAccessible == false) return false
                if (x0.e_2.x(callable as bl0.g_2)?.isAccessible == false) return false
            }

            is bl0.h_2 -> {
                if (x0.e_2.w(callable.d())?.isAccessible == false) return false
                if (x0.e_2.x(callable as bl0.g_2)?.isAccessible == false) return false
            }

            is bl0.g_2 -> {
                if (x0.e_2.x(callable)?.isAccessible == false) return false
                val member = el0.e5_2.a(callable)?.D()?.b()
                if ((member as? AccessibleObject)?.isAccessible == false) return false
                if (x0.e_2.v(callable)?.isAccessible == false) return false
            }

            else -> throw UnsupportedOperationException("Unknown callable: $callable (${callable.javaClass})")
        }
        return true
    }

    @JvmStatic
    fun setCallableAccessible(callable: bl0.c_2) {
        // Mirrors isCallableAccessible member for member. Members that resolve to null are
        // skipped.
        when (callable) {
            is bl0.m -> {
                val property = callable as bl0.v_2
                x0.e_2.w(property)?.isAccessible = true
                x0.e_2.x(property.e())?.isAccessible = true
                x0.e_2.x(callable.g())?.isAccessible = true
            }

            is bl0.v_2 -> {
                x0.e_2.w(callable)?.isAccessible = true
                x0.e_2.x(callable.e())?.isAccessible = true
            }

            is bl0.p_2 -> {
                x0.e_2.w(callable.d())?.isAccessible = true
                x0.e_2.x(callable as bl0.g_2)?.isAccessible = true
            }

            is bl0.h_2 -> {
                x0.e_2.w(callable.d())?.isAccessible = true
                x0.e_2.x(callable as bl0.g_2)?.isAccessible = true
            }

            is bl0.g_2 -> {
                x0.e_2.x(callable)?.isAccessible = true
                val member = el0.e5_2.a(callable)?.D()?.b()
                (member as? AccessibleObject)?.isAccessible = true
                x0.e_2.v(callable)?.isAccessible = true
            }

            else -> throw UnsupportedOperationException("Unknown callable: $callable (${callable.javaClass})")
        }
    }

    @JvmStatic
    fun addBuilderItem(builder: si0.o_2, operation: (si0.g0_2) -> Unit) {
        // operation fills a fresh creator, whose a and b then build the appended item. builder.a
        // grows by one per call.
        val creator = si0.g0_2()
        operation.invoke(creator)
        builder.a.add(si0.i0_2(creator.a, creator.b))
    }

    @JvmStatic
    fun rememberChart(
        layer: xi0.d_2,
        model: si0.c0_2,
        axisEnd: xi0.a_2?,
        marker: ChartMarker?,
        composer: androidx.compose.runtime.Composer,
        defaults: Int,
    ): ri0.p_2 {
        var resolvedMarker: ri0.o_2? = marker
        val axisStart = v9.v_2.T(composer)
        val axisBottom = v9.v_2.U(composer)
        // Bit 0x40 of defaults replaces axisEnd with a default axis, and bit 0x80 replaces marker
        // with a cached one. With defaults 0xC0, both passed values are ignored.
        val resolvedAxisEnd = if ((defaults and 0x40) != 0) v9.v_2.R(null, composer, 0, 127) else axisEnd
        val empty = androidx.compose.runtime.Composer.Empty
        if ((defaults and 0x80) != 0) {
            val impl = composer as androidx.compose.runtime.Composer
            var cached = impl.rememberedValue()
            if (cached === empty) {
                val created = ri0.a_2(qn.b_2(14), qn.b_2(15))
                impl.updateRememberedValue(created)
                cached = created
            }
            resolvedMarker = cached as ri0.o_2
        }
        val decoration = ri0.j_2()
        val impl = composer as androidx.compose.runtime.Composer
        var cachedFormatter = impl.rememberedValue()
        if (cachedFormatter === empty) {
            cachedFormatter = qn.b_2(13)
            impl.updateRememberedValue(cachedFormatter)
        }
        val formatter = cachedFormatter as Function1<*, *>
        val changedInputs = impl.changed(axisStart) or impl.changed(layer) or impl.changed(0.0f) or impl.changed(model) or
            impl.changed(axisBottom) or impl.changed(4.0f) or impl.changed(resolvedAxisEnd) or impl.changed(resolvedMarker) or
            impl.changed(decoration) or impl.changed(null) or impl.changed(formatter)
        val changedPlacement = changedInputs or impl.changed(ri0.l_2.Outside.ordinal)
        val changedLayering = changedPlacement or impl.changed(ri0.i_2.UnderLayers.ordinal)
        val changedSide = changedLayering or impl.changed(ri0.m.Side.ordinal)
        var cachedChart = impl.rememberedValue()
        // The chart is rebuilt when any check reports a change or the slot holds androidx.compose.runtime.Composer.Empty.
        // Otherwise the earlier instance is returned.
        if (changedSide || cachedChart === empty) {
            val chart = ri0.p_2(axisStart, layer, model, axisBottom, resolvedAxisEnd, resolvedMarker, decoration, formatter)
            impl.updateRememberedValue(chart)
            cachedChart = chart
        }
        return cachedChart as ri0.p_2
    }

    @JvmStatic
    fun rememberReorderState(
        listState: f2.y_2,
        onMove: Function2<*, *, *>,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ): ns0.e0_2? {
        val impl = composer as androidx.compose.runtime.Composer
        impl.startReplaceGroup(-645045624)
        val padding = d2.x1_2(0.0f, 0.0f, 0.0f, 0.0f)
        impl.startReplaceGroup(1347434050)
        val stateChanged = ((changed and 0xe) xor 6) > 4 && impl.changed(listState) || (changed and 6) == 4
        var cachedInfo = impl.rememberedValue()
        val empty = androidx.compose.runtime.Composer.Empty
        if (stateChanged || cachedInfo === empty) {
            cachedInfo = ns0.b0_2(listState, 0)
            impl.updateRememberedValue(cachedInfo)
        }
        val layoutInfoProvider = cachedInfo as Function0<*>
        impl.endReplaceGroup()
        impl.startReplaceGroup(996643712)
        var cachedScrollScope = impl.rememberedValue()
        if (cachedScrollScope === empty) {
            val scope = ComposerUtils.createCoroutineScope(kotlin.coroutines.EmptyCoroutineContext, impl)
            val holder = g3.u_2(scope)
            impl.updateRememberedValue(holder)
            cachedScrollScope = holder
        }
        val scrollScope = (cachedScrollScope as g3.u_2).a
        val providerState = androidx.compose.runtime.e_2.f(layoutInfoProvider, impl)
        val intervalState = androidx.compose.runtime.e_2.f(100L, impl)
        impl.startReplaceGroup(1852585201)
        val scopeChanged = impl.changed(listState) or impl.changed(scrollScope)
        val scrollerChanged = impl.changed(100L) or scopeChanged
        var cachedScroller = impl.rememberedValue()
        if (scrollerChanged || cachedScroller === empty) {
            val mover = ns0.m(2, providerState, intervalState)
            cachedScroller = ns0.n0_2(listState, scrollScope, mover)
            impl.updateRememberedValue(cachedScroller)
        }
        val scroller = cachedScroller as ns0.n0_2
        impl.endReplaceGroup()
        impl.endReplaceGroup()
        val density = impl.consume(w4.d1_2.h) as s5.c_2
        // The 48 threshold and the zero paddings all pass through density.o0 before use.
        val threshold = density.o0(48.0f)
        var cachedReorderScope = impl.rememberedValue()
        if (cachedReorderScope === empty) {
            val scope = ComposerUtils.createCoroutineScope(kotlin.coroutines.EmptyCoroutineContext, impl)
            cachedReorderScope = g3.u_2(scope)
            impl.updateRememberedValue(cachedReorderScope)
        }
        val reorderScope = (cachedReorderScope as g3.u_2).a
        val onMoveState = androidx.compose.runtime.e_2.f(onMove, impl)
        val layoutDirection = impl.consume(w4.d1_2.n) as s5.m
        val start = density.o0(d2.d_2.l(padding, layoutDirection))
        val end = density.o0(d2.d_2.k(padding, layoutDirection))
        val top = density.o0(0.0f)
        val bottom = density.o0(0.0f)
        val scrollPadding = ns0.a_2(start, end, top, bottom)
        impl.startReplaceGroup(1347465600)
        val stateBits = (changed and 0xe) xor 6
        val stateChanged2 = stateBits > 4 && impl.changed(listState) || (changed and 6) == 4
        var cachedOrientation = impl.rememberedValue()
        if (stateChanged2 || cachedOrientation === empty) {
            cachedOrientation = ns0.b0_2(listState, 1)
            impl.updateRememberedValue(cachedOrientation)
        }
        val orientationProvider = cachedOrientation as Function0<*>
        impl.endReplaceGroup()
        val orientationState = g3.g2_2.b(orientationProvider)
        val orientation = orientationState.value as z1.k2_2
        impl.startReplaceGroup(1347468268)
        val reorderScopeChanged = impl.changed(reorderScope)
        val thresholdChanged = (stateBits > 4 && impl.changed(listState) || (changed and 6) == 4) or reorderScopeChanged or
            (((changed and 0x380) xor 0x180) > 256 && impl.changed(48.0f) || (changed and 0x180) == 256)
        val paddingChanged = (((changed and 0x70) xor 0x30) > 32 && impl.changed(padding) || (changed and 0x30) == 32) or
            thresholdChanged
        val stateAllChanged = (((changed and 0x1c00) xor 0xc00) > 2048 && impl.changed(scroller) || (changed and 0xc00) == 2048) or
            paddingChanged or impl.changed(orientation)
        var cachedState = impl.rememberedValue()
        if (stateAllChanged || cachedState === empty) {
            val ordinal = (orientationState.value as z1.k2_2).ordinal
            val direction: ns0.c0_2
            // Ordinal 0 maps to ns0.c0_2.b and ordinal 1 to ns0.c0_2.c. Any other ordinal returns
            // null.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    d2.b_2.b()
                    return null
                }
                direction = ns0.c0_2.c
            } else {
                direction = ns0.c0_2.b
            }
            val dragState = nf0.d_2(listState, 2)
            cachedState = ns0.e0_2(dragState, reorderScope, onMoveState, threshold, scrollPadding, scroller, layoutDirection, direction)
            impl.updateRememberedValue(cachedState)
        }
        val state = cachedState as ns0.e0_2
        impl.endReplaceGroup()
        impl.endReplaceGroup()
        return state
    }

    @JvmStatic
    fun lazyScrollableList(
        modifier: androidx.compose.ui.Modifier,
        state: f2.y_2,
        contentPadding: d2.v1_2,
        isVertical: Boolean,
        flingBehavior: z1.p1,
        userScrollEnabled: Boolean,
        overscrollEffect: x1.g_2,
        horizontalAlignment: w3.c_2?,
        verticalArrangement: d2.h_2?,
        verticalAlignment: w3.h_2?,
        horizontalArrangement: d2.f_2?,
        content: Function1<*, *>,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
        changed1: Int,
        defaults: Int,
    ) {
        val impl = composer as androidx.compose.runtime.Composer
        impl.startRestartGroup(924924659)
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = (if (impl.changed(modifier)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (impl.changed(state)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (impl.changed(contentPadding)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (impl.changed(false)) 2048 else 1024)
        }
        if ((changed and 0x6000) == 0) {
            dirty = dirty or (if (impl.changed(isVertical)) 16384 else 8192)
        }
        if ((0x30000 and changed) == 0) {
            dirty = dirty or (if (impl.changed(flingBehavior)) 131072 else 65536)
        }
        if ((changed and 0x180000) == 0) {
            dirty = dirty or (if (impl.changed(userScrollEnabled)) 1048576 else 524288)
        }
        if ((changed and 0xc00000) == 0) {
            dirty = dirty or (if (impl.changed(overscrollEffect)) 8388608 else 4194304)
        }
        if ((changed and 0x6000000) == 0) {
            dirty = dirty or 0x2000000
        }
        // Bits 0x200, 0x400, 0x800 and 0x1000 of defaults replace horizontalAlignment,
        // verticalArrangement, verticalAlignment and horizontalArrangement with null.
        val alignmentDefault = defaults and 0x200
        var alignment = horizontalAlignment
        if (alignmentDefault != 0) {
            dirty = dirty or 0x30000000
        } else if ((changed and 0x30000000) == 0) {
            dirty = dirty or (if (impl.changed(horizontalAlignment)) 536870912 else 268435456)
        }
        val arrangementDefault = defaults and 0x400
        var dirty1: Int
        if (arrangementDefault != 0) {
            dirty1 = changed1 or 6
        } else if ((changed1 and 6) == 0) {
            dirty1 = changed1 or (if (impl.changed(verticalArrangement)) 4 else 2)
        } else {
            dirty1 = changed1
        }
        val verticalAlignmentDefault = defaults and 0x800
        if (verticalAlignmentDefault != 0) {
            dirty1 = dirty1 or 0x30
        } else if ((changed1 and 0x30) == 0) {
            dirty1 = dirty1 or (if (impl.changed(verticalAlignment)) 32 else 16)
        }
        val horizontalArrangementDefault = defaults and 0x1000
        if (horizontalArrangementDefault != 0) {
            dirty1 = dirty1 or 0x180
        } else if ((changed1 and 0x180) == 0) {
            dirty1 = dirty1 or (if (impl.changed(horizontalArrangement)) 256 else 128)
        }
        if ((changed1 and 0xc00) == 0) {
            dirty1 = dirty1 or (if (impl.changedInstance(content)) 2048 else 1024)
        }
        val arrangement: d2.h_2?
        val vAlignment: w3.h_2?
        val hArrangement: d2.f_2?
        if (ComposerUtils.shouldExecute(impl, dirty and 1, (dirty and 0x12492493) != 306783378 || (dirty1 and 0x493) != 1170)) {
            impl.startDefaults()
            val dirtyMasked: Int
            if ((changed and 1) != 0 && !impl.defaultsInvalid) {
                impl.skipToGroupEnd()
                dirtyMasked = dirty and 0x0e000000.inv()
                arrangement = verticalArrangement
                vAlignment = verticalAlignment
                hArrangement = horizontalArrangement
            } else {
                dirtyMasked = dirty and 0x0e000000.inv()
                if (alignmentDefault != 0) {
                    alignment = null
                }
                arrangement = if (arrangementDefault != 0) null else verticalArrangement
                vAlignment = if (verticalAlignmentDefault != 0) null else verticalAlignment
                hArrangement = if (horizontalArrangementDefault != 0) null else horizontalArrangement
            }
            impl.endDefaults()
            val shifted3 = dirtyMasked shr 3
            val stateBits = shifted3 and 0xe
            val providerBits = stateBits or ((dirty1 shr 6) and 0x70)
            val contentState = androidx.compose.runtime.e_2.f(content, impl)
            val providerChanged = ((providerBits and 0xe) xor 6) > 4 && impl.changed(state) || (providerBits and 6) == 4
            var cachedProvider = impl.rememberedValue()
            val empty = androidx.compose.runtime.Composer.Empty
            if (providerChanged || cachedProvider === empty) {
                val intervals = f2.c_2()
                intervals.a = androidx.compose.runtime.mutableIntStateOf(Int.MAX_VALUE)
                intervals.b = androidx.compose.runtime.mutableIntStateOf(Int.MAX_VALUE)
                val policy = g3.d_2.e
                val contentProvider = ds.l_2(11, contentState)
                val contentDerived = g3.y_2(contentProvider, policy)
                val factory = ep.b_2(3, contentDerived, state, intervals)
                val providerDerived = g3.y_2(factory, policy)
                cachedProvider = ao0.j_2(0, 2, androidx.compose.runtime.State::class.java, providerDerived, "value", "getValue()Ljava/lang/Object;")
                impl.updateRememberedValue(cachedProvider)
            }
            val itemProvider = cachedProvider as bl0.r_2
            val shifted9 = dirtyMasked shr 9
            val semanticBits = stateBits or (shifted9 and 0x70)
            val semanticStateChanged = ((semanticBits and 0xe) xor 6) > 4 && impl.changed(state) || (semanticBits and 6) == 4
            val semanticChanged = (((semanticBits and 0x70) xor 0x30) > 32 && impl.changed(isVertical) || (semanticBits and 0x30) == 32) or
                semanticStateChanged
            var cachedSemantics = impl.rememberedValue()
            if (semanticChanged || cachedSemantics === empty) {
                cachedSemantics = f2.e_2(state, isVertical)
                impl.updateRememberedValue(cachedSemantics)
            }
            val semanticState = cachedSemantics as h2.y0_2
            var cachedScope = impl.rememberedValue()
            if (cachedScope === empty) {
                cachedScope = ComposerUtils.createCoroutineScope(kotlin.coroutines.EmptyCoroutineContext, impl)
                impl.updateRememberedValue(cachedScope)
            }
            val coroutineScope = cachedScope as kotlinx.coroutines.CoroutineScope
            val graphicsContext = impl.consume(w4.d1_2.g) as d4.d0_2
            // h2.l1_2.a is passed only when impl.k(w4.d1_2.x) is false. Otherwise null is passed.
            val stickyHeaders: h2.f_2? = if (!(impl.consume(w4.d1_2.x) as Boolean)) h2.l1_2.a else null
            val stateBits2 = dirtyMasked and 0x70
            val shifted18 = dirty1 shl 18
            val measureBits = (dirtyMasked and 0xfff0) or (shifted9 and 0x380000) or (shifted18 and 0x1c00000) or
                (shifted18 and 0xe000000) or ((dirty1 shl 27) and 0x70000000)
            val measureStateChanged = ((measureBits and 0x70) xor 0x30) > 32 && impl.changed(state) || (measureBits and 0x30) == 32
            val measureChanged =
                (((measureBits and 0x380) xor 0x180) > 256 && impl.changed(contentPadding) || (measureBits and 0x180) == 256) or
                    measureStateChanged or
                    (((measureBits and 0x1c00) xor 0xc00) > 2048 && impl.changed(false) || (measureBits and 0xc00) == 2048) or
                    (((0xe000 and measureBits) xor 0x6000) > 16384 && impl.changed(isVertical) || (measureBits and 0x6000) == 16384) or
                    impl.changed(0) or
                    (((measureBits and 0x380000) xor 0x180000) > 1048576 && impl.changed(alignment) ||
                        (measureBits and 0x180000) == 1048576) or
                    (((measureBits and 0x1c00000) xor 0xc00000) > 8388608 && impl.changed(vAlignment) ||
                        (measureBits and 0xc00000) == 8388608) or
                    (((measureBits and 0xe000000) xor 0x6000000) > 67108864 && impl.changed(hArrangement) ||
                        (measureBits and 0x6000000) == 67108864) or
                    (((measureBits and 0x70000000) xor 0x30000000) > 536870912 && impl.changed(arrangement) ||
                        (measureBits and 0x30000000) == 536870912) or
                    impl.changed(graphicsContext) or impl.changed(stickyHeaders)
            var cachedMeasure = impl.rememberedValue()
            if (measureChanged || cachedMeasure === empty) {
                cachedMeasure = f2.m(
                    state, isVertical, contentPadding, itemProvider, arrangement, hArrangement, coroutineScope,
                    graphicsContext, stickyHeaders, alignment, vAlignment,
                )
                impl.updateRememberedValue(cachedMeasure)
            }
            val measurePolicy = cachedMeasure as h2.m0_2
            val orientation = if (isVertical) z1.k2_2.Vertical else z1.k2_2.Horizontal
            val scrollModifier: androidx.compose.ui.Modifier
            // With user scrolling off, androidx.compose.ui.Modifier replaces the scroll modifier.
            if (userScrollEnabled) {
                impl.startReplaceGroup(-2077147368)
                val scrollChanged = (((shifted3 and 0xe) xor 6) > 4 && impl.changed(state) || (shifted3 and 6) == 4) or impl.changed(0)
                var cachedScroll = impl.rememberedValue()
                if (scrollChanged || cachedScroll === empty) {
                    cachedScroll = f2.f_2(state)
                    impl.updateRememberedValue(cachedScroll)
                }
                scrollModifier = h2.r_2.m(cachedScroll as f2.f_2, state.p, orientation)
                impl.endReplaceGroup()
            } else {
                impl.startReplaceGroup(-2076718545)
                impl.endReplaceGroup()
                scrollModifier = androidx.compose.ui.Modifier
            }
            val beyondBoundsChanged = stateBits2 == 32
            var cachedBeyondBounds = impl.rememberedValue()
            if (beyondBoundsChanged || cachedBeyondBounds === empty) {
                cachedBeyondBounds = f2.d_2(state, 1)
                impl.updateRememberedValue(cachedBeyondBounds)
            }
            val beyondBounds = h2.r_2.q(isVertical, cachedBeyondBounds as Function0<*>, impl, shifted9 and 0x7e)
            h2.r_2.a(
                itemProvider,
                x1.l_2.w(
                    h2.r_2.n(
                        h2.r_2.o(modifier.then(state.m).f(state.n), itemProvider, semanticState, orientation, userScrollEnabled)
                            .f(scrollModifier),
                        state.o,
                    ),
                    state, orientation, overscrollEffect, userScrollEnabled, flingBehavior, state.g, beyondBounds,
                ),
                state.q, measurePolicy, impl, 0,
            )
        } else {
            impl.skipToGroupEnd()
            arrangement = verticalArrangement
            vAlignment = verticalAlignment
            hArrangement = horizontalArrangement
        }
        val scope = impl.endRestartGroup()
        if (scope != null) {
            scope.d = f2.k_2(
                modifier, state, contentPadding, isVertical, flingBehavior, userScrollEnabled, overscrollEffect,
                alignment, arrangement, vAlignment, hArrangement, content, changed, changed1, defaults,
            )
        }
    }

    @JvmStatic
    fun reorderableItem(
        itemScope: f2.c_2,
        state: ns0.e0_2,
        key: Any,
        modifier: androidx.compose.ui.Modifier?,
        enabled: Boolean,
        animateModifier: androidx.compose.ui.Modifier?,
        content: androidx.compose.runtime.internal.ComposableLambda?,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) {
        var isEnabled = enabled
        val impl = composer as androidx.compose.runtime.Composer
        impl.startRestartGroup(346306449)
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = (if (impl.changed(itemScope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (impl.changed(state)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (impl.changedInstance(key)) 256 else 128)
        }
        var dirtyAll = dirty or 0x6c00
        if ((0x30000 and changed) == 0) {
            dirtyAll = 0x16c00 or dirty
        }
        if ((0x180000 and changed) == 0) {
            dirtyAll = dirtyAll or (if (impl.changedInstance(content)) 1048576 else 524288)
        }
        val currentModifier: androidx.compose.ui.Modifier?
        val currentAnimateModifier: androidx.compose.ui.Modifier?
        if ((0x92493 and dirtyAll) == 599186 && impl.C()) {
            impl.skipToGroupEnd()
            currentModifier = modifier
            currentAnimateModifier = animateModifier
        } else {
            impl.startDefaults()
            val base = androidx.compose.ui.Modifier
            val dirtyMasked: Int
            if ((changed and 1) != 0 && !impl.defaultsInvalid) {
                impl.skipToGroupEnd()
                currentModifier = modifier
                currentAnimateModifier = animateModifier
                dirtyMasked = dirtyAll and 0x70000.inv()
            } else {
                // On this path the passed modifier, animateModifier and enabled are all replaced:
                // modifier becomes androidx.compose.ui.Modifier and enabled becomes true.
                currentAnimateModifier = f2.c_2.a(itemScope, base)
                dirtyMasked = dirtyAll and 0x70000.inv()
                currentModifier = base
                isEnabled = true
            }
            impl.endDefaults()
            impl.startReplaceGroup(-1662944388)
            val stateChanged = (dirtyMasked and 0x70) == 32
            var cachedOrientation = impl.rememberedValue()
            val empty = androidx.compose.runtime.Composer.Empty
            if (stateChanged || cachedOrientation === empty) {
                cachedOrientation = ns0.t_2(state, 4)
                impl.updateRememberedValue(cachedOrientation)
            }
            val orientationProvider = cachedOrientation as Function0<*>
            impl.endReplaceGroup()
            val orientationState = g3.g2_2.b(orientationProvider)
            val draggingState = g3.g2_2.b(ns0.m(1, key, state))
            val itemModifier: androidx.compose.ui.Modifier?
            if (draggingState.value as Boolean) {
                impl.startReplaceGroup(-11550209)
                val layered: androidx.compose.ui.Modifier = w3.r_2()
                val ordinal = (orientationState.value as z1.k2_2).ordinal
                val offsetModifier: androidx.compose.ui.Modifier
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        // An orientation outside ordinals 0 and 1 throws.
                        throw NoWhenBranchMatchedException()
                    }
                    impl.startReplaceGroup(-1662931418)
                    impl.startReplaceGroup(-1662930984)
                    var cachedOffset = impl.rememberedValue()
                    if (stateChanged || cachedOffset === empty) {
                        cachedOffset = ns0.a0_2(state, 1)
                        impl.updateRememberedValue(cachedOffset)
                    }
                    impl.endReplaceGroup()
                    offsetModifier = d4.ColorFormat.graphicsLayer(base, cachedOffset as Function1<*, *>)
                    impl.endReplaceGroup()
                } else {
                    impl.startReplaceGroup(-1662936154)
                    impl.startReplaceGroup(-1662935720)
                    var cachedOffset = impl.rememberedValue()
                    if (stateChanged || cachedOffset === empty) {
                        cachedOffset = ns0.a0_2(state, 0)
                        impl.updateRememberedValue(cachedOffset)
                    }
                    impl.endReplaceGroup()
                    offsetModifier = d4.ColorFormat.graphicsLayer(base, cachedOffset as Function1<*, *>)
                    impl.endReplaceGroup()
                }
                itemModifier = layered.then(offsetModifier)
                impl.endReplaceGroup()
            } else if (key == (state.s as androidx.compose.runtime.MutableState<Any?>).value) {
                impl.startReplaceGroup(-11093021)
                val layered: androidx.compose.ui.Modifier = w3.r_2()
                val ordinal = (orientationState.value as z1.k2_2).ordinal
                val offsetModifier: androidx.compose.ui.Modifier
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw NoWhenBranchMatchedException()
                    }
                    impl.startReplaceGroup(-1662916236)
                    impl.startReplaceGroup(-1662915802)
                    var cachedOffset = impl.rememberedValue()
                    if (stateChanged || cachedOffset === empty) {
                        cachedOffset = ns0.a0_2(state, 3)
                        impl.updateRememberedValue(cachedOffset)
                    }
                    impl.endReplaceGroup()
                    offsetModifier = d4.ColorFormat.graphicsLayer(base, cachedOffset as Function1<*, *>)
                    impl.endReplaceGroup()
                } else {
                    impl.startReplaceGroup(-1662921420)
                    impl.startReplaceGroup(-1662920986)
                    var cachedOffset = impl.rememberedValue()
                    if (stateChanged || cachedOffset === empty) {
                        cachedOffset = ns0.a0_2(state, 2)
                        impl.updateRememberedValue(cachedOffset)
                    }
                    impl.endReplaceGroup()
                    offsetModifier = d4.ColorFormat.graphicsLayer(base, cachedOffset as Function1<*, *>)
                    impl.endReplaceGroup()
                }
                itemModifier = layered.then(offsetModifier)
                impl.endReplaceGroup()
            } else {
                impl.startReplaceGroup(-10663144)
                impl.endReplaceGroup()
                itemModifier = currentAnimateModifier
            }
            w40.b_2.e(
                state, key, currentModifier!!.f(itemModifier), isEnabled, draggingState.value as Boolean, content, impl,
                0x71c7e and (dirtyMasked shr 3),
            )
        }
        val scope = impl.endRestartGroup()
        if (scope != null) {
            scope.d = ns0.z_2(itemScope, state, key, currentModifier, isEnabled, currentAnimateModifier, content, changed)
        }
    }

    @JvmStatic
    fun toKType(
        type: Type,
        typeParameters: Map<TypeVariable<*>, el0.z2_2>,
        nullability: el0.a5_2?,
        isRawArgument: Boolean,
        skipArguments: Boolean,
        position: el0.c5_2?,
        defaults: Int,
    ): bl0.w_2? {
        // Example calls: 30 (0b11110) sets all four fallbacks. 26 keeps the caller's raw flag. 20
        // keeps the passed nullability and skip flag but forces raw to false.
        var raw = isRawArgument
        var skip = skipArguments
        val flexible = el0.a5_2.FLEXIBLE
        // Bits of defaults select fallbacks: 2 uses FLEXIBLE nullability, 4 forces raw to false, 8
        // forces skip to false, and 0x10 uses the COMMON position. Without bit 2 a null
        // nullability throws here, and without bit 0x10 a null position throws.
        val mode: el0.a5_2 = if ((defaults and 2) != 0) flexible else nullability!!
        if ((defaults and 4) != 0) {
            raw = false
        }
        if ((defaults and 8) != 0) {
            skip = false
        }
        val typePosition: el0.c5_2 = if ((defaults and 0x10) != 0) el0.c5_2.COMMON else position!!
        // void maps straight to el0.y4.e before any classifier lookup.
        if (type == Void.TYPE) {
            return el0.y4.e
        }
        val isClass = type is Class<*>
        var argument: bl0.y_2? = null
        val simpleType: on0.q_2
        if (type is Class<*>) {
            // A generic class seen as a bare Class gets one argument per type parameter, built
            // from that parameter's first bound. With skip set, it falls through to star arguments
            // below instead.
            if (typeParametersOf(type).isNotEmpty() && !skip) {
                val klass: bl0.d_2 = if (raw && type == Class::class.java) {
                    kotlin.jvm.internal.c0_2.a.b(bl0.d_2::class.java)
                } else {
                    kotlin.jvm.internal.c0_2.a.b(type)
                }
                val arguments = typeParametersOf(type).mapIndexed { index, variable ->
                    val bounds = (pn0.j_2.V(pn0.j_2.S(variable as TypeVariable<*>, el0.b_2.Y)) as TypeVariable<*>).bounds
                    val bound = bounds.first()
                    var argumentNullability = el0.a5_2.NOT_NULL
                    // Raw arguments stay NOT_NULL. Otherwise, a class whose canonical name equals
                    // klass.r() gets FLEXIBLE arguments. Any other class gets NULLABLE arguments
                    // when the parameter fails the on0.f_2.V check.
                    if (!raw) {
                        if (v9.v_2.z(klass).canonicalName != klass.r()) {
                            val parameter = (on0.f_2.e(klass) as List<*>)[index] as bl0.e_2
                            if (!on0.f_2.V(n0.c_2.l(parameter, null, false, 7), el0.y4.a)) {
                                argumentNullability = el0.a5_2.NULLABLE
                            }
                        } else {
                            argumentNullability = flexible
                        }
                    }
                    ad.v0_2.w(toKType(bound, typeParameters, argumentNullability, false, true, null, 20))
                }
                val simple = createSimpleType(type, klass, arguments, false)
                var result: on0.a_2 = simple
                val mutable = toMutableType(simple, type)
                if (mutable != null) {
                    result = mutable
                }
                val starArguments = typeParametersOf(type).map { bl0.y_2.c }
                val rawType = createSimpleType(type, klass, starArguments, true)
                val computation = cv.b_2(type, 24)
                // The built type is combined through on0.i_2 with a nullable, star-projected form
                // of the same class. When the two are equal, the built type is returned alone.
                return if (result != rawType) on0.i_2(result, rawType, true, computation) else result
            }
            if (type.isArray) {
                // Arrays of primitives carry no type argument. Object arrays get a projection of
                // their component type.
                if (!type.componentType.isPrimitive) {
                    argument = toTypeProjection(type.componentType, typeParameters, raw)
                }
                // Arrays return here, so the mutable-type and nullability steps below never apply
                // to them. adjustNullability handles them instead.
                return adjustNullability(
                    createSimpleType(type, kotlin.jvm.internal.c0_2.a.b(type), fk0.r_2.O(argument), false),
                    type, mode, raw,
                )
            }
            val klass = kotlin.jvm.internal.c0_2.a.b(type)
            val arguments = typeParametersOf(type).map { bl0.y_2.c }
            simpleType = createSimpleType(type, klass, arguments, false)
        } else if (type is GenericArrayType) {
            // A generic array's component must give a projection with a type. A null projection or
            // one without a type throws here.
            val elementProjection = toTypeProjection(type.genericComponentType, typeParameters, raw)!!
            val elementType = elementProjection.b!!
            val arrayClass = el0.e5_2.e(v9.v_2.z(wk0.a_2.D(elementType)))
            return adjustNullability(
                createSimpleType(type, kotlin.jvm.internal.c0_2.a.b(arrayClass), kotlin.collections.listOf(elementProjection), false),
                type, mode, raw,
            )
        } else if (type is ParameterizedType) {
            val rawClass = type.rawType as Class<*>
            val klass: bl0.d_2 = if (raw && rawClass == Class::class.java) {
                kotlin.jvm.internal.c0_2.a.b(bl0.d_2::class.java)
            } else {
                kotlin.jvm.internal.c0_2.a.b(rawClass)
            }
            val argumentTypes =
                pn0.j_2.Y(pn0.g_2(pn0.j_2.S(type, el0.b_2.F0), el0.b_2.G0, pn0.l_2.a)) as Iterable<*>
            // With skip set, every actual argument becomes a star projection, so nested arguments
            // are not walked.
            val arguments = if (skip) {
                argumentTypes.map { bl0.y_2.c }
            } else {
                argumentTypes.map { toTypeProjection(it as Type, typeParameters, raw) }
            }
            simpleType = createSimpleType(type, klass, arguments, false)
        } else {
            if (type !is TypeVariable<*>) {
                // A wildcard is only valid as an argument, where toTypeProjection handles it.
                // Reaching this point returns null.
                if (type !is WildcardType) {
                    throw com.google.android.gms.internal.ads.g61("Type is not supported: $type (${type.javaClass})")
                }
                d2.b_2.f(type, "Wildcard type is not possible here: ")
                return null
            }
            // Variables from the supplied map win. Only unknown ones are looked up by name in
            // their declaring container, and a missing name throws.
            var classifier = typeParameters[type]
            if (classifier == null) {
                classifier = getTypeParameterContainer(type)!!.typeParameters
                    .singleOrNull { (it as el0.z2_2).c == type.name } as el0.z2_2?
                if (classifier == null) {
                    throw com.google.android.gms.internal.ads.g61(
                        "Type parameter " + type.name + " is not found in " + getTypeParameterContainer(type)
                    )
                }
            }
            simpleType = createSimpleType(type, classifier, emptyList<Any>(), false)
        }
        if (!raw) {
            val mutable = toMutableType(simpleType, type)
            // The mutable form is kept outright in SUPERTYPE position. It is also kept when the
            // last argument is a ? super wildcard and the mutable classifier's last parameter is
            // OUT. Otherwise the mutable and plain forms are combined through on0.i_2.
            var keepMutable = typePosition == el0.c5_2.SUPERTYPE
            if (!keepMutable && type is ParameterizedType) {
                val lastArgument = fk0.m.O0(type.actualTypeArguments) as Type?
                if (lastArgument is WildcardType && lastArgument.lowerBounds.size == 1 && mutable != null) {
                    val classifier = mutable.b as bl0.d_2
                    if ((classifier.typeParameters.last() as el0.z2_2).d == bl0.z_2.OUT) {
                        keepMutable = true
                    }
                }
            }
            val adjusted: on0.a_2 = if (keepMutable) {
                mutable ?: simpleType
            } else if (mutable != null) {
                val computation = el0.d_2(0, type)
                if (mutable != simpleType) on0.i_2(mutable, simpleType, false, computation) else mutable
            } else {
                simpleType
            }
            // Ordinals 0 and 1 return here. Ordinal 2 continues to the lower/upper pair below. Any
            // other ordinal returns null after d2.b_2.b().
            when (mode.ordinal) {
                0 -> return adjusted
                1 -> return adjusted.G(true)
                2 -> {}
                else -> {
                    d2.b_2.b()
                    return null
                }
            }
            // Primitive classes skip the pair and return the plain simpleType, not the adjusted
            // one.
            if (!isClass || !(type as Class<*>).isPrimitive) {
                val lower = adjusted.x() ?: adjusted
                val upper = (adjusted.H() ?: adjusted).G(true)
                val computation = el0.d_2(2, type)
                // When both bounds are equal, a single type is returned instead of a pair.
                if (lower == upper) {
                    return lower
                }
                return on0.i_2(lower, upper, false, computation)
            }
        }
        return simpleType
    }

    @JvmStatic
    fun createTypeParameters(variables: Array<TypeVariable<*>>, container: el0.a3_2): List<el0.z2_2> {
        // Every parameter object is created before any bound is converted. This lets bounds that
        // name other parameters, or the variable itself as in T extends Comparable<T>, resolve
        // through this map.
        val parameters = variables.associateWith { variable ->
            val callable = container as? el0.k4_2
            val owner = (if (callable != null) el0.m4_2.Q(callable) else null) ?: container
            el0.z2_2(null, owner, variable.name, bl0.z_2.INVARIANT)
        }
        for ((key, value) in parameters) {
            val bounds = key.bounds
            // Defaults 30 means flexible nullability, not raw, not skipped and COMMON position,
            // whatever the other arguments say.
            value.f = bounds.map { toKType(it, parameters, null, false, false, null, 30) }
        }
        // associateWith keeps array order, so the list follows declaration order.
        return parameters.values.toList()
    }

    @JvmStatic
    fun toTypeProjection(type: Type, typeParameters: Map<TypeVariable<*>, el0.z2_2>, isRawArgument: Boolean): bl0.y_2? {
        if (type !is WildcardType) {
            // Non-wildcards pass defaults 26: flexible nullability, not skipped and COMMON
            // position, with the caller's raw flag kept.
            return ad.v0_2.w(toKType(type, typeParameters, null, isRawArgument, false, null, 26))
        }
        val upperBounds = type.upperBounds
        val lowerBounds = type.lowerBounds
        // The lower bound is checked first, because ? super X also reports Object as its single
        // upper bound. Examples: ? super Number gives IN Number, ? extends Number gives OUT
        // Number, and ? or ? extends Object give a star.
        if (upperBounds.size <= 1 && lowerBounds.size <= 1) {
            if (lowerBounds.size == 1) {
                val bound = toKType(lowerBounds.single(), typeParameters, null, isRawArgument, false, null, 26)
                return bl0.y_2(bound!!, bl0.z_2.IN)
            }
            if (upperBounds.size == 1) {
                if (upperBounds.single() == Any::class.java) {
                    return bl0.y_2.c
                }
                val bound = toKType(upperBounds.single(), typeParameters, null, isRawArgument, false, null, 26)
                return bl0.y_2(bound!!, bl0.z_2.OUT)
            }
            return bl0.y_2.c
        }
        // Wildcards with several bounds give null after d2.b_2.f.
        d2.b_2.f(type, "Wildcard types with many bounds are not supported: ")
        return null
    }

    @JvmStatic
    fun typeParametersOf(type: Class<*>): List<*> {
        val parameters = pn0.j_2.S(type, el0.b_2.Z)
        return pn0.j_2.Y(pn0.g_2(parameters, el0.b_2.E0, pn0.m.a))
    }

    /**
     * Adds [error] as suppressed diagnostic of [throwable] when the provider has a composition trace for it.
     */
    @JvmStatic
    fun attachComposeStackTrace(throwable: Throwable, traceProvider: () -> v3.a_2?): Boolean {
        var failure: Throwable? = null
        val suppressed = throwable.suppressedExceptions
        // A throwable that already carries a v3.f_2 is left alone and the provider is not called,
        // so at most one is attached.
        for (i in 0 until suppressed.size) {
            if (suppressed[i] is v3.f_2) {
                return false
            }
        }
        var attached = false
        var trace: v3.a_2? = null
        try {
            trace = traceProvider()
            if (trace != null) {
                val frames = trace.a
                // When trace.b is set, frames are only cast-checked and nothing is attached.
                if (trace.b) {
                    for (i in 0 until frames.size) {
                        frames[i] as v3.b_2
                    }
                } else if (!frames.isEmpty()) {
                    attached = true
                }
            }
            if (attached) {
                failure = v3.f_2(trace!!)
            }
        } catch (error: Throwable) {
            // An exception from the provider is attached in place of a trace, and the result stays
            // false.
            failure = error
        }
        if (failure != null) {
            on0.f_2.c(throwable, failure)
        }
        return attached
    }

    @JvmStatic
    fun awaitTask(task: Task<*>, continuation: kotlin.coroutines.jvm.internal.ContinuationImpl): Any? {
        // A finished task answers without suspending. Its exception is rethrown first, then
        // cancellation becomes CancellationException, and only then is the result returned.
        if (task.isComplete) {
            val exception = task.exception
            if (exception != null) {
                throw exception
            }
            if (task.isCanceled) {
                throw CancellationException("Task $task was cancelled normally.")
            }
            return task.result
        }
        val cancellable = un0.n_2(1, zc.a_2.e0(continuation))
        cancellable.t()
        val listener = fo0.b_2(cancellable, 0)
        // An unfinished task resumes through a completion listener run on fo0.a_2.a.
        task.addOnCompleteListener(fo0.a_2.a, listener)
        return cancellable.p()
    }

    @JvmStatic
    fun readCacheResponse(source: rp0.c0_2): lc.r_2? {
        // Reads the layout written by writeCacheResponse, one value per line: status code, sent
        // time, received time, number of header lines, then that many name:value lines.
        val code = source.o(Long.MAX_VALUE).toInt()
        val sentRequestAt = source.o(Long.MAX_VALUE).toLong()
        val receivedResponseAt = source.o(Long.MAX_VALUE).toLong()
        val headers = LinkedHashMap<String, MutableList<String>>()
        // This is a count of value lines, not of distinct names. A name with two values was
        // written twice and is counted twice.
        val headerCount = source.o(Long.MAX_VALUE).toInt()
        for (i in 0 until headerCount) {
            val line = source.o(Long.MAX_VALUE)
            val colon = line.indexOf(':')
            // One line without a colon makes the whole entry unreadable, and null is returned
            // instead of a partial header set.
            if (colon == -1) {
                util.ThrowHelpers.invalidArgument("Unexpected header: " + line)
                return null
            }
            // Only the first colon splits, so a value may itself contain colons. Names are trimmed
            // and lowercased with Locale.ROOT, so the result does not depend on the device locale.
            // The value keeps any leading space unchanged.
            val name = line.substring(0, colon).trim()
            val value = line.substring(colon + 1)
            val key = name.lowercase(Locale.ROOT)
            // Repeated names collect their values in file order under one lowercased key.
            headers.getOrPut(key) { ArrayList() }.add(value)
        }
        return lc.r_2(code, sentRequestAt, receivedResponseAt, lc.p_2(fk0.e0_2.c0(headers)), null, null)
    }

    @JvmStatic
    fun writeCacheResponse(response: lc.r_2, sink: rp0.b0_2) {
        // Every field ends with byte 10, a line feed. Values must not contain a line feed, since
        // the reader takes each value as exactly one line.
        sink.N(response.a.toLong())
        sink.writeByte(10)
        sink.N(response.b)
        sink.writeByte(10)
        sink.N(response.c)
        sink.writeByte(10)
        val entries = (response.d.a as Map<*, *>).entries
        // The total number of values across all names is written, which is what the reader's loop
        // count expects. Example: {accept=[a, b], host=[x]} writes 3, then accept:a, accept:b,
        // host:x.
        var count = 0
        for (entry in entries) {
            count += (entry.value as List<*>).size
        }
        sink.N(count.toLong())
        sink.writeByte(10)
        for (entry in entries) {
            for (value in entry.value as List<*>) {
                // Names are written as stored. The reader lowercases them, so a round trip folds
                // their case.
                sink.x(entry.key as String)
                sink.x(":")
                sink.x(value as String)
                sink.writeByte(10)
            }
        }
    }

    @JvmStatic
    fun createSimpleType(type: Type, classifier: bl0.e_2, arguments: List<*>, nullable: Boolean): on0.q_2 {
        val computation = el0.d_2(3, type)
        return on0.q_2(classifier, arguments, nullable, emptyList<Any>(), null, false, false, false, null, computation)
    }

    @JvmStatic
    fun toMutableType(simpleType: on0.q_2, type: Type): on0.q_2? {
        val klass = simpleType.b as? bl0.d_2
        if (klass != null) {
            val qualifiedName = klass.r()
            // A null name, or one without a mapping, returns null. Otherwise classifier, arguments
            // and nullability are kept, and only the mutable classifier is added.
            val mappedName = jl0.d_2.i(if (qualifiedName != null) nm0.d_2(qualifiedName) else null)
            if (mappedName != null) {
                val classifier = simpleType.b
                val arguments = simpleType.c
                val nullable = simpleType.d
                val mutableClassifier = sg0.a2_2.A(klass, mappedName)
                val computation = el0.d_2(3, type)
                return on0.q_2(classifier, arguments, nullable, emptyList<Any>(), null, false, false, false, mutableClassifier, computation)
            }
        }
        return null
    }

    @JvmStatic
    fun builtinJvmName(descriptor: kl0.t_2): String? {
        val overridden = if (hl0.i_2.A(descriptor)) getOverriddenBuiltin(descriptor) else null
        if (overridden != null) {
            val original = um0.d_2.i(overridden)
            if (original is kl0.i0_2) {
                hl0.i_2.A(original)
                val property = um0.d_2.b(um0.d_2.i(original), yl0.d_2.d)
                if (property != null) {
                    val name = yl0.f_2.a[um0.d_2.g(property)] as nm0.e_2?
                    if (name != null) {
                        return name.b()
                    }
                }
            } else if (original is nl0.j0_2) {
                val names = yl0.e0_2.i
                val signature = h90.n_2.k(original)
                val name = if (signature == null) null else names[signature] as nm0.e_2?
                if (name != null) {
                    return name.b()
                }
            }
        }
        return null
    }

    @JvmStatic
    fun getTypeParameterContainer(variable: TypeVariable<*>): el0.a3_2? {
        val declaration = variable.genericDeclaration
        if (declaration is Class<*>) {
            return kotlin.jvm.internal.c0_2.a.b(declaration) as el0.r2_2
        }
        if (declaration is Constructor<*>) {
            val klass = kotlin.jvm.internal.c0_2.a.b(declaration.declaringClass) as el0.r2_2
            val constructor = (klass.n() as Iterable<*>)
                .singleOrNull { x0.e_2.v(it as bl0.g_2) == declaration } as el0.l1_2?
            if (constructor == null) {
                throw com.google.android.gms.internal.ads.g61(
                    "Constructor " + declaration + " is not found in " + klass + ":\n" +
                        (klass.n() as Iterable<*>).joinToString("\n", transform = el0.b_2.H0 as (Any?) -> CharSequence)
                )
            }
            return constructor
        }
        if (declaration is Method) {
            // Only static methods are resolved. An instance method reports through rp0.w_2.c and
            // returns null.
            if (Modifier.isStatic(declaration.modifiers)) {
                val klass = kotlin.jvm.internal.c0_2.a.b(declaration.declaringClass) as el0.r2_2
                val function = (cl0.d_2.x(klass) as Iterable<*>)
                    .singleOrNull { x0.e_2.x(it as bl0.g_2) == declaration } as el0.n1_2?
                if (function == null) {
                    throw com.google.android.gms.internal.ads.g61(
                        "Method " + declaration + " is not found in " + klass + ":\n" +
                            (cl0.d_2.x(klass) as Iterable<*>).joinToString("\n", transform = el0.b_2.X as (Any?) -> CharSequence)
                    )
                }
                return function
            }
            rp0.w_2.c(declaration, "Only static methods are supported for now: ")
            return null
        }
        // Any other kind of declaration returns null.
        d2.b_2.i("Unsupported container of a type parameter: ", declaration, " (", variable)
        return null
    }

    @JvmStatic
    fun getOverriddenBuiltin(descriptor: kl0.c_2): kl0.c_2? {
        if (yl0.e0_2.j.contains(descriptor.getName()) || yl0.f_2.d.contains(um0.d_2.i(descriptor).getName())) {
            // kl0.i0_2 and nl0.f0_2 use yl0.d_2.f, and nl0.j0_2 uses yl0.d_2.X. Any other
            // descriptor returns null even when its name matches.
            if (descriptor is kl0.i0_2 || descriptor is nl0.f0_2) {
                return um0.d_2.b(descriptor, yl0.d_2.f)
            }
            if (descriptor is nl0.j0_2) {
                return um0.d_2.b(descriptor, yl0.d_2.X)
            }
        }
        return null
    }

    @JvmStatic
    fun getOverriddenSpecialBuiltin(descriptor: kl0.c_2): kl0.c_2? {
        // The general builtin lookup takes priority. The special lookup runs only when that gives
        // null and the name is in yl0.e0_2.e.
        val builtin = getOverriddenBuiltin(descriptor)
        if (builtin != null) {
            return builtin
        }
        val name = descriptor.getName()
        if (!yl0.e0_2.e.contains(name)) {
            return null
        }
        return um0.d_2.b(descriptor, yl0.d_2.Y)
    }

    @JvmStatic
    fun setTooltip(button: CheckableImageButton, listener: View.OnLongClickListener?, text: CharSequence?) {
        var tooltip = text
        // A button that cannot take focus gets no tooltip.
        if (!button.isFocusable) {
            tooltip = null
        }
        // On API 26 and above, the tooltip goes through r2.n_2.x whatever listener is passed.
        // Below that, a non-null listener skips the tooltip entirely.
        if (Build.VERSION.SDK_INT >= 26) {
            r2.n_2.x(button, tooltip)
            return
        }
        if (listener == null) {
            x80.u0.Y(button, tooltip)
        }
    }

    @JvmStatic
    fun inflateViewStub(
        views: RemoteViews,
        idSource: k8.u1_2,
        viewStubId: Int,
        layoutId: Int,
        viewId: Int?,
    ): Int {
        // NO_ID is rejected and 0 is returned before any view changes.
        if (viewStubId == View.NO_ID) {
            util.ThrowHelpers.illegalArgument("viewStubId must not be View.NO_ID")
            return 0
        }
        // Without a viewId, the next id comes from the counter in idSource.g, so successive calls
        // get distinct ids. Example: a counter at 41 returns 42.
        val inflatedId = viewId ?: idSource.g.incrementAndGet()
        // An id of NO_ID leaves the stub's inflated id as it is. A layoutId of 0 likewise keeps
        // its layout resource.
        if (inflatedId != View.NO_ID) {
            views.setInt(viewStubId, "setInflatedId", inflatedId)
        }
        if (layoutId != 0) {
            views.setInt(viewStubId, "setLayoutResource", layoutId)
        }
        // Making a ViewStub visible inflates it, so the id and layout must be set before this
        // line.
        views.setViewVisibility(viewStubId, View.VISIBLE)
        return inflatedId
    }

    @JvmStatic
    fun viewModelLazy(
        owner: androidx.fragment.app.Fragment,
        klass: bl0.d_2,
        storeProducer: Function0<*>,
        factoryProducer: Function0<*>?,
        extrasProducer: Function0<*>,
    ): androidx.lifecycle.ViewModelLazy<*> {
        // The constructor takes klass, store, extras and then factory, an order that differs from
        // this function's parameters.
        return androidx.lifecycle.ViewModelLazy(klass, storeProducer, extrasProducer, factoryProducer)
    }

}
