/*
 * Bundles many small two-argument callbacks into one class. The constructor captures a kind number
 * and two values, and invoke switches on kind to cast those values and the two call arguments to
 * the types that branch expects. Most branches are composable bodies that take a Compose Composer
 * and an Int of changed flags: they either emit UI under a skip check or call another composable
 * again. Kinds 5, 6, 13, 18, 22 and 28 take plain callback arguments instead, such as a result, a
 * menu item index or a canvas. Instances share no state beyond their three final fields, while the
 * composable branches keep click lambdas and derived state in the composer's remembered slots.
 * Every branch returns Unit, and a wrong kind or a wrongly typed argument only shows up as a
 * failed cast when invoke runs.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui6

import app.ui6.ComponentsKt as j0_2
import app.ui6.AnnotatedText as o4_2
import app.ui6.ResourceImage as h1_2
import app.ui6.ButtonStyle as u_2
import runtime.ComposerUtils
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle

import com.dradenia.android.library.androidCore.ui.views.FloatingActionMenu
import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.myLibrary.utils.DbFolderChooserView
import com.dradenia.locus.feature.lorlevik.view.SelectSegmentsMapActivity

import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import locus.api.objects.geocaching.GeocachingData

import weltatra.android.locus.R

import androidx.compose.material3.Typography
import androidx.compose.material3.LocalTextStyle
import app.coroutine3.combinedClickable

/**
 * Shared two-argument lambda; [kind] selects which composable content or callback is run
 * with the captured [first] and [second] values.
 */
