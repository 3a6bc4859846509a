/*
 * Renders one row of several different lazy lists through a single four-argument callable, with
 * kind choosing which row layout runs. Each call receives a scope, a row index, a composer and a
 * changed-flags integer. These are folded into a dirty mask, and when R accepts it the item at
 * that index is drawn. Most branches wrap the content in a column with a background, then follow
 * it with a divider or a spacer depending on the row's position or on the next entry. The fields
 * host, state and extra hold different objects for each kind and are cast inside the matching
 * branch, so the constructor arguments have to fit the kind given.
 */
package com.dradenia.locus.settings

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.weather.ui.UiLambda
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import app.layout.compose.ColumnMeasurePolicies
import d4.f0_2
import app.dialog.BaseViewModelFragment
import app.track.Option
import app.track.OptionGroup
import app.values.z_2
import app.actionlist.ActionsMenuEntry
import app.actionlist.ActionsMenuEntryType
import g3.i0_2
import g3.k2_2
import app.dispatch6.y_2
import app.locus.ui.CoordinateFormat
import app.locus.ui.Header2
import app.locus.ui.SystemInfo
import bridemex.OptionsFragment
import h90.SettingsListItems
import app.coroutine.StoreItemChecks
import ntrip.ui.ActionRunner
import app.attachment.ItemKeyProvider
import app.folder.FolderItemContent2
import app.core3.Contact
import app.core3.ContactPickerFragment
import app.core3.ContentLambda
import theme.ColorScheme
import theme.ThemeSelector
import app.crs3.ContentLambda as CrsContentLambda
import app.crs3.CoordinateSystemChooserFragment
import app.crs3.ItemRowContent
import app.crs3.RequestResultAction
import app.flow3.GeoNamesSearchFragment
import app.about.ActionsMenuFragment
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.HeaderStyle
import app.ui6.IllustrationLayout
import app.list.ListItemParams
import app.compose.screens.WikiLanguage
import app.compose.screens.WikipediaLanguageSelectionFragment
import app.storeupdate.CheckForUpdatesFragment
import app.storeupdate.LocusComposeContent
import app.storeupdate.StoreItemHelper
import app.dispatch17.e0_2
import app.helpers.DraggableItems
import app.ui8.ColumnScopes
import zc.AppHelpers
import java.io.File

/**
 * Renders a single row of a lazy list; [kind] selects which screen the row belongs to.
 */
class ListItemRendererUnbuiltCases : uk0.p_2<Any?, Any?, Any?, Any?, Any?> {
    /**
     * Selects the branch in c. Kinds 0 through 7 each have their own case, 8 is routed to
     * renderLanguageItem, and every other value, negatives included, falls to the StoreDataItem
     * branch at the end.
     */
    @JvmField
    val kind: Int

    /**
     * Rows are read as items[index] in every branch except kind 8, which casts items to lk0.b_2
     * before indexing. For a plain List, an index outside its range throws
     * IndexOutOfBoundsException at that lookup.
     */
    @JvmField
    val items: List<*>

    /**
     * Kinds 1, 4, 6 and 8 cast host to OptionsFragment, CoordinateSystemChooserFragment,
     * ActionsMenuFragment or WikipediaLanguageSelectionFragment. Kinds 0, 2, 3, 5 and 7 and the
     * default branch cast it to List<*> for position checks or pass it on. A host of the wrong
     * type fails with ClassCastException only when a row is rendered, not at construction.
     */
    @JvmField
    val host: Any?

    @JvmField
    val state: Any?

    @JvmField
    val extra: Any?

    constructor(items: List<*>, host: BaseViewModelFragment, state: Any?, extra: Any?, kind: Int) {
        // This constructor takes host second and kind last. The other constructor takes host
        // fourth, so positional calls to the two are not interchangeable even though both set the
        // same five fields.
        this.kind = kind
        this.items = items
        this.host = host
        // state is read per kind: a k2_2 for kinds 1, 4, 8 and the default, a y_2 for kind 0, an
        // ns0.e0_2 for kind 2, ContactPickerFragment for kind 3, GeoNamesSearchFragment for kind
        // 5, a SnapshotStateList<Long> for kind 6 and an IllustrationLayout for kind 7.
        this.state = state
        // extra is read per kind: a uk0.k_2 for kinds 0 and 7, an ArrayList for kinds 1 and 6, an
        // ItemKeyProvider for kind 2, a k2_2 for kinds 3, 4 and 5 (with Boolean, List and String
        // values), an lk0.b_2 for kind 8 and a CheckForUpdatesFragment for the default branch.
        this.extra = extra
    }

    /**
     * Builds the object when host is a List. The field assignments mirror the first constructor,
     * so each field means the same thing whichever constructor produced the object.
     */
    constructor(items: List<*>, state: Any?, extra: Any?, host: List<*>, kind: Int) {
        this.kind = kind
        this.items = items
        this.state = state
        this.extra = extra
        this.host = host
    }

