/*
 * Emits Compose UI content chosen by an integer mode, driving the composer by hand instead of
 * through composable functions. Each mode except 3 opens a reusable layout node. It creates the
 * node when inserting and reuses it otherwise, then sets the measure policy, composition locals,
 * composite key hash and materialized modifier in that order, and then runs child content. Mode 3
 * only forwards its three values to another call. Every mode runs its body only when
 * ComposerUtils.shouldExecute agrees and otherwise skips to the end of the group. The file-level
 * OptIn and Suppress annotations allow the internal Compose calls used throughout.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.storeupdate

import runtime.ComposerUtils
import androidx.lifecycle.n1_2
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.google.android.gms.internal.measurement.z6_2
import app.layout.compose.RowMeasurePolicies
import app.layout.compose.f1_2
import app.layout.compose.SizeModifiers
import androidx.compose.foundation.layout.LayoutWeightElement as k1_2
import androidx.compose.foundation.layout.PaddingValues
import app.layout.compose.ColumnMeasurePolicies
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import app.calendar.y_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import j4.SharedCode
import app.ui6.ComponentsKt as j0_2
import layout.measure.b1_2
import layout.measure.c1_2
import androidx.compose.ui.layout.MeasurePolicy as w0_2
import kotlinx.coroutines.CoroutineScope
import v1.a1_2
import v1.o1_2
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.foundation.ScrollState
import app.ui8.g7_2
import app.ui8.ia_2
import app.ui8.q9_2
import app.ui8.r9_2

/**
 * first, second and third are untyped. Each mode casts them to its own expected types, so passing
 * values built for a different mode fails with ClassCastException inside invoke.
 */