class ComposeContentLambdaUnbuiltCases : Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke. Values 0 to 28 have their own branch, and any other value runs
     * the default branch, which expects an xu.z_2 and an xf.e_2.
     */
    @JvmField
    val kind: Int
    /**
     * Captured values whose expected types depend on kind. Each branch casts them, so a mismatched
     * pair fails when invoke runs, not at construction.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?

    constructor(kind: Int, first: Any?, second: Any?) {
        // Stores the three values as given; nothing checks that kind matches the types of first
        // and second.
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Sets the same fields from a different argument order, with kind last; flags is not stored.
     */
    @Suppress("unused")
    constructor(first: Any?, second: Any?, flags: Int, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Fixes kind to 1 and stores the screen in first and the holder in second, which is the order
     * branch 1 casts them back in.
     */
    constructor(
        holder: ContentHolder,
        screen: b2_2,
    ) {
        this.kind = 1
        this.first = screen
        this.second = holder
    }

    /**
     * Dispatches on kind. Composable kinds expect p1 to be the Composer and p2 the Int flags.
     * Kinds 5, 6, 13, 18, 22 and 28 expect the arguments named in their own branch. Every path
     * returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            // Emits one layout node with a padded modifier and a TopStart measure policy, then
            // fills it with one of two composables depending on readerScreen.params.
            0 -> {
                val readerScreen = first as ImageReaderScreen
                val navigation = second as ContentHolder
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                // The body runs only if shouldExecute agrees. Its second argument is true unless
                // the low two bits of p2 equal 2, so p2 = 0 or 1 passes true and p2 = 2 or 6
                // passes false. The lowest bit is passed as the first argument. When the body does
                // not run, skipToGroupEnd moves the composer past the content emitted on the
                // previous pass.
                if (ComposerUtils.shouldExecute(composer, p2 and 1, (p2 and 3) != 2)) {
                    val modifier = d2.h2_2.q(androidx.compose.ui.Modifier, 32.0f)
                    val measurePolicy = d2.n_2.c(androidx.compose.ui.Alignment.TopStart, false)
                    // Int.hashCode() returns the value itself, so this is just the compound key
                    // hash, which is later stored on the node.
                    val hashCode = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = w3.ComposedModifiers.materialize(composer, modifier)
                    val factory = runtime.NodeSetters.Constructor
                    // emit the layout node and set its policy, locals, key hash and modifier
                    composer.startReusableNode()
                    // While the composer is inserting, a new node is built from the factory. On
                    // recomposition useNode takes the existing node instead, and the same setters
                    // are applied to it.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // The same four node setters run in the same order in kinds 0, 15 and 23, with
                    // SetModifier applied last, after applyNodeAssertion.
                    ComposerUtils.set(composer, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
                    ComposerUtils.set(composer, localMap, runtime.NodeSetters.SetResolvedCompositionLocals)
                    ComposerUtils.set(composer, hashCode, runtime.NodeSetters.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composer)
                    ComposerUtils.set(composer, materialized, runtime.NodeSetters.SetModifier)

                    // Both conditionals below test the same params value, so exactly one
                    // composable call runs per pass: a2_2.e when params is set, and a2_2.b
                    // otherwise.
                    val params = readerScreen.params
                    if (params != null) {
                        // Every branch opens a replace group with its own key, even the empty
                        // ones. Switching between having params and not having them therefore
                        // makes the composer replace the old group's content rather than match it
                        // against the new one.
                        composer.startReplaceGroup(1109254681)
                        a2_2.e(navigation, params, null, null, null, composer, 64, 28)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1109254680)
                        composer.endReplaceGroup()
                    }
                    if (params != null) {
                        composer.startReplaceGroup(35782126)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1109374682)
                        a2_2.b(navigation, null, null, null, null, composer, 0, 30)
                        composer.endReplaceGroup()
                    }
                    // Closes the node opened by startReusableNode; both params cases reach this
                    // call.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Calls a2_2.b for the captured screen and holder with a plain Modifier. Unlike kind
            // 0, it emits no wrapping layout node.
            1 -> {
                val navigation = second as ContentHolder
                val articleScreen = first as b2_2
                val modifier = androidx.compose.ui.Modifier
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                if (ComposerUtils.shouldExecute(composer, p2 and 1, (p2 and 3) != 2)) {
                    a2_2.b(navigation, articleScreen, null, null, modifier, composer, 0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Composable body for a DbFolderChooserView. The context must be a de.g_2, or the cast
            // fails. The value returned by c9.ViewModelStoreOwners.a.a(activity) is provided to a
            // remembered composable lambda built from the chooser view and the result of zc.a_2.q
            // on chooserView.a.
            2 -> {
                val chooserView = first as DbFolderChooserView
                val context = second as Context
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                if (ComposerUtils.shouldExecute(composer, p2 and 1, (p2 and 3) != 2)) {
                    val folderState = zc.a_2.q(chooserView.a, composer, 0)
                    val activity = context as de.g_2
                    ComposerUtils.provide(
                        c9.ViewModelStoreOwners.a.a(activity),
                        q3.ComposableLambdas.rememberComposableLambda(
                            -1160073713,
                            ot.c_2(
                                chooserView,
                                folderState,
                                0
                            ), composer
                        ), composer, 48
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Icon button showing the ic_delete_outline drawable. Its click action is an ou.c_2
            // built from the view model and the item id.
            3 -> {
                val viewModel = first as ou.i_2
                val itemId = second as String
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                if (ComposerUtils.shouldExecute(composer, p2 and 1, (p2 and 3) != 2)) {
                    val icon = h1_2(R.drawable.ic_delete_outline, 6, null)
                    // changedInstance compares by identity and changed by equality. Using or
                    // rather than || makes both checks run on every pass, so each one always uses
                    // its own slot.
                    val changed = composer.changedInstance(viewModel) or composer.changed(itemId)
                    // The lambda in the slot is reused unless viewModel or itemId changed or the
                    // slot holds androidx.compose.runtime.Composer.Empty. In that case a new one is stored with m0, so the next
                    // pass gets it back from O().
                    var onClick = composer.rememberedValue()
                    if (changed || onClick === androidx.compose.runtime.Composer.Empty) {
                        onClick = ou.c_2(viewModel, itemId, 1)
                        composer.updateRememberedValue(onClick)
                    }
                    j0_2.iconButton(icon, null, null, false, null, null, onClick as () -> Unit, composer, 0, 62)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Calls screen.W0 again with the captured permissions. The flags come from
            // updateChangedFlags(7); p2 is only type-checked and is not passed on.
            4 -> {
                val screen = first as ov.c_2
                val permissions = second as Array<String>
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                screen.W0(permissions, composer, ComposerUtils.updateChangedFlags(7))
                return Unit
            }

            5 -> {
                val activity: Activity = first as SelectSegmentsMapActivity
                val callback = second as e30.m
                val result = p1 as nf.d_2
                val mapContent = p2 as e40.e_2
                // Nothing happens once the activity is destroyed. A failed result is only logged,
                // and only when category.b.a is at most 5. LoggerDefault is used when Logger.instance
                // is null.
                if (!activity.isDestroyed) {
                    // With a successful result, mapContent and callback go to b40.o_2.w together
                    // with true and p00.a_2(17). The activity is used only for the destroyed
                    // check.
                    if (result.b()) {
                        b40.o_2.w(mapContent, callback, true, p00.a_2(17))
                    } else {
                        val category = LogCategory.f
                        // The level check sits outside the log call, so the message string with
                        // the result is built only when the check passes.
                        if (category.b.a <= 5) {
                            val logger: ILogger? = Logger.a
                            (logger ?: LoggerDefault.a).c(
                                Logger.a(category, null),
                                "prepareMapContent(), result: $result",
                                null
                            )
                        }
                    }
                }
                return Unit
            }

            // Gesture callback taking an offset and a Float. The optional first function receives
            // a value derived from offset.a and is skipped when null. The second function always
            // runs afterwards, with the value first and the offset second.
            6 -> {
                val onLongPress = first as Function1<Any?, Any?>?
                val onSelect = second as Function2<Any?, Any?, Any?>
                val offset = p1 as c4.b_2
                val value = p2 as Float
                onLongPress?.invoke(vi0.m(qi0.r_2.i(offset.a)))
                onSelect.invoke(value, offset)
                return Unit
            }

            // Calls screen.c again with the captured activity, using flags from
            // updateChangedFlags(1).
            7 -> {
                val screen = first as bs0.c_2
                val activity = second as de.g_2
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                screen.c(activity, composer, ComposerUtils.updateChangedFlags(1))
                return Unit
            }

            // Shows a toggle through v9.v_2.e only while screen.V().n() is true. The checked value
            // comes from the captured MutableState, which must hold a Boolean.
            8 -> {
                val screen = first as qu.c_2
                val state = second as androidx.compose.runtime.MutableState<Any?>
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                if (ComposerUtils.shouldExecute(composer, p2 and 1, (p2 and 3) != 2)) {
                    if (screen.V().n()) {
                        composer.startReplaceGroup(-295625573)
                        val checked = state.value as Boolean
                        // Only screen is a key here. A DispatchLambda stored for an earlier state
                        // object is kept for as long as screen remains the same instance.
                        val changed = composer.changedInstance(screen)
                        var onCheckedChange = composer.rememberedValue()
                        if (changed || onCheckedChange === androidx.compose.runtime.Composer.Empty) {
                            onCheckedChange = nk.DispatchLambda(22, state, screen)
                            composer.updateRememberedValue(onCheckedChange)
                        }
                        v9.v_2.e(checked, onCheckedChange as (Boolean) -> Unit, composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        // The empty group keeps the hidden case as its own keyed group, so when
                        // the condition changes the composer swaps groups instead of reusing the
                        // switch's slots.
                        composer.startReplaceGroup(-295417997)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Text button with onDismiss as its action. It is emitted for every menu state except
            // qz.s_2, and its label is close for a qz.p_2 state and cancel for any other state.
            9 -> {
                val menuState = first as qz.t_2
                val onDismiss = second as () -> Unit
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                if (ComposerUtils.shouldExecute(composer, p2 and 1, (p2 and 3) != 2)) {
                    if (menuState !is qz.s_2) {
                        composer.startReplaceGroup(-1723423728)
                        j0_2.c(
                            u_2.TEXT,
                            null,
                            if (menuState is qz.p_2) o4_2(R.string.close, arrayOf<o4_2>(), 0L, 252)
                            else o4_2(R.string.cancel, arrayOf<o4_2>(), 0L, 252),
                            null,
                            false,
                            false,
                            null,
                            0.0f,
                            0,
                            null,
                            onDismiss,
                            composer,
                            518,
                            0,
                            1018
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1723046055)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Keeps a state built from menuState and passes its current value, cast to p2.c_2,
            // together with the session to r2.k_2.a.
            10 -> {
                val menuState = first as t2.d_2
                val menuSession = second as p2.g_2
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                if (ComposerUtils.shouldExecute(composer, p2 and 1, (p2 and 3) != 2)) {
                    val changed = composer.changed(menuState)
                    var dataState = composer.rememberedValue()
                    // The derived state is rebuilt only when menuState changes or the slot holds
                    // androidx.compose.runtime.Composer.Empty. Its value is read on every pass below.
                    if (changed || dataState === androidx.compose.runtime.Composer.Empty) {
                        // r2.j_2 receives t2.d_2's class, the property name data and the JVM
                        // signature of its getter, which ties the built state to the data() getter
                        // of the captured menuState.
                        dataState = g3.g2_2.b(
                            r2.j_2(
                                0, menuState, t2.d_2::class.java, "data",
                                "data()Landroidx/compose/foundation/text/contextmenu/data/TextContextMenuData;", 0,
                                0
                            )
                        )
                        composer.updateRememberedValue(dataState)
                    }
                    // The state's value must be a p2.c_2, or the cast fails. The value is read on
                    // every pass that executes, even when the remembered state is reused.
                    r2.k_2.a(menuSession, (dataState as androidx.compose.runtime.State<Any?>).value as p2.c_2, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Calls r2.k_2.a again with the captured session and data, using flags from
            // updateChangedFlags(1). Kind 10 calls the same function with data taken from its
            // state instead.
            11 -> {
                val menuSession = first as p2.g_2
                val menuData = second as p2.c_2
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                r2.k_2.a(menuSession, menuData, composer, ComposerUtils.updateChangedFlags(1))
                return Unit
            }

            // Calls companion.a again with the captured drawable, using flags from
            // updateChangedFlags(49).
            12 -> {
                val companion = first as r2.q_2
                val drawable = second as Drawable
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                companion.a(drawable, composer, ComposerUtils.updateChangedFlags(49))
                return Unit
            }

            // Menu item handler. p2 is the index of the clicked item, and p1 is cast but not used
            // afterwards. Indexes 0 and 1 each act and then close the menu with menu.b(false). Any
            // other index does nothing, and the menu stays as it is.
            13 -> {
                val screen = first as ss.k_2
                val menu = second as FloatingActionMenu
                val clickedMenu = p1 as FloatingActionMenu
                val itemIndex = p2 as Int

                if (itemIndex != 0) {
                    if (itemIndex == 1) {
                        // When ow.c_2.d.n() is false, the loading switcher is filled with the
                        // ic_store icon and the live_tracking_premium_required title and
                        // description, and then its g call runs with MEDIUM and ss.g_2(screen, 1).
                        // Otherwise screen.b1().o() runs.
                        if (!ow.c_2.d.n()) {
                            val loadingSwitcher = screen.mLoadingSwitcher
                            qe.q_2.i(
                                loadingSwitcher,
                                R.drawable.ic_store,
                                o4_2(R.string.live_tracking_premium_required, arrayOf<o4_2>(), 0L, 252),
                                o4_2(R.string.live_tracking_premium_required_desc, arrayOf<o4_2>(), 0L, 252),
                                "",
                                null,
                                64
                            )
                            loadingSwitcher.d(R.drawable.ic_store, jw.f_2(8))
                            screen.mLoadingSwitcher.g(mg.e_2.MEDIUM, ss.g_2(screen, 1))
                        } else {
                            screen.b1().o()
                        }
                        // Index 1 closes the menu in both cases, whether the premium message was
                        // shown or o() ran.
                        menu.b(false)
                    }
                } else {
                    // For index 0, H0 and the ss.t_2 sent through flow.n both receive the same
                    // empty string.
                    val viewModel = screen.b1()
                    viewModel.H0 = ""
                    val flow = viewModel.f
                    flow.n(null, ss.t_2(""))
                    menu.b(false)
                }
                return Unit
            }

            // Content wrapper for a node whose g field holds a MutableState of Boolean. While the
            // value is true, content runs with flags 0. While it is false, content is not invoked.
            14 -> {
                val layoutNode = first as t4.i0_2
                val content = second as Function2<Any?, Any?, Any?>
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                if (ComposerUtils.shouldExecute(composer, p2 and 1, (p2 and 3) != 2)) {
                    val active = (layoutNode.g as androidx.compose.runtime.MutableState<Any?>).value as Boolean
                    composer.e0(active)
                    // changed(active) compares against the value stored in the slot on the last
                    // executed pass, so it is true only on a pass where active flipped.
                    val changed = composer.changed(active)
                    if (active) {
                        content.invoke(composer, 0)
                    } else {
                        // The guard passes its message to g3.m.a when composer.l is not zero at
                        // this point.
                        if (composer.l != 0) {
                            g3.m.a("No nodes can be emitted before calling deactivateToEndGroup")
                        }
                        // While inserting, the inactive case does nothing more. Otherwise an
                        // unchanged flag calls T(). A flag that just changed instead passes the
                        // reader's d and e with composer.s to ComposerUtils.C after the
                        // change-list calls, and then calls y() on the reader.
                        if (!composer.inserting) {
                            if (!changed) {
                                composer.T()
                            } else {
                                val reader = composer.G
                                val startIndex = reader.d
                                val endIndex = reader.e
                                val changeList = composer.M
                                changeList.d(false)
                                changeList.b.b.p0(k3.i_2.d)
                                ComposerUtils.C(startIndex, endIndex, composer.s)
                                composer.G.y()
                            }
                        }
                    }

                    // When y is set and the reader's g equals z, z is set back to -1 and y to
                    // false.
                    if (composer.y && composer.G.g == composer.z) {
                        composer.z = -1
                        composer.y = false
                    }

                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Emits a node with a measure policy built from Arrangement.Top and Alignment.Start.
            // It holds a title from cacheState.b with a size built from 20, followed by a second
            // label only when the point holds a Track.
            15 -> {
                val cacheState = first as xe.t_2
                val point = second as Point
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                if (ComposerUtils.shouldExecute(composer, p2 and 1, (p2 and 3) != 2)) {
                    val modifier = androidx.compose.ui.Modifier
                    val measurePolicy = d2.v_2.a(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
                    val hashCode = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = w3.ComposedModifiers.materialize(composer, modifier)
                    val factory = runtime.NodeSetters.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
                    ComposerUtils.set(composer, localMap, runtime.NodeSetters.SetResolvedCompositionLocals)
                    ComposerUtils.set(composer, hashCode, runtime.NodeSetters.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composer)
                    ComposerUtils.set(composer, materialized, runtime.NodeSetters.SetModifier)

                    val title = o4_2(ef.m0_2.n(cacheState.b).toString(), null, 0L, 0L, null, 254)

                    val titleColor: Long
                    // The title takes the ColorScheme's r color only when wx.k_2.q(point) is true
                    // and point.H0?.d is true. A null H0 makes the comparison false, so
                    // LocalContentColor is used in that case.
                    if (wx.k_2.q(point) && point.H0?.d == true) {
                        composer.startReplaceGroup(-1408608358)
                        titleColor = (composer.consume(androidx.compose.material3.LocalColorScheme) as androidx.compose.material3.ColorScheme).r.a
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1408512196)
                        titleColor = (composer.consume(androidx.compose.material3.LocalContentColor) as d4.t_2).a
                        composer.endReplaceGroup()
                    }

                    val fontSize = p2_2(on0.f_2.Q(20))
                    val baseStyle = composer.consume(LocalTextStyle) as g5.y0_2
                    // The same null rule applies here: a null H0 makes c == false evaluate to
                    // false, so decoration b is chosen. Decoration d is used only when q is true
                    // and c is exactly false.
                    val decoration = if (wx.k_2.q(point) && point.H0?.c == false) {
                        r5.l_2.d
                    } else {
                        r5.l_2.b
                    }

                    j0_2.StyledLabel(
                        title, titleColor, fontSize, 0L, null, null, null, 0L, null, 0L, 2, false, 3, 0, null,
                        g5.y0_2.a(baseStyle, 0L, 0L, null, null, null, 0L, decoration, null, 0L, null, null, 16773119),
                        false, null, composer, 8, 3120, 448504
                    )

                    var track: Track? = null
                    // Only a Track returned by point.e for the key default adds the second label.
                    // That label shows tx.b_2.e(track, 3).b in the bodyMedium style with the
                    // scheme's m color.
                    val item = point.e("default")
                    if (item is Track) {
                        track = item
                    }
                    if (track == null) {
                        composer.startReplaceGroup(-1407651854)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1407651853)
                        j0_2.StyledLabel(
                            o4_2(ef.m0_2.n(tx.b_2.e(track, 3).b).toString(), null, 0L, 0L, null, 254),
                            (composer.consume(androidx.compose.material3.LocalColorScheme) as androidx.compose.material3.ColorScheme).m, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0,
                            0, null, (composer.consume(androidx.compose.material3.LocalTypography) as Typography).bodyMedium, false, null, composer, 8, 0, 458748
                        )
                        composer.endReplaceGroup()
                    }
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // List item for a url string. The url is shown through the content lambda bt.g_2(url,
            // 9) and is also passed, with the activity, to the click lambda tt.k_2.
            16 -> {
                val activity = first as de.g_2
                val url = second as String
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                val empty = androidx.compose.runtime.Composer.Empty
                if (ComposerUtils.shouldExecute(composer, p2 and 1, (p2 and 3) != 2)) {
                    val modifier = androidx.compose.ui.Modifier
                    val changed = composer.changedInstance(activity) or composer.changed(url)
                    // The two rememberedValue calls read consecutive slots in call order, so
                    // onClick must stay first and onLongClick second. Swapping them would give
                    // each variable the other's stored lambda.
                    var onClick = composer.rememberedValue()
                    if (changed || onClick === empty) {
                        onClick = tt.k_2(activity, url, 1)
                        composer.updateRememberedValue(onClick)
                    }
                    var onLongClick = composer.rememberedValue()
                    // onLongClick takes no inputs, so it is built only when the slot holds
                    // androidx.compose.runtime.Composer.Empty and is reused after that.
                    if (onLongClick === empty) {
                        onLongClick = s30.i_2(14)
                        composer.updateRememberedValue(onLongClick)
                    }
                    val clickableModifier = combinedClickable(
                        modifier,
                        false,
                        null,
                        onClick as () -> Unit,
                        onLongClick as () -> Unit,
                        239
                    )
                    app.listitem.ConfigFactory.itemLayout(
                        tt.a_2.d, q3.ComposableLambdas.rememberComposableLambda(
                            44073617,
                            bt.g_2(
                                url,
                                9
                            ), composer
                        ), null,
                        tt.a_2.e, null, false, 0.0f, 0.0f, null, null, false, false,
                        clickableModifier, composer, 3126, 0, 4084
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Entry labelled with R.string.type and the ic_gc icon. Its content lambda ry.j_2 is
            // built from the bitmap and the cache data and is rebuilt when either object changes
            // by identity.
            17 -> {
                val bitmap = first as Bitmap
                val cacheData = second as GeocachingData
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                if (ComposerUtils.shouldExecute(composer, p2 and 1, (p2 and 3) != 2)) {
                    val label = o4_2(R.string.type, arrayOf<o4_2>(), 0L, 252)
                    val changed = composer.changedInstance(bitmap) or composer.changedInstance(cacheData)
                    var content = composer.rememberedValue()
                    if (changed || content === androidx.compose.runtime.Composer.Empty) {
                        content = ry.j_2(7, bitmap, cacheData)
                        composer.updateRememberedValue(content)
                    }
                    h90.n_2.c(
                        label, l4_2.p(content as (Any?) -> Unit), null, h1_2(
                            R.drawable.ic_gc,
                            6,
                            null
                        ), null, null, false, false, null, composer, 72, 500
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Builds an il.s_2 fragment for the selected point. It packs a type, an id, the
            // point's name, latitude and longitude, the account's h value and the mode into a
            // Bundle, then passes the fragment and the activity to on0.f_2.k0.
            18 -> {
                val selectedPoint = first as Point
                val mode = second as il.r_2
                val activity = p1 as de.g_2
                val account = p2 as oz.l_2

                val osmData = m30.c_2.s(selectedPoint)

                var selectedType: String? = null
                if (osmData != null) {
                    // Ordinals 1, 2 and 3 map to NODE, WAY and RELATION. Any other ordinal, or a
                    // null result from m30.c_2.s, leaves selectedType null, so no type entry is
                    // written. For example, ordinal 2 stores WAY's name under type.
                    val type = when (osmData.d.ordinal) {
                        1 -> xk.s_2.NODE
                        2 -> xk.s_2.WAY
                        3 -> xk.s_2.RELATION
                        else -> null
                    }
                    if (type != null) {
                        selectedType = type.name
                    }
                }

                // The id comes from the data when it is present and from cf0.v_2.V(selectedPoint)
                // otherwise, so an id entry is always written.
                val sourceId: Long = if (osmData != null) osmData.c else cf0.v_2.V(selectedPoint)
                val pointName = selectedPoint.b
                val location: Location = selectedPoint.G0
                val latitude = location.Z
                val longitude = location.E0
                val userName = account.h

                val fragment = il.s_2()
                val args = Bundle()
                if (selectedType != null) {
                    args.putString("type", selectedType)
                }
                args.putLong("id", sourceId)
                args.putString("point_name", pointName)
                args.putDouble("latitude", latitude)
                args.putDouble("longitude", longitude)
                args.putString("user_name", userName)
                args.putSerializable("mode", mode)

                // The arguments are attached through N0 before k0 receives the fragment.
                fragment.N0(args)
                on0.f_2.k0(fragment, activity)

                return Unit
            }

            // Calls screen.i again with the captured state, using flags from
            // updateChangedFlags(57).
            19 -> {
                val screen = first as tt.r0_2
                val state = second as tt.r1_2
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                screen.i(state, composer, ComposerUtils.updateChangedFlags(57))
                return Unit
            }

            // Icon button with the ic_arrow_simple_right icon. Its click lambda tt.h1_2 captures
            // the activity and the track and is rebuilt when either one changes by identity.
            20 -> {
                val activity = first as de.g_2
                val track = second as Track
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                if (ComposerUtils.shouldExecute(composer, p2 and 1, (p2 and 3) != 2)) {
                    val icon = h1_2(R.drawable.ic_arrow_simple_right, 6, null)
                    val changed = composer.changedInstance(activity) or composer.changedInstance(track)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick === androidx.compose.runtime.Composer.Empty) {
                        onClick = tt.h1_2(activity, track, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    j0_2.iconButton(icon, null, null, false, null, null, onClick as () -> Unit, composer, 0, 62)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Delete icon button for one item, sized with d2.h2_2.b. Its click lambda ul.e_2
            // captures the view model and the item and is rebuilt when either instance changes.
            21 -> {
                val viewModel = first as ul.w_2
                val item = second as rl.f_2
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                if (ComposerUtils.shouldExecute(composer, p2 and 1, (p2 and 3) != 2)) {
                    val icon = h1_2(R.drawable.ic_delete_outline, 6, null)
                    val size = d2.h2_2.b
                    val changed = composer.changedInstance(viewModel) or composer.changedInstance(item)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick === androidx.compose.runtime.Composer.Empty) {
                        onClick = ul.e_2(viewModel, item, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    j0_2.iconButton(icon, null, null, false, null, size, onClick as () -> Unit, composer, 196608, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Draw callback that receives a canvas and a layer for the captured coordinator and
            // draw block.
            22 -> {
                val coordinator = first as v4.z0_2
                val drawBlock = second as v4.w0_2
                val canvas = p1 as d4.r_2
                val layer = p2 as g4.c_2
                val layoutNode = coordinator.P0
                // When J() is true, the canvas and layer are stored on the coordinator first,
                // drawBlock is then passed to the observer's d call together with the coordinator
                // and t1, and p1 is set to false. When J() is false, nothing runs and p1 is set to
                // true.
                if (layoutNode.J()) {
                    coordinator.m1 = canvas
                    coordinator.l1 = layer
                    val snapshotObserver = v4.h0_2.a(layoutNode).snapshotObserver
                    val onCommitAffectingLayer = v4.z0_2.t1
                    snapshotObserver.a.d(coordinator, onCommitAffectingLayer, drawBlock)
                    coordinator.p1 = false
                } else {
                    coordinator.p1 = true
                }
                return Unit
            }

            // Emits a node with a measure policy built from Arrangement.Start and
            // CenterVertically. It holds a title label and, only for loaded results that are not
            // flagged j, content vl.a_2.a under a provided value.
            23 -> {
                val searchView = first as LoSearchAboveMapView
                val uiState = second as androidx.compose.runtime.State<Any?>
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                if (ComposerUtils.shouldExecute(composer, p2 and 1, (p2 and 3) != 2)) {
                    val alignment = androidx.compose.ui.Alignment.CenterVertically
                    val modifier = androidx.compose.ui.Modifier
                    val measurePolicy = d2.b2_2.a(androidx.compose.foundation.layout.Arrangement.Start, alignment, composer, 48)
                    val hashCode = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = w3.ComposedModifiers.materialize(composer, modifier)
                    val factory = runtime.NodeSetters.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
                    ComposerUtils.set(composer, localMap, runtime.NodeSetters.SetResolvedCompositionLocals)
                    ComposerUtils.set(composer, hashCode, runtime.NodeSetters.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composer)
                    ComposerUtils.set(composer, materialized, runtime.NodeSetters.SetModifier)

                    // uiState must hold a vl.e0_2 or null. Any value that is not a vl.d0_2 leaves
                    // results null.
                    val state = uiState.value as vl.e0_2?
                    val results = state as? vl.d0_2
                    val groupName = results?.a?.b

                    // With a group name, the title is that name. Otherwise it is results_for_X
                    // formatted with searchView.getViewModel().f.a(); this also happens whenever
                    // uiState holds null.
                    val title = if (groupName != null) {
                        o4_2(groupName, null, 0L, 0L, null, 254)
                    } else {
                        o4_2(
                            R.string.results_for_X,
                            arrayOf(o4_2(searchView.getViewModel().f.a(), null, 0L, 0L, null, 254)),
                            0L,
                            252
                        )
                    }

                    j0_2.StyledLabel(
                        title, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false,
                        null, composer, 8, 0, 524286
                    )

                    // uiState is read a second time here instead of reusing state; both reads
                    // happen in the same pass.
                    val currentState = uiState.value as vl.e0_2?
                    val loaded = currentState as? vl.d0_2
                    if (loaded != null && !loaded.j) {
                        composer.startReplaceGroup(164238825)
                        ComposerUtils.provide(a2_2.a.a(false), vl.a_2.a, composer, 56)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(164681846)
                        composer.endReplaceGroup()
                    }
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Calls searchView.a again with the captured state, using flags from
            // updateChangedFlags(1).
            24 -> {
                val searchView = first as LoSearchAboveMapView
                val state = second as rl.e_2
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                searchView.a(state, composer, ComposerUtils.updateChangedFlags(1))
                return Unit
            }

            // Calls searchView.h again with the captured behavior, using flags from
            // updateChangedFlags(1).
            25 -> {
                val searchView = first as LoSearchAboveMapView
                val behavior = second as LoSearchAboveMapView.SearchBottomSheetBehavior
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                searchView.h(behavior, composer, ComposerUtils.updateChangedFlags(1))
                return Unit
            }

            // Calls w5.l_2.b again with the captured modifier and content, using flags from
            // updateChangedFlags(1).
            26 -> {
                val modifier = first as androidx.compose.ui.Modifier
                val content = second as Function2<Any?, Any?, Any?>
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                w5.l_2.b(modifier, content, composer, ComposerUtils.updateChangedFlags(1))
                return Unit
            }

            // Text button labelled ok. Its click lambda v4.x_2 captures the view model and the
            // state object. It is rebuilt when the view model instance changes or when state is no
            // longer equal to the stored one.
            27 -> {
                val viewModel = first as wz.a_2
                val state = second as androidx.compose.runtime.State<Any?>
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                if (ComposerUtils.shouldExecute(composer, p2 and 1, (p2 and 3) != 2)) {
                    val buttonStyle = u_2.TEXT
                    val label = o4_2(R.string.ok, arrayOf<o4_2>(), 0L, 252)
                    val changed = composer.changedInstance(viewModel) or composer.changed(state)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick === androidx.compose.runtime.Composer.Empty) {
                        onClick = v4.x_2(18, viewModel, state)
                        composer.updateRememberedValue(onClick)
                    }
                    j0_2.c(
                        buttonStyle, null, label, null, false, false, null, 0.0f, 0, null,
                        onClick as () -> Unit, composer, 518, 0, 1018
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Fills a menu builder from fieldState. It reads h(), the selection's b and the
            // state's j, and maps the range w through the offset mapping b. All of these go to
            // x2.u_2.a together with an action built from fieldState, scope and context.
            28 -> {
                val fieldState = first as x2.s1_2
                val scope = second as kotlinx.coroutines.CoroutineScope
                val menuBuilder = p1 as o2.a_2
                val context = p2 as Context
                val enabled = fieldState.h()
                val selection = fieldState.k()
                val selectedText = selection?.b
                val range = fieldState.w
                var mappedRange: g5.x0_2? = null
                // With no range w, mappedRange stays null and x2.u_2.a receives null for it.
                if (range != null) {
                    // Example: a packedRange of (3 shl 32) or 7 splits into 3 and 7. Each value
                    // passes through offsetMapping.r, and g5.t_2.a packs the two results again for
                    // g5.x0_2.
                    val packedRange = range.a
                    val offsetMapping = fieldState.b
                    // map both ends of the packed range (start in the high bits, end in the low bits)
                    val packed = g5.t_2.a(
                        offsetMapping.r((packedRange shr 32).toInt()),
                        offsetMapping.r((packedRange and 0xffffffffL).toInt())
                    )
                    mappedRange = g5.x0_2(packed)
                }
                x2.u_2.a(
                    menuBuilder,
                    context,
                    enabled,
                    selectedText,
                    mappedRange,
                    fieldState.j,
                    qv.y_2(19, fieldState, scope, context)
                )
                return Unit
            }

            else -> {
                // Default branch for kind values outside 0 to 28. It calls j0_2.e with the screen,
                // the share label and a click lambda xu.x_2, which is kept until the screen or the
                // item changes by identity.
                val screen = first as xu.z_2
                val item = second as xf.e_2
                val composer = p1 as androidx.compose.runtime.Composer
                (p2 as Int)
                if (ComposerUtils.shouldExecute(composer, p2 and 1, (p2 and 3) != 2)) {
                    val label = o4_2(R.string.share, arrayOf<o4_2>(), 0L, 252)
                    val changed = composer.changedInstance(screen) or composer.changedInstance(item)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick === androidx.compose.runtime.Composer.Empty) {
                        onClick = xu.x_2(0, screen, item)
                        composer.updateRememberedValue(onClick)
                    }
                    j0_2.e(screen, label, false, onClick as () -> Unit, composer, 64, 4)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