    /**
     * Draws a kind 8 row. It builds the shared background column, passes the index, the
     * WikiLanguage item and state's value as an Int to the host's LanguageRow, and then adds
     * either a divider with a 72f first value or a spacer, depending on the index compared with
     * extra's size.
     */
    private fun renderLanguageItem(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        val scope = o as f2.c_2
        val index = (o1 as Number).toInt()
        val composer = o2 as g3.l_2
        val changed = (o3 as Number).toInt()
        var dirty: Int
        // When bits 0x6 of changed are clear, the scope is tested with g and the result is stored
        // as 4 or 2. When bits 0x30 are clear, the index is tested with e and the result is stored
        // as 32 or 16. For example, changed = 0 with both tests false gives dirty = 2 | 16 = 18.
        if ((changed and 6) == 0) {
            dirty = (if ((composer as i0_2).g(scope)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if ((composer as i0_2).e(index)) 32 else 16)
        }
        // 146 is 0x92, so shouldUpdate is false only when dirty has 0x80, 0x10 and 0x2 set and 0x1
        // clear. Example: changed = 0x80 with g and e both false gives dirty = 0x80 | 2 | 16 =
        // 0x92, so shouldUpdate is false. Example: changed = 0 gives dirty = 18, so shouldUpdate
        // is true.
        val shouldUpdate = (dirty and 0x93) != 146
        val skipFlag = dirty and 1
        val composerImpl = composer as i0_2
        // When R returns false, nothing below is emitted and the else branch only calls U().
        if (composerImpl.R(skipFlag, shouldUpdate)) {
            val item = (items as lk0.b_2<*>)[index]
            // Each b0 in this body is closed by a later q(false), and the f0() further down is
            // closed by the q(true) near the end. Moving, adding or dropping any one of them
            // breaks that nesting for the rest of the body.
            composerImpl.b0(-1769070815)
            composerImpl.b0(962902064)
            // Reads itemBackground from the ColorScheme that k returns for
            // ThemeSelector.localColors. The lookup sits inside its own b0/q(false) pair.
            val background = (composerImpl.k(ThemeSelector.localColors) as ColorScheme).itemBackground
            composerImpl.q(false)
            val rectangleShape = f0_2.b
            val modifier = w3.l_2.b
            // The background is applied to the base modifier with a rectangle shape, combined with
            // scope through f2.c_2.a, and then materialized below as the column's modifier.
            val rowModifier = f2.c_2.a(scope, foundation.ModifierExtensions.background(modifier, background, rectangleShape))
            val measurePolicy = ColumnMeasurePolicies.columnMeasurePolicy(d2.d_2.e, w3.b_2.H0, composerImpl, 0)
            val compositeKeyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.m()
            val materializedModifier = w3.ComposedModifiers.materialize(composerImpl, rowModifier)
            composerImpl.f0()
            // S chooses between l(e0_2.o1) and p0(). The four setter calls then follow in a fixed
            // order, with z between the key hash and the modifier. The same sequence is repeated
            // in every column-based branch of c, so a change here has to be made in each copy.
            if (composerImpl.S) {
                composerImpl.l(e0_2.o1)
            } else {
                composerImpl.p0()
            }
            g3.r_2.E(composerImpl, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
            g3.r_2.E(composerImpl, localMap, runtime.NodeSetters.SetResolvedCompositionLocals)
            g3.r_2.E(composerImpl, compositeKeyHash, runtime.NodeSetters.SetCompositeKeyHash)
            g3.r_2.z(composerImpl)
            g3.r_2.E(composerImpl, materializedModifier, runtime.NodeSetters.SetModifier)
            val language = item as WikiLanguage
            // LanguageRow's last argument moves dirty's index bits down three places after OR-ing
            // in 6. Dirty 0x20 gives (0x26 >> 3) & 0xe = 4, and dirty 0x10 gives (0x16 >> 3) & 0xe
            // = 2. The state value is cast to Number, so a null value throws there.
            composerImpl.b0(324249534)
            (host as WikipediaLanguageSelectionFragment).LanguageRow(
                index,
                language,
                ((state as k2_2<*>).value as Number).toInt(),
                composerImpl,
                (((dirty and 0x70) or 6) shr 3) and 0xe
            )
            composerImpl.q(false)
            // Every row except the last position of extra gets a divider. With three entries,
            // index 1 gets a divider and index 2 the spacer. When extra is empty the bound is -1,
            // so every index gets the spacer.
            if (index < (extra as lk0.b_2<*>).size - 1) {
                composerImpl.b0(-922359141)
                ComponentsKt.ListDivider(d2.d_2.F(modifier, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl, 0, 2)
                composerImpl.q(false)
            } else {
                composerImpl.b0(-922205102)
                ComponentsKt.ItemSpacer(ColumnScopes.instance, composerImpl)
                composerImpl.q(false)
            }
            composerImpl.q(true)
            composerImpl.q(false)
        } else {
            composerImpl.U()
        }
        return z_2.a
    }

    /**
     * Dispatches on kind. Each case unpacks the same four arguments and applies the same
     * dirty-mask rule. The node setters, node factory, rectangle shape and return value are read
     * once here and shared by all branches.
     */
    override fun c(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        val setModifier = runtime.NodeSetters.SetModifier
        val setCompositeKeyHash = runtime.NodeSetters.SetCompositeKeyHash
        val setCompositionLocals = runtime.NodeSetters.SetResolvedCompositionLocals
        val setMeasurePolicy = runtime.NodeSetters.SetMeasurePolicy
        val nodeFactory = e0_2.o1
        val rectangleShape = f0_2.b
        val unit = z_2.a
        when (kind) {
            0 -> {
                val scope = o as f2.c_2
                val index = (o1 as Number).toInt()
                val composer = o2 as g3.l_2
                val changed = (o3 as Number).toInt()
                // In kind 0, extra is the callback that ItemClickAction wraps for every clickable
                // row.
                val onItemClick = extra as uk0.k_2<*, *>
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = changed or (if ((composer as i0_2).g(scope)) 4 else 2)
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if ((composer as i0_2).e(index)) 32 else 16)
                }
                val shouldUpdate = (dirty and 0x93) != 146
                val composerImpl = composer as i0_2
                if (composerImpl.R(dirty and 1, shouldUpdate)) {
                    val item = items[index]
                    composerImpl.b0(-1769070815)
                    composerImpl.b0(994611189)
                    // Unlike the other column branches, kind 0 uses the fixed value d4.t_2.j as
                    // its background instead of the theme's itemBackground, but it keeps the same
                    // b0/q(false) pair around it.
                    val background = d4.t_2.j
                    composerImpl.q(false)
                    val modifier = w3.l_2.b
                    val rowModifier = f2.c_2.a(scope, foundation.ModifierExtensions.background(modifier, background, rectangleShape))
                    val measurePolicy = ColumnMeasurePolicies.columnMeasurePolicy(d2.d_2.e, w3.b_2.H0, composerImpl, 0)
                    val compositeKeyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.m()
                    val materializedModifier = w3.ComposedModifiers.materialize(composerImpl, rowModifier)
                    composerImpl.f0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.p0()
                    }
                    g3.r_2.E(composerImpl, measurePolicy, setMeasurePolicy)
                    g3.r_2.E(composerImpl, localMap, setCompositionLocals)
                    g3.r_2.E(composerImpl, compositeKeyHash, setCompositeKeyHash)
                    g3.r_2.z(composerImpl)
                    g3.r_2.E(composerImpl, materializedModifier, setModifier)
                    // Items have to be HeaderItem, CustomItem or ClickableItem. Any other
                    // AlertOwner reaches the throw from j4.SharedCode.noWhenBranchMatched before
                    // anything is drawn for it.
                    val settingsItem = item as AlertOwner
                    composerImpl.b0(-2125996321)
                    if (settingsItem is HeaderItem) {
                        composerImpl.b0(-2125958099)
                        ComponentsKt.ListHeader(
                            AnnotatedText(settingsItem.text.toString(), null, 0L, 0L, null, 254), null,
                            AppHelpers.headerPadding(modifier, 0.0f, 0.0f, 15), composerImpl, 8, 6
                        )
                        composerImpl.q(false)
                    } else if (settingsItem is CustomItem) {
                        composerImpl.b0(-2125740696)
                        // A CustomItem draws its own content, receiving state cast to y_2 and the
                        // composer.
                        settingsItem.content.Render(state as y_2, composerImpl, 0)
                        composerImpl.q(false)
                    } else {
                        if (settingsItem !is ClickableItem) {
                            throw j4.SharedCode.noWhenBranchMatched(composerImpl, -1592601180, false)
                        }
                        composerImpl.b0(-2125626647)
                        val clickableItem = settingsItem
                        val title = AnnotatedText(clickableItem.title, emptyArray<AnnotatedText>(), 0L, 252)
                        var subtitleText: CharSequence? = clickableItem.subtitle
                        // When Z0 returns true for the subtitle, it is replaced with null, so
                        // TextItem receives no subtitle. Otherwise the text is wrapped in an
                        // AnnotatedText.
                        if (qn0.o_2.Z0(subtitleText)) {
                            subtitleText = null
                        }
                        val subtitle = if (subtitleText != null) {
                            AnnotatedText(subtitleText.toString(), null, 0L, 0L, null, 254)
                        } else {
                            null
                        }
                        // A new ItemClickAction is built and passed to m0 only when g(onItemClick)
                        // or i(settingsItem) is true, or when O() returns g3.k_2.a. Otherwise the
                        // object from O() is reused. The boolean or here does not short-circuit,
                        // so both checks run on every pass.
                        val clickChanged = composerImpl.g(onItemClick) or composerImpl.i(settingsItem)
                        var onClick = composerImpl.O()
                        if (clickChanged || onClick === g3.k_2.a) {
                            onClick = ItemClickAction(onItemClick, clickableItem, 0)
                            composerImpl.m0(onClick)
                        }
                        SettingsListItems.TextItem(
                            null, title, subtitle, null, null, null, false, false,
                            foundation.ModifierExtensions.clickable(modifier, false, null, onClick as uk0.a_2<Unit>, 15), composerImpl, 576, 249
                        )
                        composerImpl.q(false)
                    }
                    composerImpl.q(false)
                    // items with content are separated by a divider only when the next one has content too
                    if (settingsItem is CustomItem || settingsItem is ClickableItem) {
                        // The lookahead reads host at index + 1, not items, so indices must match
                        // host's positions. Its result is cast to a nullable AlertOwner, and a
                        // null matches neither is-check, so that row gets the spacer.
                        val nextItem = fk0.q_2.N0(index + 1, host as List<*>) as AlertOwner?
                        if (nextItem is CustomItem || nextItem is ClickableItem) {
                            composerImpl.b0(-922359141)
                            // Kinds 0, 1 and 4 give the divider modifier 16f as its first value.
                            // The other divider branches use 72f.
                            ComponentsKt.ListDivider(d2.d_2.F(modifier, 16.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl, 0, 2)
                            composerImpl.q(false)
                        } else {
                            composerImpl.b0(-922205102)
                            ComponentsKt.ItemSpacer(ColumnScopes.instance, composerImpl)
                            composerImpl.q(false)
                        }
                    } else {
                        composerImpl.b0(-922205102)
                        ComponentsKt.ItemSpacer(ColumnScopes.instance, composerImpl)
                        composerImpl.q(false)
                    }
                    composerImpl.q(true)
                    composerImpl.q(false)
                } else {
                    composerImpl.U()
                }
                return unit
            }

            1 -> {
                val scope = o as f2.c_2
                val index = (o1 as Number).toInt()
                val composer = o2 as g3.l_2
                val changed = (o3 as Number).toInt()
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = changed or (if ((composer as i0_2).g(scope)) 4 else 2)
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if ((composer as i0_2).e(index)) 32 else 16)
                }
                val shouldUpdate = (dirty and 0x93) != 146
                val composerImpl = composer as i0_2
                if (composerImpl.R(dirty and 1, shouldUpdate)) {
                    val item = items[index]
                    composerImpl.b0(-1769070815)
                    composerImpl.b0(962902064)
                    val background = (composerImpl.k(ThemeSelector.localColors) as ColorScheme).itemBackground
                    composerImpl.q(false)
                    val modifier = w3.l_2.b
                    val rowModifier = f2.c_2.a(scope, foundation.ModifierExtensions.background(modifier, background, rectangleShape))
                    val measurePolicy = ColumnMeasurePolicies.columnMeasurePolicy(d2.d_2.e, w3.b_2.H0, composerImpl, 0)
                    val compositeKeyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.m()
                    val materializedModifier = w3.ComposedModifiers.materialize(composerImpl, rowModifier)
                    composerImpl.f0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.p0()
                    }
                    g3.r_2.E(composerImpl, measurePolicy, setMeasurePolicy)
                    g3.r_2.E(composerImpl, localMap, setCompositionLocals)
                    g3.r_2.E(composerImpl, compositeKeyHash, setCompositeKeyHash)
                    g3.r_2.z(composerImpl)
                    g3.r_2.E(composerImpl, materializedModifier, setModifier)
                    // Each item is an ek0.j_2 whose a is the OptionGroup and whose b is the
                    // Option. OptionRow receives the option before the group.
                    val pair = item as ek0.j_2<*, *>
                    composerImpl.b0(923356960)
                    val group = pair.a as OptionGroup
                    val option = pair.b as Option
                    (host as OptionsFragment).OptionRow(
                        option, group, option == (state as k2_2<*>).value as Option?, composerImpl, 8
                    )
                    composerImpl.q(false)
                    // The last-row spacer follows extra's size, not items' size. It falls on the
                    // final row only when both lists have the same length. For example, if extra
                    // has 4 entries, indices 0 to 2 get dividers and index 3 the spacer.
                    if (index < (extra as ArrayList<*>).size - 1) {
                        composerImpl.b0(-922359141)
                        ComponentsKt.ListDivider(d2.d_2.F(modifier, 16.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl, 0, 2)
                        composerImpl.q(false)
                    } else {
                        composerImpl.b0(-922205102)
                        ComponentsKt.ItemSpacer(ColumnScopes.instance, composerImpl)
                        composerImpl.q(false)
                    }
                    composerImpl.q(true)
                    composerImpl.q(false)
                } else {
                    composerImpl.U()
                }
                return unit
            }

            2 -> {
                val scope = o as f2.c_2
                val index = (o1 as Number).toInt()
                val composer = o2 as g3.l_2
                val changed = (o3 as Number).toInt()
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = changed or (if ((composer as i0_2).g(scope)) 4 else 2)
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if ((composer as i0_2).e(index)) 32 else 16)
                }
                val shouldUpdate = (dirty and 0x93) != 146
                val skipFlag = dirty and 1
                val composerImpl = composer as i0_2
                if (composerImpl.R(skipFlag, shouldUpdate)) {
                    // Kind 2 builds no background column. The whole row is a DraggableItem keyed
                    // by extra invoked with (index, item), and its content is FolderItemContent2
                    // built from index, item and host. The flag argument keeps dirty's bits 0x2 to
                    // 0x8 and ORs in a constant.
                    val item = items[index]
                    composerImpl.b0(-1309825144)
                    DraggableItems.DraggableItem(
                        scope, state as ns0.e0_2, (extra as ItemKeyProvider).invoke(index, item), null, false, null,
                        q3.ComposableLambdas.rememberComposableLambda(1478057149, FolderItemContent2(index, item, host as List<*>), composerImpl),
                        composerImpl, (dirty and 0xe) or 0x180000
                    )
                    composerImpl.q(false)
                } else {
                    composerImpl.U()
                }
                return unit
            }

            3 -> {
                val scope = o as f2.c_2
                val index = (o1 as Number).toInt()
                val composer = o2 as g3.l_2
                val changed = (o3 as Number).toInt()
                // In kind 3, state is the ContactPickerFragment that the click action receives,
                // and extra is a k2_2 whose value is read as a Boolean.
                val fragment = state as ContactPickerFragment
                val loadingState = extra as k2_2<*>
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = changed or (if ((composer as i0_2).g(scope)) 4 else 2)
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if ((composer as i0_2).e(index)) 32 else 16)
                }
                val shouldUpdate = (dirty and 0x93) != 146
                val composerImpl = composer as i0_2
                if (composerImpl.R(dirty and 1, shouldUpdate)) {
                    val item = items[index]
                    composerImpl.b0(-1769070815)
                    composerImpl.b0(962902064)
                    val background = (composerImpl.k(ThemeSelector.localColors) as ColorScheme).itemBackground
                    composerImpl.q(false)
                    val modifier = w3.l_2.b
                    val rowModifier = f2.c_2.a(scope, foundation.ModifierExtensions.background(modifier, background, rectangleShape))
                    val measurePolicy = ColumnMeasurePolicies.columnMeasurePolicy(d2.d_2.e, w3.b_2.H0, composerImpl, 0)
                    val compositeKeyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.m()
                    val materializedModifier = w3.ComposedModifiers.materialize(composerImpl, rowModifier)
                    composerImpl.f0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.p0()
                    }
                    g3.r_2.E(composerImpl, measurePolicy, setMeasurePolicy)
                    g3.r_2.E(composerImpl, localMap, setCompositionLocals)
                    g3.r_2.E(composerImpl, compositeKeyHash, setCompositeKeyHash)
                    g3.r_2.z(composerImpl)
                    g3.r_2.E(composerImpl, materializedModifier, setModifier)
                    val contact = item as Contact
                    composerImpl.b0(-669325470)
                    // The headline, supporting and leading slots all come from ContentLambda over
                    // the same contact. They differ only in the second argument: 0, 1 and 2.
                    val headline = q3.ComposableLambdas.rememberComposableLambda(645308560, ContentLambda(contact, 0), composerImpl)
                    val supporting = q3.ComposableLambdas.rememberComposableLambda(-1070290031, ContentLambda(contact, 1), composerImpl)
                    val leading = q3.ComposableLambdas.rememberComposableLambda(1509078674, ContentLambda(contact, 2), composerImpl)
                    // Both the SlotItem enabled flag and the clickable flag are the negation of
                    // extra's value. A true value turns both off, and a null value throws at the
                    // Boolean cast.
                    val enabled = !(loadingState.value as Boolean)
                    val clickEnabled = !(loadingState.value as Boolean)
                    // The click action follows the same reuse rule as kind 0, keyed here on
                    // i(fragment) and i(contact). A new ActionRunner is created only when one of
                    // those checks passes or O() returns g3.k_2.a.
                    val clickChanged = composerImpl.i(fragment) or composerImpl.i(contact)
                    var onClick = composerImpl.O()
                    if (clickChanged || onClick === g3.k_2.a) {
                        onClick = ActionRunner(11, fragment, contact)
                        composerImpl.m0(onClick)
                    }
                    SettingsListItems.SlotItem(
                        null, headline, supporting, leading, null, false, 0.0f, 0.0f, null, null, enabled, false,
                        foundation.ModifierExtensions.clickable(modifier, clickEnabled, null, onClick as uk0.a_2<Unit>, 14), composerImpl, 3504, 0, 3057
                    )
                    composerImpl.q(false)
                    // The divider is decided by host's size, using the 72f first value. The last
                    // index of host gets the spacer.
                    if (index < (host as List<*>).size - 1) {
                        composerImpl.b0(-922359141)
                        ComponentsKt.ListDivider(d2.d_2.F(modifier, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl, 0, 2)
                        composerImpl.q(false)
                    } else {
                        composerImpl.b0(-922205102)
                        ComponentsKt.ItemSpacer(ColumnScopes.instance, composerImpl)
                        composerImpl.q(false)
                    }
                    composerImpl.q(true)
                    composerImpl.q(false)
                } else {
                    composerImpl.U()
                }
                return unit
            }

            4 -> {
                val scope = o as f2.c_2
                val index = (o1 as Number).toInt()
                val composer = o2 as g3.l_2
                val changed = (o3 as Number).toInt()
                val fragment = host as CoordinateSystemChooserFragment
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = (if ((composer as i0_2).g(scope)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    // The index test is written the other way round here, giving 16 when e is
                    // false and 32 when it is true. The result is the same as in the other
                    // branches.
                    dirty = dirty or (if (!(composer as i0_2).e(index)) 16 else 32)
                }
                val shouldUpdate = (dirty and 0x93) != 146
                val composerImpl = composer as i0_2
                if (composerImpl.R(dirty and 1, shouldUpdate)) {
                    val item = items[index]
                    composerImpl.b0(-1769070815)
                    composerImpl.b0(962902064)
                    val background = (composerImpl.k(ThemeSelector.localColors) as ColorScheme).itemBackground
                    composerImpl.q(false)
                    val modifier = w3.l_2.b
                    val rowModifier = f2.c_2.a(scope, foundation.ModifierExtensions.background(modifier, background, rectangleShape))
                    val measurePolicy = ColumnMeasurePolicies.columnMeasurePolicy(d2.d_2.e, w3.b_2.H0, composerImpl, 0)
                    val compositeKeyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.m()
                    val materializedModifier = w3.ComposedModifiers.materialize(composerImpl, rowModifier)
                    composerImpl.f0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.p0()
                    }
                    g3.r_2.E(composerImpl, measurePolicy, setMeasurePolicy)
                    g3.r_2.E(composerImpl, localMap, setCompositionLocals)
                    g3.r_2.E(composerImpl, compositeKeyHash, setCompositeKeyHash)
                    g3.r_2.z(composerImpl)
                    g3.r_2.E(composerImpl, materializedModifier, setModifier)
                    val entry = item as CoordinateFormat
                    composerImpl.b0(1343291766)
                    // Entries are Header2 or SystemInfo. A Header2 becomes a SLIM list header, and
                    // any other type reaches the throw below.
                    if (entry is Header2) {
                        composerImpl.b0(1343278962)
                        val header = AnnotatedText(entry.title, null, 0L, 0L, null, 254)
                        val headerModifier = d2.d_2.D(modifier, 16.0f, 0.0f, 2)
                        ComponentsKt.ListHeader(header, HeaderStyle.SLIM, headerModifier, composerImpl, 3464, 2)
                        composerImpl.q(false)
                    } else {
                        if (entry !is SystemInfo) {
                            throw j4.SharedCode.noWhenBranchMatched(composerImpl, 736068653, false)
                        }
                        composerImpl.b0(1343741668)
                        val systemInfo = entry
                        val system = systemInfo.system
                        val selected: Boolean
                        // A row is selected when system.id equals state's value converted to an
                        // Int. A null state value throws at the Number cast.
                        if (system.id == ((state as k2_2<*>).value as Number).toInt()) {
                            selected = true
                        } else {
                            selected = false
                        }
                        val headline = q3.ComposableLambdas.rememberComposableLambda(518922752, UiLambda(system, 4), composerImpl)
                        var description: String? = systemInfo.description
                        // When Z0 returns true for the description, no supporting slot is built.
                        // Both arms still open and close their own b0 group, and that pairing
                        // should be kept if either arm changes.
                        if (qn0.o_2.Z0(description)) {
                            description = null
                        }
                        val supporting: q3.d_2?
                        if (description == null) {
                            composerImpl.b0(1344092742)
                            composerImpl.q(false)
                            supporting = null
                        } else {
                            composerImpl.b0(1344092743)
                            supporting = q3.ComposableLambdas.rememberComposableLambda(90732682, CrsContentLambda(description, 0), composerImpl)
                            composerImpl.q(false)
                        }
                        val trailing: q3.d_2?
                        if (!selected && !systemInfo.hasTrailingAction) {
                            composerImpl.b0(1345840430)
                            composerImpl.q(false)
                            trailing = null
                        } else {
                            composerImpl.b0(1344256795)
                            trailing = q3.ComposableLambdas.rememberComposableLambda(834564514, ItemRowContent(selected, systemInfo, fragment, system), composerImpl)
                            composerImpl.q(false)
                        }
                        val clickChanged = composerImpl.i(fragment) or composerImpl.i(system)
                        var onClick = composerImpl.O()
                        if (clickChanged || onClick === g3.k_2.a) {
                            // RequestResultAction is rebuilt under the same reuse rule as the
                            // other click actions, keyed on the fragment and the system.
                            onClick = RequestResultAction(fragment, system, 1)
                            composerImpl.m0(onClick)
                        }
                        SettingsListItems.SlotItem(
                            null, headline, supporting, null, trailing, false, 4.0f, 0.0f, null, null, false, false,
                            foundation.ModifierExtensions.clickable(modifier, false, null, onClick as uk0.a_2<Unit>, 15), composerImpl, 48, 0, 4009
                        )
                        composerImpl.q(false)
                    }
                    composerImpl.q(false)
                    // A divider appears only when this entry and the entry at index + 1 in extra's
                    // list value are both SystemInfo. A Header2 on either side, or a null
                    // lookahead, gives the spacer. This is how a group of systems ends before the
                    // next header.
                    if (entry is SystemInfo
                        && fk0.q_2.N0(index + 1, (extra as k2_2<*>).value as List<*>) is SystemInfo
                    ) {
                        composerImpl.b0(-922359141)
                        ComponentsKt.ListDivider(d2.d_2.F(modifier, 16.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl, 0, 2)
                        composerImpl.q(false)
                    } else {
                        composerImpl.b0(-922205102)
                        ComponentsKt.ItemSpacer(ColumnScopes.instance, composerImpl)
                        composerImpl.q(false)
                    }
                    composerImpl.q(true)
                    composerImpl.q(false)
                } else {
                    composerImpl.U()
                }
                return unit
            }

            5 -> {
                val scope = o as f2.c_2
                val index = (o1 as Number).toInt()
                val composer = o2 as g3.l_2
                val changed = (o3 as Number).toInt()
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = (if ((composer as i0_2).g(scope)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (!(composer as i0_2).e(index)) 16 else 32)
                }
                val shouldUpdate = (dirty and 0x93) != 146
                val composerImpl = composer as i0_2
                if (composerImpl.R(dirty and 1, shouldUpdate)) {
                    val item = items[index]
                    composerImpl.b0(-1769070815)
                    composerImpl.b0(962902064)
                    val background = (composerImpl.k(ThemeSelector.localColors) as ColorScheme).itemBackground
                    composerImpl.q(false)
                    val modifier = w3.l_2.b
                    val rowModifier = f2.c_2.a(scope, foundation.ModifierExtensions.background(modifier, background, rectangleShape))
                    val measurePolicy = ColumnMeasurePolicies.columnMeasurePolicy(d2.d_2.e, w3.b_2.H0, composerImpl, 0)
                    val compositeKeyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.m()
                    val materializedModifier = w3.ComposedModifiers.materialize(composerImpl, rowModifier)
                    composerImpl.f0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.p0()
                    }
                    g3.r_2.E(composerImpl, measurePolicy, setMeasurePolicy)
                    g3.r_2.E(composerImpl, localMap, setCompositionLocals)
                    g3.r_2.E(composerImpl, compositeKeyHash, setCompositeKeyHash)
                    g3.r_2.z(composerImpl)
                    g3.r_2.E(composerImpl, materializedModifier, setModifier)
                    // Items are Files drawn by state's FileRow together with extra's String value.
                    // A null value fails the cast to String.
                    val file = item as File
                    composerImpl.b0(-696436248)
                    (state as GeoNamesSearchFragment).FileRow(file, (extra as k2_2<*>).value as String, composerImpl, 0)
                    composerImpl.q(false)
                    // As in kind 3, host's size decides between the 72f divider and the spacer.
                    // The last index gets the spacer.
                    if (index < (host as List<*>).size - 1) {
                        composerImpl.b0(-922359141)
                        ComponentsKt.ListDivider(d2.d_2.F(modifier, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl, 0, 2)
                        composerImpl.q(false)
                    } else {
                        composerImpl.b0(-922205102)
                        ComponentsKt.ItemSpacer(ColumnScopes.instance, composerImpl)
                        composerImpl.q(false)
                    }
                    composerImpl.q(true)
                    composerImpl.q(false)
                } else {
                    composerImpl.U()
                }
                return unit
            }

            6 -> {
                val scope = o as f2.c_2
                val index = (o1 as Number).toInt()
                val composer = o2 as g3.l_2
                val changed = (o3 as Number).toInt()
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = changed or (if ((composer as i0_2).g(scope)) 4 else 2)
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if ((composer as i0_2).e(index)) 32 else 16)
                }
                val shouldUpdate = (dirty and 0x93) != 146
                val composerImpl = composer as i0_2
                if (composerImpl.R(dirty and 1, shouldUpdate)) {
                    val item = items[index]
                    composerImpl.b0(-1769070815)
                    composerImpl.b0(962902064)
                    val background = (composerImpl.k(ThemeSelector.localColors) as ColorScheme).itemBackground
                    composerImpl.q(false)
                    val modifier = w3.l_2.b
                    val rowModifier = f2.c_2.a(scope, foundation.ModifierExtensions.background(modifier, background, rectangleShape))
                    val measurePolicy = ColumnMeasurePolicies.columnMeasurePolicy(d2.d_2.e, w3.b_2.H0, composerImpl, 0)
                    val compositeKeyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.m()
                    val materializedModifier = w3.ComposedModifiers.materialize(composerImpl, rowModifier)
                    composerImpl.f0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.p0()
                    }
                    g3.r_2.E(composerImpl, measurePolicy, setMeasurePolicy)
                    g3.r_2.E(composerImpl, localMap, setCompositionLocals)
                    g3.r_2.E(composerImpl, compositeKeyHash, setCompositeKeyHash)
                    g3.r_2.z(composerImpl)
                    g3.r_2.E(composerImpl, materializedModifier, setModifier)
                    val entry = item as ActionsMenuEntry
                    composerImpl.b0(1045224990)
                    // The branch switches on the ordinal of entry.type. Ordinals 0 and 1 draw a
                    // sub-header from entry.title, ordinal 2 draws the host's ActionRow, and any
                    // other ordinal throws.
                    val ordinal = entry.type.ordinal
                    if (ordinal != 0 && ordinal != 1) {
                        if (ordinal != 2) {
                            throw j4.SharedCode.noWhenBranchMatched(composerImpl, 2111926917, false)
                        }
                        composerImpl.b0(1045579877)
                        val fragment = host as ActionsMenuFragment
                        val id = entry.id
                        // ActionRow's flag is true exactly when state's list contains the entry
                        // id. Each row checks the list again with contains.
                        fragment.ActionRow(id, (state as SnapshotStateList<Long>).contains(id), composerImpl, 0)
                        composerImpl.q(false)
                    } else {
                        composerImpl.b0(1045353019)
                        ComponentsKt.ListSubHeader(
                            AnnotatedText(entry.title, null, 0L, 0L, null, 254), null, null, composerImpl, 8, 14
                        )
                        composerImpl.q(false)
                    }
                    composerImpl.q(false)
                    // A SUB_HEADER entry always gets the spacer. Any other entry gets a divider
                    // only when the entry at index + 1 in extra has type ACTION. A null lookahead
                    // compares null with ACTION and so gets the spacer.
                    if (entry.type != ActionsMenuEntryType.SUB_HEADER) {
                        val nextEntry = fk0.q_2.N0(index + 1, extra as ArrayList<*>) as ActionsMenuEntry?
                        if ((if (nextEntry != null) nextEntry.type else null) == ActionsMenuEntryType.ACTION) {
                            composerImpl.b0(-922359141)
                            ComponentsKt.ListDivider(d2.d_2.F(modifier, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl, 0, 2)
                            composerImpl.q(false)
                        } else {
                            composerImpl.b0(-922205102)
                            ComponentsKt.ItemSpacer(ColumnScopes.instance, composerImpl)
                            composerImpl.q(false)
                        }
                    } else {
                        composerImpl.b0(-922205102)
                        ComponentsKt.ItemSpacer(ColumnScopes.instance, composerImpl)
                        composerImpl.q(false)
                    }
                    composerImpl.q(true)
                    composerImpl.q(false)
                } else {
                    composerImpl.U()
                }
                return unit
            }

            7 -> {
                val scope = o as f2.c_2
                var index = (o1 as Number).toInt()
                val composer = o2 as g3.l_2
                val changed = (o3 as Number).toInt()
                val list = host as List<*>
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = changed or (if ((composer as i0_2).g(scope)) 4 else 2)
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if ((composer as i0_2).e(index)) 32 else 16)
                }
                val shouldUpdate = (dirty and 0x93) != 146
                val composerImpl = composer as i0_2
                // Kind 7 builds no background column and has no f0/q(true) pair. The header or
                // ParamsItem is placed directly, using a modifier combined with scope through
                // f2.c_2.a.
                if (composerImpl.R(dirty and 1, shouldUpdate)) {
                    val params = items[index] as ListItemParams
                    composerImpl.b0(700557342)
                    val isHeader = params.isHeader()
                    val modifier = w3.l_2.b
                    if (isHeader) {
                        composerImpl.b0(700565680)
                        // The row at index 0 uses HeaderStyle.TOP_8 for its header, and headers at
                        // any later index use TOP_16.
                        ComponentsKt.ListHeader(
                            params.header, if (index == 0) HeaderStyle.TOP_8 else HeaderStyle.TOP_16,
                            f2.c_2.a(scope, d2.d_2.D(modifier, 16.0f, 0.0f, 2)), composerImpl, 8, 2
                        )
                        composerImpl.q(false)
                    } else {
                        composerImpl.b0(700866225)
                        // ParamsItem receives the params, state cast to IllustrationLayout and
                        // extra cast to uk0.k_2.
                        SettingsListItems.ParamsItem(
                            params, state as IllustrationLayout, null, extra as uk0.k_2<*, *>,
                            f2.c_2.a(scope, modifier), composerImpl, 8, 4
                        )
                        composerImpl.q(false)
                    }
                    // divider only between two consecutive non-header items
                    if (index < fk0.r_2.D(list) && !params.isHeader()) {
                        // index is incremented only after the D(list) comparison passes and the
                        // current row is not a header. The header test then reads list at the new
                        // position, and index is not used again afterwards.
                        index++
                        if (!(list[index] as ListItemParams).isHeader()) {
                            composerImpl.b0(701158927)
                            var hasIcon = false
                            // hasIcon is true as soon as any entry in host has a non-null icon, so
                            // every ItemDivider in the list gets the same flag. The scan runs
                            // again for each row that reaches this point.
                            for (entry in list) {
                                if ((entry as ListItemParams).icon != null) {
                                    hasIcon = true
                                    break
                                }
                            }
                            ComponentsKt.ItemDivider(hasIcon, composerImpl, 0, 0)
                            composerImpl.q(false)
                        } else {
                            composerImpl.b0(701233885)
                            composerImpl.q(false)
                        }
                    } else {
                        // Both non-divider paths open and close an empty group under the same key
                        // as the path above, so the group count matches whichever branch runs.
                        composerImpl.b0(701233885)
                        composerImpl.q(false)
                    }
                    composerImpl.q(false)
                } else {
                    composerImpl.U()
                }
                return unit
            }

            // Kind 8 is handled in renderLanguageItem, which repeats the column setup with its own
            // casts of items, host, state and extra.
            8 -> return renderLanguageItem(o, o1, o2, o3)

            else -> {
                val scope = o as f2.c_2
                val index = (o1 as Number).toInt()
                val composer = o2 as g3.l_2
                val changed = (o3 as Number).toInt()
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = changed or (if ((composer as i0_2).g(scope)) 4 else 2)
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    // The index test is written the other way round here as well. The dirty mask
                    // still gets 32 when e is true and 16 when it is false.
                    dirty = dirty or (if (!(composer as i0_2).e(index)) 16 else 32)
                }
                val shouldUpdate = (dirty and 0x93) != 146
                val skipFlag = dirty and 1
                val composerImpl = composer as i0_2
                if (composerImpl.R(skipFlag, shouldUpdate)) {
                    val item = items[index]
                    composerImpl.b0(-1769070815)
                    composerImpl.b0(962902064)
                    val background = (composerImpl.k(ThemeSelector.localColors) as ColorScheme).itemBackground
                    composerImpl.q(false)
                    val modifier = w3.l_2.b
                    val rowModifier = f2.c_2.a(scope, foundation.ModifierExtensions.background(modifier, background, rectangleShape))
                    val measurePolicy = ColumnMeasurePolicies.columnMeasurePolicy(d2.d_2.e, w3.b_2.H0, composerImpl, 0)
                    val compositeKeyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.m()
                    val materializedModifier = w3.ComposedModifiers.materialize(composerImpl, rowModifier)
                    composerImpl.f0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.p0()
                    }
                    g3.r_2.E(composerImpl, measurePolicy, setMeasurePolicy)
                    g3.r_2.E(composerImpl, localMap, setCompositionLocals)
                    g3.r_2.E(composerImpl, compositeKeyHash, setCompositeKeyHash)
                    g3.r_2.z(composerImpl)
                    g3.r_2.E(composerImpl, materializedModifier, setModifier)
                    // Items are StoreDataItem. A trailing slot is built only when
                    // StoreItemChecks.hasAction is true, wrapping LocusComposeContent over state,
                    // the item and extra cast to CheckForUpdatesFragment. Otherwise trailing stays
                    // null inside an empty group.
                    val storeItem = item as StoreDataItem
                    composerImpl.b0(252877538)
                    val trailing: q3.d_2?
                    if (StoreItemChecks.hasAction(storeItem)) {
                        composerImpl.b0(253076309)
                        trailing = q3.ComposableLambdas.rememberComposableLambda(
                            -1167796413,
                            LocusComposeContent(0, state as k2_2<*>, storeItem, extra as CheckForUpdatesFragment),
                            composerImpl
                        )
                        composerImpl.q(false)
                    } else {
                        composerImpl.b0(254337450)
                        composerImpl.q(false)
                        trailing = null
                    }
                    // ItemRow receives the item, false, the trailing slot (or null) and 4.0f.
                    StoreItemHelper.ItemRow(storeItem, false, trailing, 4.0f, composerImpl, 432)
                    composerImpl.q(false)
                    // A divider with the 72f first value is drawn while index is below D(host).
                    // Any other index gets the spacer.
                    if (index < fk0.r_2.D(host as List<*>)) {
                        composerImpl.b0(-922359141)
                        ComponentsKt.ListDivider(d2.d_2.F(modifier, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl, 0, 2)
                        composerImpl.q(false)
                    } else {
                        composerImpl.b0(-922205102)
                        ComponentsKt.ItemSpacer(ColumnScopes.instance, composerImpl)
                        composerImpl.q(false)
                    }
                    composerImpl.q(true)
                    composerImpl.q(false)
                } else {
                    composerImpl.U()
                }
                return unit
            }
        }
    }
}
