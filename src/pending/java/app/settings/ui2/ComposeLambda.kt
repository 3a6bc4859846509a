/*
 * Adapts many small pieces of app behaviour to a single two-argument function type. Each instance
 * pairs one captured object with an integer kind, and the kind picks which branch of invoke runs
 * and how the captured object and the two arguments are cast. Most branches are Compose content
 * lambdas that take a Composer and a changed-flags Int and draw a label, avatar or button. Others
 * react to snapshot change sets or node release, forward window insets, rank or test values, run
 * menu actions, or build option lists. Nothing is shared between instances beyond what each
 * captured target holds.
 */
package app.settings.ui2

import actions.ActionLambda
import app.dispatch6.ActivityContext
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.RectF
import androidx.collection.MutableScatterSet
import androidx.collection.ScatterSet
import androidx.collection.mutableScatterSetOf
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.ComposeNodeLifecycleCallback
import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.RememberObserverHolder
import androidx.compose.runtime.collection.ScatterSetWrapper
import androidx.compose.runtime.snapshots.ReaderKind
import androidx.compose.runtime.snapshots.StateObjectImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toComposeRect
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowInsetsCompat
import androidx.paging.HintHandler
import androidx.paging.LoadType
import androidx.paging.ViewportHint
import androidx.paging.shouldPrioritizeOver
import attachments.OptionalItemLambda
import app.locus.util2.ClipboardHelper
import com.dradenia.android.library.attachments.data.BaseAttachment
import com.dradenia.android.library.ntrip.service.model.NtripCasterParams
import com.dradenia.locus.basic.features.brisaria.BrisariaAttachment
import com.dradenia.locus.basic.settings.trackRec.`PrefsTrackRecMap$getPrefPreferredFolder$1`
import com.dradenia.locus.settings.values.PrefNavigationSource
import app.poi.PoiMapSession
import components.ActionIconButton
import components.AppButton
import components.AppText
import app.ui6.Avatar
import app.ui6.ButtonStyle
import components.DialogButton
import components.ImageContent
import components.MapSource
import app.ui6.OptionalItem
import app.ui6.ResourceImage
import routeplanner.DispatchLambda
import app.colorpicker.ChannelSpec
import app.colorpicker.ColorPickerFragment
import editor.ColorPickerTarget
import editor.EditorLambda
import app.geocaching.hint.GcHintDialogFragment
import headers.ComposeLambdaTarget
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import licenses.LicenseBuilder
import locus.api.objects.geocaching.GeocachingLog
import weltatra.android.locus.R
import permission.PermissionRequest
import prefs.PrefValue
import properties.PropertyPage
import screens.ComposeLambdaRoot
import app.bluetooth3.SensorValue
import app.locus.rootdir.RootDir
import app.core.ItemSyncStore
import app.db2.WaypointTable
import trackedit.ManagerLambda
import ntrip.ui.NtripManagerFragment
import trackedit.TrackEditLambda
import trackedit.TrackEditorViewModel
import bridemex.BrideMexFragment
import app.context.BrowserRegistry
import app.context.FormatUtils
import app.context.ResourceUtils
import app.ui4.ViewHelper
import app.geo.intent.WaypointActions

/**
 * Two-argument function whose body is selected by [kind], working on the captured [target].
 */
