package app.chart.track

// Cases of ComposeLambda from other versions of the code: no site in the program builds them, and
// they need types or members that exist nowhere in this code; kept out of the build.

import runtime.ComposerUtils
import app.chart.ChartKeys
import app.chart.ChartUtils
import app.chart.ChartValues
import app.chartdata.ChartSeries
import app.compose.LibraryScreenLambda as SegmentedContentLambda
import app.options.OptionList
import androidx.compose.runtime.MutableState as SelectionListener
import theme.ColorScheme as AppColors
import theme.ThemeSelector as ThemeLocals
import app.layout.compose.RowMeasurePolicies
import app.layout.compose.SizeModifiers
import d4.ColorFormat
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import weltatra.android.locus.R
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.materialize
import app.ui8.f7_2
import app.ui8.h7_2
import app.ui8.y0_2

@Suppress("UNCHECKED_CAST")
private fun unresolvedCases(caseIndex: Int, p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, composer: Any?, changed: Any?): Any? {
        val fallbackInsetSides = 5
        var headerShown: Unit? = null
        when (caseIndex) {
            0 -> {
                val textState = p1 as MutableState<Any?>
                val settingsScope = p5 as OptionList
                val colorScheme = p2 as SelectionListener<Any?>
                val secondState = p3 as MutableState<Any?>
                val thirdState = p4 as MutableState<*>
                val changedFlags = changed as Int
                // Only a value of 2 in the low two bits turns shouldCompose off; bit 0 is passed
                // on separately. For changed = 2 this gives (false, 0), for 3 it gives (true, 1),
                // and for 0 it gives (true, 0). The same test opens every composer branch below.
                val shouldCompose = (changedFlags and 3) != 2
                val forceFlag = changedFlags and 1
                val composerImpl = composer as Composer
                // When R returns false, nothing below is emitted and U is called instead.
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
                    val defaults = h7_2.a
                    val materialColors = composerImpl.consume(z2.a1_2.a) as y0_2
                    var cachedColors = materialColors.j0
                    // The twelve colors are built once and stored back into materialColors.j0.
                    // Later passes with the same materialColors reuse them and skip the token
                    // lookups.
                    if (cachedColors == null) {
                        val firstToken = f3.b_2.U2
                        val color1 = z2.a1_2.c(materialColors, firstToken)
                        val color2 = z2.a1_2.c(materialColors, f3.b_2.V2)
                        val secondToken = f3.b_2.S2
                        val color3 = z2.a1_2.c(materialColors, secondToken)
                        val unsetColor = d4.ColorFormat.TRANSPARENT
                        val color4 = z2.a1_2.c(materialColors, f3.b_2.X2)
                        val color5 = z2.a1_2.c(materialColors, secondToken)
                        val color6 = z2.a1_2.c(materialColors, firstToken)
                        val thirdToken = f3.b_2.O2
                        val color7 = z2.a1_2.c(materialColors, thirdToken)
                        val firstAlpha = f3.b_2.P2
                        val color8 = d4.ColorFormat.withAlpha(firstAlpha, color7)
                        val color9 = z2.a1_2.c(materialColors, secondToken)
                        val secondAlpha = f3.b_2.Q2
                        val color10 = d4.ColorFormat.withAlpha(secondAlpha, color9)
                        val color11 = d4.ColorFormat.withAlpha(firstAlpha, z2.a1_2.c(materialColors, thirdToken))
                        val color12 = d4.ColorFormat.withAlpha(secondAlpha, z2.a1_2.c(materialColors, secondToken))
                        // f7_2 takes its colors by position. color8/color11 and color10/color12
                        // apply the same alpha to the same token and must stay in these slots.
                        // unsetColor fills the fourth and tenth.
                        cachedColors = f7_2(
                            color1, color2, color3, unsetColor, color4, color5, color6,
                            color8, color10, unsetColor, color11, color12,
                        )
                        materialColors.j0 = cachedColors
                    }
                    val appColorsLocal = ThemeLocals.primaryStyle
                    var accent = (composerImpl.consume(appColorsLocal) as AppColors).secondary
                    // Both accents read the same accentColor. Each one is replaced separately
                    // below, from a different cached slot.
                    var secondAccent = (composerImpl.consume(appColorsLocal) as AppColors).secondary
                    val colorA = cachedColors.a
                    val colorB = cachedColors.b
                    val colorC = cachedColors.c
                    val colorE = cachedColors.e
                    val colorF = cachedColors.f
                    val colorG = cachedColors.g
                    val colorH = cachedColors.h
                    val colorI = cachedColors.i
                    val colorK = cachedColors.k
                    val colorL = cachedColors.l
                    // theme values of 16L fall back to the cached scheme colors
                    if (accent == 16L) {
                        accent = cachedColors.d
                    }
                    if (secondAccent == 16L) {
                        secondAccent = cachedColors.j
                    }
                    // Same positional order as the cache, with the two accents in the fourth and
                    // tenth positions.
                    val colors = f7_2(
                        colorA, colorB, colorC, accent, colorE, colorF,
                        colorG, colorH, colorI, secondAccent, colorK, colorL,
                    )
                    val horizontal = androidx.compose.ui.Alignment.CenterVertically
                    val arrangement = d2.d_2.d
                    val fillModifier = SizeModifiers.fillMaxWidth(androidx.compose.ui.Modifier, 1.0f)
                    val measurePolicy = RowMeasurePolicies.rowMeasurePolicy(arrangement, horizontal, composerImpl, 54)
                    val keyHash = composerImpl.compoundKeyHash.hashCode()
                    val localMap = composerImpl.currentCompositionLocalMap
                    val materialized = composerImpl.materialize(fillModifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    // Opens a node that stays open until q(true) at the end of this branch, so no
                    // early exit may sit between them. When S is set, the node is created from
                    // nodeFactory; otherwise p0 is called instead.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    // These four values and z run in this order on the new node, before any of its
                    // content.
                    ComposerUtils.set(composerImpl, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    ComposerUtils.set(composerImpl, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposerUtils.set(composerImpl, keyHash, ComposeUiNode.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composerImpl)
                    ComposerUtils.set(composerImpl, materialized, ComposeUiNode.SetModifier)
                    z2.e_2.F(
                        null,
                        0.0f,
                        app.persistent3.ComposableLambdaFactory.rememberComposableLambda(
                            1391956782,
                            SegmentedContentLambda(textState, settingsScope, colorScheme, secondState, colors, thirdState, 1),
                            composerImpl,
                        ),
                        composerImpl,
                        384,
                    )
                    // Closes the node opened by f0 above.
                    composerImpl.endNode()
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            15 -> {
                val secondPoint = p1 as ChartUtils?
                val distances = p2 as ChartSeries
                val nodeId = p3 as vi0.e_2
                val onLit = p4 as androidx.compose.runtime.MutableIntState
                val altitudeActionKey = p5 as vi0.e_2
                // Here composer and changed carry the write target and the extras; the values list
                // comes from the extras under ChartKeys.valuesKey.
                val cameraPosition = composer as qi0.b_2
                val extras = changed as yi0.b_2
                val list = extras.a(ChartKeys.valuesKey) as List<*>
                // A null secondPoint writes nothing for nodeId, and neither does a null value at
                // its index.
                if (secondPoint != null) {
                    val number = ChartValues.valueAt(distances, list, extras, secondPoint.index)
                    if (number != null) {
                        cameraPosition.a(nodeId, number.toDouble())
                    }
                }
                // A negative index from onLit.j() skips the altitude write; index 0 is still
                // looked up.
                if (onLit.intValue >= 0) {
                    val number = ChartValues.valueAt(distances, list, extras, onLit.intValue)
                    if (number != null) {
                        cameraPosition.a(altitudeActionKey, number.toDouble())
                    }
                }
                Unit
            }
        }
        return Unit
}
