package app.callbacks3

// Cases of CaseDispatcher from other versions of the code: no site in the program builds them, and
// they need types or members that exist nowhere in this code; kept out of the build.

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import app.actions.ToggleAction
import app.buttons.ButtonsBarConfig
import app.compose.dispose.DisposeHandle
import app.persistent3.ComposableLambdaFactory
import androidx.compose.runtime.DisposableEffectScope as EffectScope
import androidx.compose.runtime.MutableState as MutableValue
import app.compose.state.ObservedState
import weltatra.android.locus.core.utils.BroadcastUtils as Browser
import app.locus.util2.ClipboardHelper
import app.dispatch.IntCaseDispatcher
import app.errors.ErrorFormatter
import app.geocache4.GcServiceTasksFragment
import app.geocache4.LogDetailFragment
import app.geocache4.LogResultCallback
import app.geocaching.errors.TrackableLogError
import app.graphics.BadgeDrawer
import weltatra.android.locus.core.maps.mapItems.tools.CompassPaints as Paints
import app.listing.ListItemParams
import app.lists.content.ItemContentDispatcher
import app.lists.entries.EntryContentType
import itemkeys.ItemKeyLambda as KeyedIndexDispatcher
import app.lists.keyfn.ItemKeyFunction
import app.lists.keys.IndexedItemLambda
import app.lists.types.ListContentTypeDispatcher
import app.livetracking.chat.LiveTrackingChatUtils
import app.livetracking.messages.ChatMessage
import app.map.state.MapStateSource
import app.map.state.MapStateUpdate
import app.maps.actions.MapPointActions
import app.overlay.PointLayer as PointsLayer
import app.mapitems.MapItemCache as MapItems
import app.options.OptionKind
import app.options.OptionsScreen
import pointer.DispatchState
import app.pointer.TouchHandler
import app.pointer.TouchInteropFilter
import app.pointer.input.PointerInputState
import app.results.listeners.ResultListenerAdapter
import app.results.listeners.ResultListenerCleanup
import app.searchpager.SearchListBuilder
import app.selection.SelectionListModel
import app.store.items.PremiumPromoItem
import app.text.fonts.FontWeights
import app.text.placement.DefaultImagePlacement
import app.ui4.ViewUtils
import app.ui6.DrawableImage
import app.ui6.TextBuilder
import app.uihelpers.UiHelpers
import com.dradenia.android.library.androidCore.ui.containers.ButtonsBar
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.settings.ItemContentLambda
import locus.api.android.features.geocaching.fieldNotes.TrackableLog