class ComposeLambdaUnbuiltCases(
    val target: Any?,
    val kind: Int
) : (Any?, Any?) -> Any? {

    /**
     * Runs the branch for kind and returns its value: Unit for most kinds, a Boolean for kind 8,
     * an Int for kind 22 and a List for kind 24. Each branch casts target and the arguments to
     * fixed types, so a kind paired with the wrong target or argument types throws
     * ClassCastException. Any kind outside 0..28 goes to the final branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
                // Kinds 0, 12, 14, 20, 21 and 28 differ only in where the text shown by AppText
                // comes from.
                0 -> {
                    val pref: PrefValue = target as PrefNavigationSource
                    val composer = p1 as Composer
                    val changed = p2 as Int
                    // In Compose's changed flags, bit 0 forces execution, and a value of 2 in the
                    // low two bits allows skipping. For example, changed = 2 passes false, so the
                    // composer may skip; changed = 3 passes true and also forces a run. When
                    // nothing needs to run, skipToGroupEnd keeps the slot table aligned by jumping
                    // past this group.
                    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                        AppText(pref.title(), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                            false, null, composer, 8, 0, 524286)
                    } else {
                        composer.skipToGroupEnd()
                    }
                    Unit
                }

                // Renders an icon button whose click action is built from the captured page.
                1 -> {
                    val a = target as PropertyPage
                    val composer = p1 as Composer
                    val changed = p2 as Int
                    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                        val pageChanged = composer.changed(a)
                        // rememberedValue returns Composer.Empty on the first composition. The
                        // lambda is then created once and reused until the page instance compares
                        // as changed, so ActionIconButton keeps receiving the same onClick object
                        // across recompositions.
                        var onClick = composer.rememberedValue()
                        if (pageChanged || onClick === Composer.Empty) {
                            onClick = ActionLambda(a, 3)
                            composer.updateRememberedValue(onClick)
                        }
                        ActionIconButton(null, 0L, 0L, null, onClick as () -> Unit, composer, 0, 31)
                    } else {
                        composer.skipToGroupEnd()
                    }
                    Unit
                }

                2 -> {
                    // The target may be null here. In that case the avatar falls back to a fixed
                    // drawable instead of the target's icon.
                    val a = target as ComposeLambdaTarget?
                    val composer = p1 as Composer
                    val changed = p2 as Int
                    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                        Avatar(if (a != null) a.icon else ResourceImage(R.drawable.var_empty), null, null, null, null,
                            composer, 0, 30)
                    } else {
                        composer.skipToGroupEnd()
                    }
                    Unit
                }

                3 -> {
                    val a = target as SensorValue
                    val composer = p1 as Composer
                    val changed = p2 as Int
                    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                        // label stays null unless the callback given to read has set it by the
                        // time AppText runs. A null label shows the unknown string.
                        var label: MapSource? = null
                        SensorValue.read(a) {
                            label = it
                        }
                        AppText(label ?: MapSource(R.string.unknown), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, null, false, null, composer, 8, 0, 524286)
                    } else {
                        composer.skipToGroupEnd()
                    }
                    Unit
                }

                // Handles one released instance and ignores p1. An instance that matches more than
                // one of the three type checks gets every matching treatment, in this order.
                4 -> {
                    val dispatcher = target as PoiMapSession
                    val instance = p2
                    if (instance is ComposeNodeLifecycleCallback) {
                        // The set is created only when it is first needed and is stored back on
                        // the session, so later calls add to the same set. A duplicate add has no
                        // effect because it is a set.
                        val releasing = dispatcher.h as MutableScatterSet<Any>?
                            ?: mutableScatterSetOf<Any>().also { dispatcher.h = it }
                        releasing += instance
                        (dispatcher.f as h3.e_2).b(instance)
                    }
                    if (instance is RememberObserverHolder) {
                        dispatcher.g(instance)
                    }
                    if (instance is RecomposeScopeImpl) {
                        instance.release()
                    }
                    Unit
                }

                // Applies a set of changed objects: the elements of a.d are visited under the lock
                // a.b, and the visiting lambda may store a list of channels in pending.
                5 -> {
                    val a = target as g3.y0_2
                    val changedSet = p1 as Set<*>
                    // An ObjectRef is used so the lambda passed to forEach can write the list back
                    // where this branch can read it after the loop.
                    val pending = Ref.ObjectRef<List<SendChannel<Unit>>?>()
                    synchronized(a.b) {
                        val action = DispatchLambda(13, changedSet, a, pending)
                        (a.d as ScatterSet<Any?>).forEach(action as (Any?) -> Unit)
                        val waiting = pending.element
                        if (waiting != null) {
                            // trySend never suspends, so signalling inside the synchronized block
                            // cannot block on a full channel. A failed send is dropped.
                            for (i in 0 until waiting.size) {
                                waiting[i].trySend(Unit)
                            }
                        }
                    }
                    Unit
                }

                // Records which changed snapshot objects the recomposer must treat as invalid.
                6 -> {
                    val a = target as Recomposer
                    val changedSet = p1 as Set<*>
                    var continuation: CancellableContinuation<Unit>? = null
                    synchronized(a.stateLock) {
                        // Recomposer.State orders its entries with the shut-down and inactive
                        // states below Idle. Changes that arrive in those states are ignored and
                        // no continuation is derived.
                        if (a._state.value >= Recomposer.State.Idle) {
                            val invalidations: MutableScatterSet<Any> = a.snapshotInvalidations
                            // Both loops apply the same filter. The ScatterSetWrapper case walks
                            // the backing scatter set directly instead of going through the
                            // generic Set iterator.
                            if (changedSet is ScatterSetWrapper<*>) {
                                changedSet.set.forEach {
                                    // A state object that was not read during composition cannot
                                    // affect it, so it is left out. Objects that are not
                                    // StateObjectImpl are always kept.
                                    if (it !is StateObjectImpl || it.isReadIn(ReaderKind.Composition))
                                        invalidations.add(it)
                                }
                            } else {
                                for (it in changedSet) {
                                    if (it is StateObjectImpl && !it.isReadIn(ReaderKind.Composition)) {
                                        continue
                                    }
                                    invalidations.add(it)
                                }
                            }
                            // deriveStateLocked must be called while holding stateLock. The
                            // continuation it may return is resumed only after the synchronized
                            // block ends, so resumed work never runs under the lock.
                            continuation = a.deriveStateLocked()
                        }
                    }
                    continuation?.resume(Unit)
                    Unit
                }

                // Decides under the lock a.b whether the change set concerns this object, and if
                // so picks the channel a.h.
                7 -> {
                    val a = target as g3.w1_2
                    val changedSet = p1 as Set<*>
                    var channel: SendChannel<Unit>? = null
                    synchronized(a.b) {
                        val tracked = a.f as MutableScatterSet<Any?>?
                        if (tracked == null) {
                            if (fk0.q_2.C0(changedSet, a.d)) {
                                channel = a.h
                            }
                        } else if (tracked.any { changedSet.contains(it) }) {
                            channel = a.h
                        }
                    }
                    // The signal is sent after the lock is released. It is a no-op when neither
                    // test matched.
                    channel?.trySend(Unit)
                    Unit
                }

                // Compares two RectF values after converting them to Compose Rects, and returns
                // the Boolean result of the when expression.
                8 -> {
                    val a = target as fp0.n_2
                    val bounds = (p1 as RectF).toComposeRect()
                    val other = (p2 as RectF).toComposeRect()
                    // A value of 5 asks whether the rectangles overlap; touching edges do not
                    // count, so (0,0,10,10) and (10,0,20,10) give false. Any other value asks
                    // whether other contains the centre of bounds. Compose's contains excludes the
                    // right and bottom edges, so bounds (0,0,10,10) has centre (5,5), which lies
                    // inside (4,4,6,6) but not inside (0,0,5,5).
                    when (a.a) {
                        5 -> bounds.overlaps(other)
                        else -> other.contains(bounds.center)
                    }
                }

                9 -> {
                    // Forwards each insets value into the producer's channel and ignores p1. If
                    // the channel is full or closed, trySend fails and the value is lost.
                    val a = target as ProducerScope<WindowInsetsCompat>
                    a.trySend(p2 as WindowInsetsCompat)
                    Unit
                }

                // Shows a dialog close button bound to the captured fragment. No onClick is passed
                // here.
                10 -> {
                    val a = target as BrideMexFragment
                    val composer = p1 as Composer
                    val changed = p2 as Int
                    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                        DialogButton(a, MapSource(R.string.close), false, null, composer, 64, 12)
                    } else {
                        composer.skipToGroupEnd()
                    }
                    Unit
                }

                11 -> {
                    // The target is used through PrefValue, so summary comes from that type.
                    val a: PrefValue = target as `PrefsTrackRecMap$getPrefPreferredFolder$1`
                    val composer = p1 as Composer
                    val changed = p2 as Int
                    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                        val summary = a.summary(true)
                        // The null and non-null cases open replace groups with different keys.
                        // This way Compose sees a structural change when the summary appears or
                        // disappears, rather than reusing the AppText slots. Both paths share the
                        // endReplaceGroup below, which must always be reached.
                        if (summary == null) {
                            composer.startReplaceGroup(98347211)
                        } else {
                            composer.startReplaceGroup(98347212)
                            AppText(summary, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                                false, null, composer, 8, 0, 524286)
                        }
                        composer.endReplaceGroup()
                    } else {
                        composer.skipToGroupEnd()
                    }
                    Unit
                }

                12 -> {
                    val a = target as ChannelSpec
                    val composer = p1 as Composer
                    val changed = p2 as Int
                    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                        AppText(MapSource(a.name), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            null, false, null, composer, 8, 0, 524286)
                    } else {
                        composer.skipToGroupEnd()
                    }
                    Unit
                }

                // Cancel button for the colour picker. The remembered click lambda is rebuilt only
                // when the fragment compares as changed.
                13 -> {
                    val a = target as ColorPickerFragment
                    val composer = p1 as Composer
                    val changed = p2 as Int
                    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                        val text = MapSource(R.string.cancel)
                        val fragmentChanged = composer.changed(a)
                        var onClick = composer.rememberedValue()
                        if (fragmentChanged || onClick === Composer.Empty) {
                            onClick = EditorLambda(a, 0)
                            composer.updateRememberedValue(onClick)
                        }
                        DialogButton(a, text, false, onClick as () -> Unit, composer, 64, 4)
                    } else {
                        composer.skipToGroupEnd()
                    }
                    Unit
                }

                14 -> {
                    val a = target as ColorPickerTarget
                    val composer = p1 as Composer
                    val changed = p2 as Int
                    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                        // asTitle is applied to the text source before AppText receives it.
                        AppText(MapSource(a.titleRes).asTitle(), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false,
                            0, 0, null, null, false, null, composer, 8, 0, 524286)
                    } else {
                        composer.skipToGroupEnd()
                    }
                    Unit
                }

                // p1 and p2 are both Long ids. Nothing happens unless the first id passes
                // isValidId.
                15 -> {
                    val a = (target as ItemSyncStore).table as WaypointTable
                    val id = p1 as Long
                    val otherId = p2 as Long
                    if (WaypointActions.isValidId(id)) {
                        // move runs before refresh, so the refresh sees the moved state of the
                        // first id.
                        WaypointActions.move(a, id, otherId)
                        WaypointActions.refresh(a, id)
                    }
                    Unit
                }

                // p2 is the selected menu index. 0 decodes the hint, 1 copies it and 2 shares it,
                // and each of these closes with close(true). Any other index does nothing and
                // leaves the menu open.
                16 -> {
                    val a = target as GcHintDialogFragment
                    when (p2 as Int) {
                        0 -> {
                            a.decodeHint()
                            a.fam.close(true)
                        }

                        1 -> {
                            // hintText!! throws NullPointerException when the hint text is null.
                            ClipboardHelper.copy(a.requireActivityContext(), a.hintText!!)
                            a.fam.close(true)
                        }

                        2 -> {
                            BrowserRegistry.intents.shareText(a.requireActivityContext(), a.hintText!!)
                            a.fam.close(true)
                        }
                    }
                    Unit
                }

                // Opens a web page for the attachment. The URL is the fixed prefix followed by
                // photoKey, appended without any encoding.
                17 -> {
                    val a = target as BrisariaAttachment
                    BrowserRegistry.intents.openUrl(
                        p1 as ActivityContext,
                        "https://www.brisaria.com/app/?focus=photo&pKey=" + a.photoKey
                    )
                    Unit
                }

                18 -> {
                    val a = target as PermissionRequest
                    val composer = p1 as Composer
                    val changed = p2 as Int
                    // Check button in filled style whose action is built from the permission
                    // request.
                    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                        val style = ButtonStyle.FILLED
                        val text = MapSource(R.string.check)
                        // changedInstance compares by identity, unlike the changed calls in other
                        // branches, which compare with equals. The click lambda is rebuilt
                        // whenever a different request object is passed.
                        val requestChanged = composer.changedInstance(a)
                        var onClick = composer.rememberedValue()
                        if (requestChanged || onClick === Composer.Empty) {
                            onClick = ActionLambda(a, 23)
                            composer.updateRememberedValue(onClick)
                        }
                        AppButton(style, null, text, null, false, false, null, 0.0f, 0, null, onClick as () -> Unit,
                            composer, 518, 0, 1018)
                    } else {
                        composer.skipToGroupEnd()
                    }
                    Unit
                }

                // Reacts to new window insets and ignores p1. The bottom offset is the bottom
                // inset plus the floating action button size, so an inset of 48 and a button size
                // of 56 give 104. applyBottomOffset must come after the field is set, or the old
                // value would be applied.
                19 -> {
                    val a = target as ComposeLambdaRoot
                    val insets = p2 as WindowInsetsCompat
                    val fabSize = ResourceUtils.dimension(R.dimen.floating_action_button_layout_size)
                    a.bottomOffset = ViewHelper.bottomInset(insets) + fabSize
                    a.applyBottomOffset()
                    Unit
                }

                20 -> {
                    val a = target as LicenseBuilder
                    val composer = p1 as Composer
                    val changed = p2 as Int
                    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                        AppText(MapSource(a.title), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            null, false, null, composer, 8, 0, 524286)
                    } else {
                        composer.skipToGroupEnd()
                    }
                    Unit
                }

                21 -> {
                    val a = target as RootDir
                    val composer = p1 as Composer
                    val changed = p2 as Int
                    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                        AppText(MapSource(a.displayName()), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0,
                            0, null, null, false, null, composer, 8, 0, 524286)
                    } else {
                        composer.skipToGroupEnd()
                    }
                    Unit
                }

                // Acts as a comparator: it orders two ResolveInfo entries by the label loaded
                // through the captured PackageManager. String.compareTo is case-sensitive and
                // compares UTF-16 code units, so "Zed" sorts before "apple".
                22 -> {
                    (p1 as ResolveInfo).loadLabel(target as PackageManager).toString()
                        .compareTo((p2 as ResolveInfo).loadLabel(target).toString())
                }

                // Offers the captured hint to the prepend flow and then to the append flow. Each
                // flow's value is replaced only when shouldPrioritizeOver reports the new hint
                // wins for that load type, so one hint may update both flows, one flow or neither.
                23 -> {
                    val a = target as ViewportHint
                    val (p, pp) = (p1 as HintHandler.HintFlow) to (p2 as HintHandler.HintFlow)
                    if (a.shouldPrioritizeOver(p.value, LoadType.PREPEND)) {
                        p.value = a
                    }
                    if (a.shouldPrioritizeOver(pp.value, LoadType.APPEND)) {
                        pp.value = a
                    }
                    Unit
                }

                // Builds a share item and a details item for the attachment. Each item gets its
                // own OptionalItemLambda made from the same attachment and context, passed in
                // opposite order.
                24 -> {
                    val a = target as BaseAttachment
                    val cxt: ActivityContext = p1 as ActivityContext
                    listOf(
                        OptionalItem(
                            ResourceImage(R.drawable.ic_share),
                            content = MapSource(R.string.share),
                            onClick = OptionalItemLambda(a, cxt)
                        ),
                        OptionalItem(
                            ResourceImage(R.drawable.ic_info),
                            content = MapSource(R.string.details),
                            onClick = OptionalItemLambda(cxt, a)
                        )
                    )
                }

                // Emits a layout node by hand and places the formatted text inside it.
                25 -> {
                    val a = target as GeocachingLog
                    val composer = p1 as Composer
                    val changed = p2 as Int
                    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                        // column layout node holding the formatted log text
                        val modifier = Modifier
                        // The measure policy stacks children from the top and aligns them to the
                        // start.
                        val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                        val keyHash = composer.compositeKeyHashCode.hashCode()
                        val localMap = composer.currentCompositionLocalMap
                        val materialized = composer.materializeModifier(modifier)
                        val factory = ComposeUiNode.Constructor
                        // A reusable node is created on first insertion and otherwise reused. Its
                        // measure policy, composition locals, key hash and modifier are then
                        // handed over together with the matching ComposeUiNode setter.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        g3.r_2.E(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                        g3.r_2.E(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                        g3.r_2.E(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                        g3.r_2.z(composer)
                        g3.r_2.E(composer, materialized, ComposeUiNode.SetModifier)
                        // The text is the result of formatDate on the log's value and is emitted
                        // as the node's child.
                        val text = FormatUtils.formatDate(a.c)
                        AppText(MapSource(text), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            null, false, null, composer, 8, 0, 524286)
                        // endNode must follow the child content, since it closes the node that the
                        // text was emitted into.
                        composer.endNode()
                    } else {
                        composer.skipToGroupEnd()
                    }
                    Unit
                }

                26 -> {
                    val a = target as ImageContent
                    val composer = p1 as Composer
                    val changed = p2 as Int
                    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                        // Renders the captured image as a 40 dp avatar.
                        Avatar(a, null, null, null, Modifier.size(40.0f.dp), composer, 8, 14)
                    } else {
                        composer.skipToGroupEnd()
                    }
                    Unit
                }

                // Save button for the track editor. Its click lambda is remembered and rebuilt
                // only when the view model compares as changed.
                27 -> {
                    val a = target as TrackEditorViewModel
                    val composer = p1 as Composer
                    val changed = p2 as Int
                    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                        val text = MapSource(R.string.save)
                        val modelChanged = composer.changed(a)
                        var onClick = composer.rememberedValue()
                        if (modelChanged || onClick === Composer.Empty) {
                            onClick = TrackEditLambda(a, 0)
                            composer.updateRememberedValue(onClick)
                        }
                        AppButton(null, null, text, null, false, false, null, 0.0f, 0, null, onClick as () -> Unit,
                            composer, 512, 0, 1019)
                    } else {
                        composer.skipToGroupEnd()
                    }
                    Unit
                }

                28 -> {
                    val a = target as NtripCasterParams
                    val composer = p1 as Composer
                    val changed = p2 as Int
                    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                        AppText(MapSource(a.name), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            null, false, null, composer, 8, 0, 524286)
                    } else {
                        composer.skipToGroupEnd()
                    }
                    Unit
                }

                else -> {
                    // This branch receives every kind other than 0..28. It renders an icon button
                    // whose click action is built from the captured manager fragment.
                    val a = target as NtripManagerFragment
                    val composer = p1 as Composer
                    val changed = p2 as Int
                    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                        val fragmentChanged = composer.changed(a)
                        var onClick = composer.rememberedValue()
                        if (fragmentChanged || onClick === Composer.Empty) {
                            onClick = ManagerLambda(a, 1)
                            composer.updateRememberedValue(onClick)
                        }
                        ActionIconButton(null, 0L, 0L, null, onClick as () -> Unit, composer, 0, 31)
                    } else {
                        composer.skipToGroupEnd()
                    }
                    Unit
                }
            }
    }
}
