/*
 * Packs five unrelated single-argument callbacks into one Function1 class. The four constructor
 * values are captured context, and lambdaType picks which branch casts them, together with the
 * call argument p1, back to the types that branch needs. The two popup-menu branches return true
 * and the others return Unit. The caller must pass values that match the chosen lambdaType,
 * because every branch casts without checks.
 */
package app.quicksettings

import app.util.TrackStyles
import android.content.Context
import android.net.Uri
import androidx.compose.animation.core.AnimationScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import bradanix.CoordinateGridItem
import app.dispatch3.AbstractPreference
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.locus.basic.gui.views.InputTextWithIconAndAvatar
import com.dradenia.locus.gui.views.InputTextLayoutWithIcon
import app.dialog.BaseFragment
import app.location.guidance.TrackGuidance
import app.icons.IconType
import app.icons.SourceIcon
import app.dispatch6.ActivityContext
import app.context.AppContextHolder
import app.locus.util2.GuidanceManager
import app.listing.ListItemParams
import app.bookmark.quick.QuickMenuAdapter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import locus.api.objects.geoData.Track
import locus.api.objects.styles.LineStyle
import app.about.addTrackDetails
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.ui6.RichTextComponents
import app.glance.EntryActions
import app.list.SectionBuilder
import wm.TrackFolder
import app.connectivity.TextChecks
import app.listing.PopupMenuItem
import app.ui.actions.FolderDetailLambda
import app.notifications.MapSource
import app.track4.TrackChecks
import y5.IconSelectedListener
import app.activity5.TrackTypes
import app.location.settings.EntryListFragment
import app.coroutines7.ScrollHandler
import app.coroutines7.ScrollMath
import app.coroutines7.ScrollReceiver
import app.dashboard.items.TrackSections
import app.dashboard.items.TrackViewModel

/**
 * Shared implementation of several single-argument callbacks, selected by [lambdaType].
 */