@Suppress("UNCHECKED_CAST")
private fun unresolvedCases(caseIndex: Int, target: Any?, extra: Any?, p1: Any?): Any? {
        val result = when (caseIndex) {
            4 -> {
                val items = target as List<Any?>
                val onClick = extra as (Any?) -> Any?
                val scope = p1 as SearchListBuilder
                val size = items.size
                val keys = IndexedItemLambda(items, 3)
                val content = ItemContentDispatcher(9, onClick, items, items)
                scope.addItemWithTypes(size, null, keys, ComposableLambdaFactory.instance(content, true, 2039820996))
                Unit
            }
            7 -> {
                val items = extra as ArrayList<Any?>
                val owner = target as SelectionListModel
                val scope = p1 as SearchListBuilder
                val keyFunction = ItemKeyFunction(4)
                val size = items.size
                val keys = KeyedIndexDispatcher(6, keyFunction, items)
                val contentTypes = ListContentTypeDispatcher(7, items)
                val content = ItemContentDispatcher(10, items, owner, items)
                scope.addItemWithTypes(size, keys, contentTypes, ComposableLambdaFactory.instance(content, true, 2039820996))
                Unit
            }
            8 -> {
                val text = target as String
                val item = extra as PremiumPromoItem
                val builder = p1 as TextBuilder
                TextBuilder.appendStyled(builder, text, null, 0L, 0L, null, null, 510)
                // Two spaces separate the text from the icon that follows.
                TextBuilder.appendStyled(builder, "  ", null, 0L, 0L, null, null, 510)
                val drawable: Drawable = item.getIcon()
                TextBuilder.appendText(builder,
                    DrawableImage(drawable, DefaultImagePlacement),
                    UiHelpers.packEm(3.2),
                    UiHelpers.packEm(0.8), null, 16
                )
                Unit
            }
            15 -> {
                val screen = target as OptionsScreen
                val state = extra as ObservedState
                val scope = p1 as SearchListBuilder
                val entries = OptionKind.entries
                val keyFunction = ItemKeyFunction(9)
                val size = entries.size
                val keys = KeyedIndexDispatcher(7, keyFunction, entries)
                val contentTypes = EntryContentType(entries, 1)
                val content = ItemContentLambda(entries, screen, state, entries, 8)
                scope.addItemWithTypes(size, keys, contentTypes, ComposableLambdaFactory.instance(content, true, 2039820996))
                Unit
            }
            17 -> {
                val inputState = target as PointerInputState
                val filter = extra as TouchInteropFilter
                val event = p1 as MotionEvent
                // Only ACTION_DOWN decides whether the gesture is dispatched. For later events the
                // handler still runs but its return value is ignored, so the state set at down
                // holds for the rest of the gesture.
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    inputState.dispatchState =
                        if ((filter.touchHandler() as TouchHandler).invoke(event) as Boolean) {
                            DispatchState.Dispatching
                        } else {
                            DispatchState.NotDispatching
                        }
                } else {
                    (filter.touchHandler() as TouchHandler).invoke(event)
                }
                Unit
            }
            18 -> {
                val config = target as ButtonsBarConfig
                val bar = extra as ButtonsBar
                p1 as ListItemParams
                val onOverflowClick = config.onOverflowClick
                if (onOverflowClick != null) {
                    // The !! requires the bar to have a view registered under overflowButtonId.
                    // Without one this throws NullPointerException even though the callback
                    // exists.
                    onOverflowClick(bar.buttonViews[bar.overflowButtonId]!!)
                }
                true
            }
            19 -> {
                val source = target as MapStateSource
                val dispatcher = extra as IntCaseDispatcher
                val pair = p1 as Pair<*, *>
                // first may be any Number and is narrowed to Float. The new MapStateUpdate becomes
                // the lambda's result.
                val value = (pair.first as Number).toFloat()
                val flag = pair.second as Boolean
                MapStateUpdate(source, dispatcher, value, flag)
            }
            20 -> {
                val chatUtils = target as LiveTrackingChatUtils
                val item = extra as ListItemParams
                val action = p1 as ListItemParams
                val actionId = action.itemId
                val activity = chatUtils.activity
                // Action ids: 1 shows the sender on the map, 2 copies the message text, 3 opens
                // action.data as a URL. Any other id does nothing, but true is still returned.
                if (actionId == 1L) {
                    val message = item.payload as? ChatMessage
                    val senderId = message?.senderId
                    val chatModel = activity.viewModel
                    // Every lookup below may yield null: no ChatMessage data, no bound service,
                    // unknown user, no map point, layer absent or not a PointsLayer, or point
                    // removed. Any null ends the action with no message.
                    if (senderId != null) {
                        val service = chatModel.serviceConnection.service as LiveTrackingDradeniaService?
                        val user = if (service != null) service.usersStore.findUser(senderId) else null
                        val pointId: Number? = user?.mapPointId
                        if (pointId != null) {
                            val layer = MapItems.getItem("TEMP_LIVE_TRACKING_USERS", false)
                            if (layer != null && layer is PointsLayer) {
                                val point = layer.getPoint(pointId.toLong())
                                if (point != null) {
                                    MapPointActions.displayPoint(3, point, false)
                                    LiveTrackingChatUtils.afterMapAction()
                                }
                            }
                        }
                    }
                } else if (actionId == 2L) {
                    ClipboardHelper.copyWithToast(activity, ViewUtils.toDisplayTextDefault(item.title))
                } else if (actionId == 3L) {
                    Browser.openUrl(activity, action.payload.toString())
                }
                true
            }
            22 -> {
                val state = target as MutableValue<Boolean>
                val action = extra as ToggleAction
                val enabled = p1 as Boolean
                // The observed state and the action get the same value, so the UI and the action
                // agree.
                state.value = enabled
                action.setEnabled(enabled)
                Unit
            }
            23 -> {
                val log = target as TrackableLog
                val error = extra as TrackableLogError
                val builder = p1 as TextBuilder
                TextBuilder.appendStyled(builder, "Problem with log of ", null, 0L, 0L, null, null, 510)
                TextBuilder.appendStyled(builder, log.b, null, 0L, 0L, FontWeights.EMPHASIS, null, 494)
                TextBuilder.appendStyled(builder, "\n\n", null, 0L, 0L, null, null, 510)
                val result = error.result
                TextBuilder.appendStyled(builder, ErrorFormatter.format(result, result.error).toString(), null, 0L, 0L, null, null, 510)
                Unit
            }
            24 -> {
                val log = target as TrackableLog
                val fragment = extra as GcServiceTasksFragment
                p1 as Int
                // The log is deleted before the reload so the reloaded list no longer contains it.
                // False is returned.
                UiHelpers.deleteTrackableLog(log)
                fragment.model.reload()
                false
            }
            25 -> {
                val fragment = target as LogDetailFragment
                val requestKey = extra as String
                p1 as EffectScope
                val activity = fragment.requireActivity()
                val callback = LogResultCallback(fragment, 0)
                // The listener is registered when the effect starts. The returned handle wraps a
                // cleanup for the same activity and requestKey, to be run when the effect is
                // disposed.
                activity.supportFragmentManager.setFragmentResultListener(requestKey, activity, ResultListenerAdapter(5, callback))
                val cleanup = ResultListenerCleanup(activity, requestKey, 12)
                DisposeHandle(cleanup, 1)
            }
            27 -> {
                val drawer = target as BadgeDrawer
                val bitmap = extra as Bitmap
                val canvas = p1 as Canvas
                // With a border, the bitmap is inset by borderWidth on every side. For example, a
                // 100×100 canvas with borderWidth 4 draws into (4,4)-(96,96). Without a border it
                // fills the whole canvas.
                val inset = if (drawer.hasBorder) drawer.borderWidth else 0f
                val right = canvas.width - inset
                val bottom = canvas.height - inset
                canvas.drawBitmap(bitmap, null, RectF(inset, inset, right, bottom), Paints.BITMAP_PAINT)
                Unit
            }
            else -> Unit
        }
        return result
}