class LocusComposeContent(
    private val mode: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) : Function2<androidx.compose.runtime.Composer, Int, Unit> {

    /**
     * changed carries the caller's change bits. Its low bit and whether its low two bits equal 2
     * are handed to shouldExecute in every branch to decide between running the body and
     * skipToGroupEnd.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) {
        // Only mode 2 reads weight. It goes into LayoutWeightElement after being clamped to
        // Float.MAX_VALUE, so 1.0 passes through unchanged.
        val weight = 1.0f
        val baseModifier = androidx.compose.ui.Modifier
        val emptySlot = androidx.compose.runtime.Composer.Empty
        val setModifier = runtime.NodeSetters.SetModifier
        val setCompositeKeyHash = runtime.NodeSetters.SetCompositeKeyHash
        val setLocalMap = runtime.NodeSetters.SetResolvedCompositionLocals
        val setMeasurePolicy = runtime.NodeSetters.SetMeasurePolicy
        val nodeFactory = ComposeUiNode.Constructor
        // Each branch returns explicitly after its node work. None of them falls through to
        // another mode.
        when (mode) {
            0 -> {
                val composerImpl = composer as Composer
                // When shouldExecute refuses, the else branch calls skipToGroupEnd, and the
                // content emitted on the previous pass stays in place.
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 3) != 2)) {
                    val activeStatesState = first as State<*>
                    val loadData = second as StoreDataItem
                    // first is a State whose value is treated as a List, second is the item looked
                    // up in it, and third is captured by the checked-change callback below.
                    val viewModel = third as AuthActivity2

                    val measurePolicy = RowMeasurePolicies.rowMeasurePolicy(
                        androidx.compose.foundation.layout.Arrangement.Start,
                        androidx.compose.ui.Alignment.Top,
                        composerImpl,
                        0
                    )

                    val compositeKeyHash = composerImpl.compoundKeyHash
                    val localMap = composerImpl.currentCompositionLocalMap
                    val materializedModifier = w3.ComposedModifiers.materialize(composerImpl, baseModifier)

                    // emit the layout node, then apply its measure policy, locals, key hash and modifier
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposerUtils.set(composerImpl, measurePolicy, setMeasurePolicy)
                    ComposerUtils.set(composerImpl, localMap, setLocalMap)
                    ComposerUtils.set(composerImpl, compositeKeyHash, setCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composerImpl)
                    ComposerUtils.set(composerImpl, materializedModifier, setModifier)

                    j0_2.Divider(0, 1, 0L, composerImpl)

                    // The toggle shows as checked when the list in activeStatesState contains
                    // loadData. For example, a list holding loadData gives true and an empty list
                    // gives false.
                    val isActive = (activeStatesState.value as List<*>).contains(loadData)

                    // The non-short-circuit or makes all three change checks run on every pass.
                    // Each check reads and updates its own slot in the composer, so skipping one
                    // would shift the slots read after it.
                    val inputsChanged = composerImpl.changedInstance(loadData) or
                        composerImpl.changed(activeStatesState) or
                        composerImpl.changedInstance(viewModel)
                    // The callback is rebuilt only when one of the three inputs changed or nothing
                    // has been remembered yet. Otherwise the same instance from the last pass is
                    // handed to the toggle.
                    var onCheckedChange = composerImpl.rememberedValue()
                    if (inputsChanged || onCheckedChange === emptySlot) {
                        onCheckedChange = n1_2(
                            4,
                            activeStatesState,
                            loadData,
                            viewModel
                        )
                        composerImpl.updateRememberedValue(onCheckedChange)
                    }

                    // Draws the toggle after the Divider inside the row, passing isActive, the
                    // remembered callback, false and a fill-max-height modifier.
                    j0_2.i(
                        isActive,
                        onCheckedChange as Function1<Boolean, Unit>,
                        false,
                        SizeModifiers.FILL_MAX_HEIGHT,
                        composerImpl,
                        3072,
                        4
                    )
                    composerImpl.endNode()
                } else {
                    composerImpl.skipToGroupEnd()
                }

                return
            }
            1 -> {
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 3) != 2)) {
                    // The modifier starts from the one passed in first, goes through d2.d_2.D with
                    // 0 and 8 and then d2.d_2.M with f1_2.Max, and ends with verticalScroll on the
                    // ScrollState from second, with true as its last argument.
                    val modifier = foundation.ModifierExtensions.verticalScroll(
                        d2.d_2.M(
                            d2.d_2.D(first as androidx.compose.ui.Modifier, 0.0f, 8.0f, 1),
                            f1_2.Max
                        ),
                        second as ScrollState,
                        true
                    )

                    // third is the column's content lambda. It runs after all node properties are
                    // set and before endNode, so its children are placed inside this column.
                    val scope = third as androidx.compose.runtime.internal.ComposableLambda
                    val measurePolicy = ColumnMeasurePolicies.columnMeasurePolicy(
                        androidx.compose.foundation.layout.Arrangement.Top,
                        androidx.compose.ui.Alignment.Start,
                        composerImpl,
                        0
                    )

                    // Unlike mode 0, the key hash is read through ComposerUtils and written only
                    // when inserting or when it differs from the remembered value.
                    val compositeKeyHash = ComposerUtils.compoundKeyHash(composerImpl)
                    val localMap = composerImpl.currentCompositionLocalMap
                    val materializedModifier = w3.ComposedModifiers.materialize(composerImpl, modifier)

                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposerUtils.set(composerImpl, measurePolicy, setMeasurePolicy)
                    ComposerUtils.set(composerImpl, localMap, setLocalMap)
                    // The hash goes to SharedCode.setCompositeKeyHash only when S is true or O() returns a different
                    // value. Modes 2, 4, 5 and the default branch use the same test.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                        SharedCode.setCompositeKeyHash(
                            compositeKeyHash,
                            composerImpl,
                            compositeKeyHash,
                            setCompositeKeyHash
                        )
                    }
                    ComposerUtils.set(composerImpl, materializedModifier, setModifier)

                    // The content receives ColumnScopeInstance as its receiver, together with the
                    // composer and 6 as its changed bits.
                    scope.i(ColumnScopeInstance, composerImpl, 6)
                    composerImpl.endNode()
                } else {
                    composerImpl.skipToGroupEnd()
                }

                return
            }
            2 -> {
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 3) != 2)) {
                    if (!(1.0f > 0.0)) {
                        e2.a_2.a("invalid weight; must be greater than zero")
                    }
                    // The weight element gets the clamped weight and true. Two of the four spacing
                    // values passed to d2.d_2.F are 12 when first or second is non-null and 0
                    // otherwise. For example, first non-null and second null gives 12, 0, 0, 0.
                    val modifier = d2.d_2.F(
                        k1_2(
                            if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else weight,
                            true
                        ),
                        if ((first as Function2<*, *, *>?) != null) 12.0f else 0.0f,
                        0.0f,
                        if ((second as Function2<*, *, *>?) != null) 12.0f else 0.0f,
                        0.0f,
                        10
                    )

                    val content = third as androidx.compose.runtime.internal.ComposableLambda
                    // The box measure policy aligns children to TopStart and passes false as its
                    // second argument. The else branch builds the same policy.
                    val measurePolicy = d2.n_2.c(
                        androidx.compose.ui.Alignment.TopStart,
                        false
                    )

                    val compositeKeyHash = ComposerUtils.compoundKeyHash(composerImpl)
                    val localMap = composerImpl.currentCompositionLocalMap
                    val materializedModifier = w3.ComposedModifiers.materialize(composerImpl, modifier)

                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposerUtils.set(composerImpl, measurePolicy, setMeasurePolicy)
                    ComposerUtils.set(composerImpl, localMap, setLocalMap)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                        SharedCode.setCompositeKeyHash(
                            compositeKeyHash,
                            composerImpl,
                            compositeKeyHash,
                            setCompositeKeyHash
                        )
                    }
                    ComposerUtils.set(composerImpl, materializedModifier, setModifier)

                    // Hands the content from third to z6_2.s with 0 and true, after all node
                    // properties are set.
                    z6_2.s(
                        0,
                        content,
                        composerImpl,
                        true
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }

                return
            }
            3 -> {
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 3) != 2)) {
                    // Mode 3 emits no node of its own. It casts its three values and passes them,
                    // with the composer and 0, to z2.e_2.E.
                    val content = first as Function2<androidx.compose.runtime.Composer, Int, Unit>
                    val cursorY = second as androidx.compose.runtime.internal.ComposableLambda
                    val rect = third as PaddingValues

                    z2.e_2.E(
                        content,
                        cursorY,
                        rect,
                        composerImpl,
                        0
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }

                return
            }
            4 -> {
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 3) != 2)) {
                    // The coroutine scope is created once, with EmptyCoroutineContext, on the
                    // first pass and remembered. Later passes reuse the same scope.
                    var scopeSlot = composerImpl.rememberedValue()
                    if (scopeSlot === emptySlot) {
                        scopeSlot = ComposerUtils.createCoroutineScope(kotlin.coroutines.EmptyCoroutineContext, composerImpl)
                        composerImpl.updateRememberedValue(scopeSlot)
                    }
                    val coroutineScope = scopeSlot as CoroutineScope
                    val windowInfo = third as a1_2

                    // The g7_2 state is built only when its slot is empty. A different windowInfo
                    // passed in third on a later pass does not replace the remembered instance.
                    var tabStateSlot = composerImpl.rememberedValue()
                    if (tabStateSlot === emptySlot) {
                        tabStateSlot = g7_2(
                            coroutineScope,
                            windowInfo
                        )
                        composerImpl.updateRememberedValue(tabStateSlot)
                    }
                    val tabState = tabStateSlot as g7_2

                    // Sizes the node with d2.d_2.t and f1_2.Min on the plain Modifier, ignoring
                    // any modifier from the caller.
                    val modifier = d2.d_2.t(
                        baseModifier,
                        f1_2.Min
                    )

                    // first and second are combined into one content value by t4.l_2.g. Their
                    // order in the list is the order they are passed on.
                    val content = t4.l_2.g(
                        listOf(
                            *arrayOf(
                                first as Function2<androidx.compose.runtime.Composer, Int, Unit>,
                                second as androidx.compose.runtime.internal.ComposableLambda
                            )
                        )
                    )

                    // The measure policy is remembered after the scope and g7_2 slots. Remembered
                    // values are read by position, so these three calls must stay in this order on
                    // every pass.
                    var measurePolicySlot = composerImpl.rememberedValue()
                    if (measurePolicySlot === emptySlot) {
                        measurePolicySlot = c1_2(tabState)
                        composerImpl.updateRememberedValue(measurePolicySlot)
                    }
                    val measurePolicy = measurePolicySlot as w0_2

                    val compositeKeyHash = ComposerUtils.compoundKeyHash(composerImpl)
                    val localMap = composerImpl.currentCompositionLocalMap
                    val materializedModifier = w3.ComposedModifiers.materialize(composerImpl, modifier)

                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposerUtils.set(composerImpl, measurePolicy, setMeasurePolicy)
                    ComposerUtils.set(composerImpl, localMap, setLocalMap)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                        SharedCode.setCompositeKeyHash(
                            compositeKeyHash,
                            composerImpl,
                            compositeKeyHash,
                            setCompositeKeyHash
                        )
                    }
                    ComposerUtils.set(composerImpl, materializedModifier, setModifier)

                    z6_2.s(
                        0,
                        content,
                        composerImpl,
                        true
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }

                return
            }
            5 -> {
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 3) != 2)) {
                    // The value handed to r9_2 comes from z2.e_2.b0 with f3.f_2.DefaultSpatial and
                    // is recomputed each pass. Only the first result reaches r9_2, because the
                    // shape is remembered once.
                    val cursorY = z2.e_2.b0(
                        f3.f_2.DefaultSpatial,
                        composerImpl
                    )

                    // The r9_2 instance is built on the first pass only and is shared by the third
                    // content lambda and by the q9_2 policy below.
                    var shapeSlot = composerImpl.rememberedValue()
                    if (shapeSlot === emptySlot) {
                        shapeSlot = r9_2(cursorY)
                        composerImpl.updateRememberedValue(shapeSlot)
                    }
                    val shape = shapeSlot as r9_2

                    val modifier = SizeModifiers.fillMaxWidth(
                        baseModifier,
                        1.0f
                    )

                    // The third entry wraps third and the remembered shape in a y_2 built with 16,
                    // through rememberComposableLambda with a fixed key. That key has to stay the
                    // same across passes for the composer to find the same lambda.
                    val contents = listOf(
                        *arrayOf(
                            first as androidx.compose.runtime.internal.ComposableLambda,
                            second as Function2<androidx.compose.runtime.Composer, Int, Unit>,
                            q3.ComposableLambdas.rememberComposableLambda(
                                -1333331860,
                                y_2(
                                    16,
                                    third as Function3<*, *, *, *>,
                                    shape
                                ),
                                composerImpl
                            )
                        )
                    )

                    // q9_2 is remembered once from the shared shape and used only as the input of
                    // the measure policy built next.
                    var contentPolicySlot = composerImpl.rememberedValue()
                    if (contentPolicySlot === emptySlot) {
                        contentPolicySlot = q9_2(shape)
                        composerImpl.updateRememberedValue(contentPolicySlot)
                    }
                    val contentPolicy = contentPolicySlot as b1_2

                    // The three entries, in list order, become one content value through t4.l_2.g
                    // before the node is emitted.
                    val content = t4.l_2.g(contents)

                    // As in mode 4, c1_2 wraps an earlier remembered value. This slot is read
                    // after the shape and content-policy slots, so reordering these remembers
                    // would mismatch them on the next pass.
                    var measurePolicySlot = composerImpl.rememberedValue()
                    if (measurePolicySlot === emptySlot) {
                        measurePolicySlot = c1_2(contentPolicy)
                        composerImpl.updateRememberedValue(measurePolicySlot)
                    }
                    val measurePolicy = measurePolicySlot as w0_2

                    val compositeKeyHash = ComposerUtils.compoundKeyHash(composerImpl)
                    val localMap = composerImpl.currentCompositionLocalMap
                    val materializedModifier = w3.ComposedModifiers.materialize(composerImpl, modifier)

                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposerUtils.set(composerImpl, measurePolicy, setMeasurePolicy)
                    ComposerUtils.set(composerImpl, localMap, setLocalMap)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                        SharedCode.setCompositeKeyHash(
                            compositeKeyHash,
                            composerImpl,
                            compositeKeyHash,
                            setCompositeKeyHash
                        )
                    }
                    ComposerUtils.set(composerImpl, materializedModifier, setModifier)

                    z6_2.s(
                        0,
                        content,
                        composerImpl,
                        true
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }

                return
            }
            else -> {
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, changed and 1, (changed and 3) != 2)) {
                    // The default branch covers every mode other than 0 to 5 and expects an o1_2
                    // in first, a ComposableLambda in second and an ia_2 in third.
                    val buttonId = first as o1_2

                    // The node's modifier comes from r2.i_2 applied to the o1_2 with 2 and then
                    // w3.k_2, and it is materialized like the other branches.
                    val theme = r2.i_2(buttonId, 2)
                    val wrappedModifier = w3.k_2(theme)

                    val content = second as androidx.compose.runtime.internal.ComposableLambda
                    val cursorY = third as ia_2

                    val spacing = d2.n_2.c(
                        androidx.compose.ui.Alignment.TopStart,
                        false
                    )

                    val compositeKeyHash = ComposerUtils.compoundKeyHash(composerImpl)
                    val localMap = composerImpl.currentCompositionLocalMap
                    val modifier = w3.ComposedModifiers.materialize(composerImpl, wrappedModifier)

                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposerUtils.set(composerImpl, spacing, setMeasurePolicy)
                    ComposerUtils.set(composerImpl, localMap, setLocalMap)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                        SharedCode.setCompositeKeyHash(
                            compositeKeyHash,
                            composerImpl,
                            compositeKeyHash,
                            setCompositeKeyHash
                        )
                    }
                    ComposerUtils.set(composerImpl, modifier, setModifier)

                    // The content from second runs with the ia_2 from third as its first argument
                    // and 6 as its changed bits, then endNode closes the node.
                    content.i(cursorY, composerImpl, 6)
                    composerImpl.endNode()
                } else {
                    composerImpl.skipToGroupEnd()
                }

                return
            }
        }
    }
}