class ActionLambdaUnbuiltCases(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val lambdaType: Int
) : Function1<Any?, Any?> {
    
    /**
     * A mismatch between lambdaType and the captured values throws ClassCastException at the first
     * failing cast. Any lambdaType other than 0 to 4, negatives included, falls through to the
     * track-detail branch.
     */
    override fun invoke(p1: Any?): Any? {
        when (lambdaType) {
            0 -> { // Popup menu of a preference
                val p = first as AbstractPreference
                val adapter = second as QuickMenuAdapter
                val point = third as ListItemParams
                val logger = fourth as ComposableDispatcher
                val t = p1 as PopupMenuItem
                
                // Menu ids other than 0, 1 and 2 do nothing, but the branch still returns true.
                when (t.id) {
                    0L -> {
                        // Show the description as a toast
                        val helpTitle = p.getDescription(true)
                        // When the preference has no description, the toast is shown with empty
                        // text instead of being skipped.
                        val message = if (helpTitle != null) {
                            RichTextComponents.toSpannableString(helpTitle)
                        } else {
                            ""
                        }
                        ToastBuilder(MessageType.INFO, ToastDuration.MEDIUM).apply {
                            this.text = message
                        }.show(0L)
                    }
                    1L -> {
                        // The row's value from the list item parameters decides what the adapter
                        // selects.
                        adapter.select(point.value)
                    }
                    // This id needs first to be a PrefCustom as well as an AbstractPreference, or
                    // the cast throws. It stores the dispatcher's current selection as the
                    // preference value.
                    2L -> {
                        (first as PrefCustom).setValue(logger.selection)
                    }
                }
                // Returns true for every menu id, whether or not that id was handled.
                return true
            }
            1 -> { // Toggle handler running in the process lifecycle scope
                val helper = first as FolderDetailLambda
                val f = second as TrackFolder
                val params = third as Context
                val t = fourth as MapSource
                val bool = p1 as Boolean
                
                // The coroutine runs in the process-wide lifecycle scope, so it is not cancelled
                // when a screen goes away. invoke returns before onToggle finishes.
                ProcessLifecycleOwner.get().lifecycleScope.launch {
                    helper.onToggle(bool, f, params, t)
                }
                return Unit
            }
            2 -> { // Icon picker handler
                val selectedColor = first as Uri?
                val holder: InputTextLayoutWithIcon = second as InputTextWithIconAndAvatar
                val onColorSelected = third as () -> Unit
                val context = fourth as ActivityContext
                val t = p1 as PopupMenuItem
                
                when (t.id) {
                    // With a null uri this id does nothing, and onColorSelected is not called.
                    1L -> {
                        // Icon from the selected uri
                        if (selectedColor != null) {
                            val colorString = selectedColor.toString()
                            holder.getIconView().apply {
                                // The tag keeps a CUSTOM SourceIcon holding the uri string next to
                                // the drawable that is shown.
                                this.tag = SourceIcon(IconType.CUSTOM, colorString)
                                val drawable = AppContextHolder.getApp().getIconManager().getDrawable(colorString)
                                this.setImageDrawable(drawable)
                            }
                            // The callback runs only after both the tag and the drawable have been
                            // updated.
                            onColorSelected()
                        }
                    }
                    // The dialog listener gets the same holder and callback, so a pick made in the
                    // dialog ends the same way as id 1.
                    2L -> {
                        // Pick an icon in a dialog
                        CoordinateGridItem.showPoiInnerIconDialog(
                            context,
                            IconSelectedListener(holder, onColorSelected, false)
                        )
                    }
                }
                // Returns true for any menu id, including ones that are not handled.
                return true
            }
            3 -> { // Content of the entry list
                val fragment = first as EntryListFragment
                val actions = second as EntryActions
                val entriesState = third as State<*>
                val expandedState = fourth as State<*>
                val scope = p1 as LazyListScope
                
                // The header depends on the view model's items, not on the entries state read
                // below, so the two checks can disagree.
                if (fragment.createViewModel().items.isNotEmpty()) {
                    scope.item { ListHeader() }
                }
                val entries = entriesState.value as List<*>
                // Keys come from hashCode, so two equal entries in the list would give duplicate
                // keys, which lazy lists reject.
                val keyOf: (Any?) -> Any = { entry -> entry.hashCode() }
                // The same keyOf function is passed into each EntryItem, so items can work out
                // keys the same way the list does.
                scope.items(entries, key = keyOf) { entry ->
                    EntryItem(entry, entries, actions, keyOf, fragment, expandedState)
                }
                return Unit
            }
            4 -> { // Single step of a scroll animation
                val previousValue = first as Ref.FloatRef
                val scrollHandler = second as ScrollHandler
                val receiver = third as ScrollReceiver
                val shouldStop = fourth as (Float) -> Boolean
                val animation = p1 as AnimationScope<*, *>
                
                // The animation value is cumulative, and previousValue holds the part already
                // applied, so only the new part is scrolled. For example, previous 10 and value 25
                // give a delta of 15.
                val delta = (animation.value as Number).toFloat() - previousValue.element
                if (!ScrollMath.isNearZero(delta)) {
                    // stop once the scroll is not fully consumed
                    if (!ScrollMath.isNearZero(delta - scrollHandler.scrollBy(receiver, delta))) {
                        // If scrollBy consumes only part of the delta, for example 9 of 15, the 6
                        // left over is not near zero, so the animation stops and previousValue
                        // stays where it was.
                        animation.cancelAnimation()
                        return Unit
                    }
                    // previousValue is advanced only after the whole delta has been consumed.
                    previousValue.element += delta
                }
                // The stop predicate is checked even when the delta was near zero and nothing was
                // scrolled.
                if (shouldStop(previousValue.element)) {
                    animation.cancelAnimation()
                }
                return Unit
            }
            else -> { // Sections of the track detail
                val track = first as Track
                val viewModel = second as TrackViewModel
                val fragment = third as BaseFragment
                val folderState = fourth as State<*>
                val builder = p1 as SectionBuilder
                
                // The header is always set first. The order of the addItem calls below fixes the
                // order of the sections.
                builder.setHeader(TrackSections.HEADER)
                // Text that TextChecks.hasText rejects adds no description row.
                val description = track.b(31).takeIf { TextChecks.hasText(it) }
                if (description != null) {
                    builder.addItem { TrackDescription(description) }
                }
                if (TrackChecks.isStored(track, false)) {
                    val type = TrackTypes.resolve(track.K0)
                    builder.addItem { TrackTypeRow(type) }
                }
                // A guided track still qualifies when guidance is not running or the current
                // guidance target is not a TrackGuidance. The other conditions must all hold as
                // well.
                if (!track.Z && !TrackChecks.isTemporary(track)
                    && (!TrackChecks.isGuided(track)
                        || (if (GuidanceManager.isRunning()) GuidanceManager.getInstance().target else null) !is TrackGuidance)
                    && !TrackChecks.isRecording(track) && TrackChecks.isStored(track, false)
                ) {
                    // When no line style resolves, the style row is left out without any error.
                    val lineStyle: LineStyle? = TrackStyles.resolve(track).lineStyle
                    if (lineStyle != null) {
                        val color = lineStyle.f
                        builder.addItem { TrackLineStyleRow(viewModel, color, lineStyle, track) }
                    }
                }
                // The folder is read from the state while the sections are being built. A null
                // value adds no folder row.
                val folder = folderState.value as Folder?
                if (folder != null) {
                    builder.addItem { TrackFolderRow(folder, fragment) }
                }
                // The remaining track details are appended after every conditional row.
                addTrackDetails(builder, track, fragment)
                return Unit
            }
        }
    }
}
