/*
 * Drives a track-editing screen around a MapContent created in onCreate, reading mode and trackId
 * from the activity intent in onViewCreated and rebuilding the attached ElmeVioActivity in
 * onTakeView. onTakeView shows any pending messages, shows only progress while a loader runs,
 * starts a GeoLoader when no track is loaded, and otherwise places the track on the map and
 * restores the selection. startDelete, onSecondPointSelected and doAction change the active i_2
 * action and the flags needsHighlight and highlightPending, and the next onTakeView acts on them
 * once: it draws a dotted highlight of the index range, animates the title colour and sets the
 * toolbar icon. onDestroy restores the map defaults and the listener captured in onCreate.
 */
package com.dradenia.locus.basic.features.elmeVio

import actions.ActionCheck
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.datastore.preferences.protobuf.i_2
import callbacks.ResetCallback
import app.map.camera.CenteringMode
import chart.DisplayMode
import chart.TrackChart
import colors.ColorAlphaHelper
import colors.ThemeColors
import com.dradenia.locus.maps.MapContentState
import com.dradenia.locus.settings.AppSettings
import com.dradenia.locus.settings.StyleSettings
import editortasks.ActionLoader
import editortasks.GeoLoader
import editortasks.PartActionLoader
import editortasks.PresentationRunnable
import enums.ActionGroup
import geobuilder.GeometryBuilder
import geometry.GeometryIntersector
import app.context.ResourceUtils
import app.connectivity.StringUtils
import labeltasks.LabelsRunnable
import linestyles.DashStyle
import locus.api.objects.geoData.Track
import locus.api.objects.styles.GeoDataStyle
import locus.api.objects.styles.LineStyle
import o.Logger
import mapcontent.MapContent
import mapcontent.MapListener
import mapitems.TapSource
import mapitems.TrackMapItem
import mapitems.TrackMapItemDefaults
import mapmoves.MapStateItem
import mapmoves.TapDuration
import mapmoves.TrackCenterItem
import weltatra.android.locus.R
import app.toast.ToastBuilder as MessageItem
import app.toast.ToastDuration as MessageLength
import app.toast.MessageType
import messages.Messages
import app.locus.background.PaidStorage as PreferenceSection
import presenter.BasePresenter
import selection.SelectCallback
import app.locus.util2.LocusUtils as AppServices
import styles.TrackStyles
import threads.UiThread
import trackutils.TrackBuilder
import trackutils.TrackParts

/**
 * Default presenter.
 */
open class ElmeVioPresenter : BasePresenter<Any>() {

    /**
     * Starting operation mode.
     */
    var mode = 0

    /**
     * Target track ID.
     */
    var trackId: Long = 0

    /**
     * Target track.
     */
    var track: Track? = null

    /**
     * Save active map state for later restore.
     */
    var savedMapState: MapContentState? = null

    /**
     * Current action. Its b value picks the branches in onTakeView, doAction and moveTrackPoint,
     * and its c and d values are read as track indexes.
     */
    var activeAction: i_2? = null

    /**
     * Assigned in onCreate; every other method reads it, so they all need onCreate to have run,
     * because reading an unassigned lateinit throws.
     */
    lateinit var mapController: MapContent
    /**
     * Map state captured in onTakeView just before the highlight item is added.
     */
    var lastMapState: MapContentState? = null
    /**
     * Listener the map content had before onCreate replaced it; onDestroy puts it back.
     */
    var defaultListener: MapListener? = null
    /**
     * Passed to updateSelection by the next onTakeView, which then resets it to false.
     */
    var keepZoom = false
    /**
     * When true, the next onTakeView that has an action builds the highlight once and clears the
     * flag; doAction clears it without drawing.
     */
    var needsHighlight = false
    /**
     * Triggers the one-time title colour animation in onTakeView; only startDelete sets it to
     * true.
     */
    var highlightPending = false

    /**
     * Update attached activity with the current state.
     */
    final override fun onTakeView(view: Any?) {
        // A null view ends the update; a view of any other type throws ClassCastException.
        val activity: ElmeVioActivity = (view as ElmeVioActivity?) ?: return
        val holder = activity.presenterHolder

        // show pending short message
        if (StringUtils.hasText(toastMessage)) {
            Messages.showMessage(toastMessage)
            // Cleared after showing, so a repeated onTakeView does not show the message again.
            toastMessage = ""
        }

        // show pending info message
        if (StringUtils.hasText(infoMessage)) {
            if (infoMessage.length > 0) {
                val q = MessageLength.MEDIUM
                val messSnack = MessageItem(MessageType.INFO, q)
                messSnack.text = infoMessage
                messSnack.show(0L)
            }
            infoMessage = ""
        }

        // loader is running, show progress only
        if (activeLoader != null) {
            activity.progressContainer.setVisibility(View.VISIBLE)
            activity.contentPanel.changeVisibility(8, false)
            activity.actionPanel.setActive(false)
            return
        }

        // check track
        val loadedTrack = track
        if (loadedTrack == null) {
            // With no track loaded, a GeoLoader is started and nothing else is refreshed in this
            // pass.
            startLoader(GeoLoader(this), true, true)
            return
        }

        // keep state for restore after track rebuilt
        val keep = keepZoom

        // reuse track map item if available already
        val f0: TrackMapItem? = activity.findTrackMapItem()
        // A new item is added when none exists or when the existing one holds a different Track
        // object (identity comparison); otherwise the existing item is only refreshed.
        if (f0 == null || f0.track !== loadedTrack) {
            val mapItem = TrackMapItem(loadedTrack)
            val j1 = (holder.presenter() as ElmeVioPresenter).mapController
            j1.items().add("TRACK_MAP_ITEM_BASE", mapItem)
            val index = activity.intent.getIntExtra("trackPointIndex", -1)
            // The extra is removed after it is read, so a later rebuild does not select the same
            // point again; -1 means no point was requested.
            activity.intent.removeExtra("trackPointIndex")
            if (index >= 0) {
                mapItem.setSelectedPoint(true, index, TapSource.USER_TAP)
                activity.selectTrackPoint(index)
                if ((holder.presenter() as ElmeVioPresenter).mode == 1) {
                    activity.showPointDetail()
                }
            } else if (f0 == null) {
                // The map is centred on the track only when the first item is created without a
                // requested point, so replacing an item leaves the current view as it is.
                j1.moveTo(TrackCenterItem(mapItem.track.l_2))
            }
        } else {
            f0.refresh(true)
        }
        activity.progressContainer.setVisibility(View.GONE)
        var final = activity.selectedIndex(false)
        activity.refreshContent()
        if ((holder.presenter() as ElmeVioPresenter).mode == 1) {
            // The presentation is shown once: the preference is set to true before the runnable is
            // posted with a one-second delay.
            val isSeen = PreferenceSection.prim.getPref(false, "KEY_B_PRESENTATION_SEEN") as Boolean
            if (isSeen == false) {
                PreferenceSection.prim.putPref(true, "KEY_B_PRESENTATION_SEEN")
                UiThread.postDelayed(1000L, PresentationRunnable(activity, 0))
            }
        }
        activity.updateSelection(final, keep)
        keepZoom = false
        // highlight after action (if needed)
        val action = activeAction
        if (action != null) {
            if (needsHighlight) {
                val actionId = action.b
                // An action whose c is negative has no valid range, so only a debug message is
                // logged and nothing is highlighted.
                if (action.c < 0) {
                    Logger.debug("highlightTrackForAction($action), invalid action")
                } else {
                    val track = track
                    val pTr = TrackStyles.styleOf(track).e
                    val actionValues = action.f()
                    // Widens the range by one index on each side for b values 3 and 4 and leaves
                    // it as is for 1, 2 and 5. Example: values [10, 20] with b 4 give 9..21, then
                    // clamped to 0 and size-1 of track.l_2.
                    val selCorrection = if (actionId == 1 || actionId == 2) {
                        0
                    } else if (actionId == 3 || actionId == 4) {
                        1
                    } else if (actionId == 5) {
                        0
                    } else {
                        throw NullPointerException()
                    }
                    var startIndex = actionValues[0] - selCorrection
                    if (startIndex < 0) {
                        startIndex = 0
                    }
                    var endIndex = actionValues[1] + selCorrection
                    if (endIndex >= track!!.l_2.size) {
                        endIndex = track.l_2.size - 1
                    }
                    // When the clamped range holds a single index or is inverted, a one-location
                    // Track is built from startIndex instead of copying a part.
                    val shortTrack: Track = if (endIndex > startIndex) {
                        TrackParts.copyPart(track, startIndex, endIndex)
                    } else {
                        val ss = Track()
                        val tb = TrackBuilder(ss)
                        val loc = track.A(startIndex)
                        tb.addLocation(loc, false)
                        ss
                    }
                    if (shortTrack.l_2.size == 0) {
                        Logger.debug("highlightTrackForAction($action), unable to generate valid track part")
                    } else {
                        try {
                            val style = GeoDataStyle("")
                            // A failure while copying the highlight line style is only printed, so
                            // the part still gets a style; failures later in the styling are
                            // logged and the highlight item is still added.
                            try {
                                val copy = (StyleSettings.highlightLineStyle.current() as LineStyle).getCopy()
                                style.e = copy as LineStyle
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            shortTrack.f = style
                            val color = ColorAlphaHelper.withAlpha(ColorAlphaHelper.opaque(pTr.b), 230)
                            shortTrack.f!!.i(pTr.h + 4.0f, color)
                            shortTrack.f!!.e!!.e = DashStyle.DOTTED
                        } catch (e: Exception) {
                            Logger.error(e, "callDeleteTrackPart() - create style")
                        }
                        lastMapState = mapController.currentState()
                        val j1 = mapController
                        val item = TrackMapItem(shortTrack, true)
                        item.renderMode = AppSettings.highlightRenderMode
                        item.clickable = false
                        // Added on layer 7 under its own key, separate from the base track item,
                        // and not clickable, so taps still reach the base track.
                        j1.items().addOnLayer("TRACK_MAP_ITEM_HIGHLIGHT ACTION", item, 7)
                        // b values 1 and 2 only redraw the map; 3, 4 and 5 move the camera to the
                        // part's geometry, expanded by 135.0, with a long duration.
                        val fullRedraw = actionId == 1 || actionId == 2
                        if (fullRedraw) {
                            j1.redraw()
                        } else {
                            val tc: TrackCenterItem
                            if (actionId == 3 || actionId == 4 || actionId == 5) {
                                // A part with one location is turned into a geometry from that
                                // single location, a longer part from the whole track.
                                val area = if (shortTrack.l_2.size == 1) {
                                    GeometryBuilder.fromLocation(shortTrack.A(0)).toGeometry()
                                } else {
                                    GeometryBuilder.fromTrack(shortTrack).toGeometry()
                                }
                                val rectCentered = GeometryIntersector.expand(area, 135.0)
                                tc = TrackCenterItem(rectCentered)
                                tc.duration = TapDuration.LONG
                                j1.moveTo(tc)
                            } else {
                                throw NullPointerException()
                            }
                        }
                        // Mode 2 shows a distance chart for the highlighted part unless
                        // shortTrack.N.d is 0, in which case the chart is hidden; every other mode
                        // hides the chart.
                        if ((holder.presenter() as ElmeVioPresenter).mode == 2) {
                            val adapterDiagram = activity.chartVisible
                            adapterDiagram.updateState(null, true)
                            val diagram = activity.chartPanel
                            val dm = DisplayMode.DISTANCE
                            val params = diagram.chartState
                            if (shortTrack.N.d == 0.0f) {
                                diagram.hide()
                            } else {
                                diagram.show(false)
                                params.displayMode = dm
                                params.reset()
                                params.setTrack(shortTrack)
                                diagram.composeView?.setContent {
                                    TrackChart(shortTrack)
                                }
                            }
                        } else {
                            activity.chartPanel.hide()
                        }
                    }
                }
                // Cleared so the highlight is built only once for each request.
                needsHighlight = false
            }
            // apply requirements for delete mode (text view)
            if (highlightPending) {
                val view = activity.titleView
                // Five colour stops alternate base and accent, so over 1500 ms the title flashes
                // the accent colour twice and ends on the base colour.
                val arr = intArrayOf(
                    ThemeColors.baseColor, ThemeColors.accentColor(),
                    ThemeColors.baseColor, ThemeColors.accentColor(), ThemeColors.baseColor
                )
                val tv = view
                val totalNameAnim = ValueAnimator.ofObject(
                    ArgbEvaluator(),
                    *arr.toTypedArray()
                )
                totalNameAnim.addUpdateListener { notUse -> tv.setTextColor(totalNameAnim.animatedValue as Int) }
                totalNameAnim.setDuration(1500).start()

                highlightPending = false
            }

            // update toolbar content
            val resBuilder = when (action.b) {
                1 -> R.drawable.ic_statistic
                2, 3, 4, 5 -> R.drawable.ic_ok
                else -> throw NullPointerException()
            }
            activity.setActionIcon(resBuilder)
        }
    }

    /**
     * Read parameters of the attached activity.
     */
    final override fun onViewCreated(view: Any?, savedInstanceState: Bundle?) {

        val activity = view as ElmeVioActivity

        // The intent's mode extra, 0 by default, indexes the array returned by
        // ActionGroup.valuesOf(2); trackId is -1 when the extra is absent.
        mode = ActionGroup.valuesOf(2)[activity.intent.getIntExtra("mode", 0)]
        trackId = activity.intent.getLongExtra("trackId", -1)

        keepZoom = false
        // Starts as true so that the first onTakeView with an action draws its highlight.
        needsHighlight = true
        highlightPending = false
    }

    /**
     * Restore the map content to its default state.
     */
    final override fun onDestroy() {
        // Reverses onCreate: the defaults come from AppServices, the map is redrawn, and the
        // listener saved in onCreate is restored.
        mapController.setItemDefaults(AppServices.itemDefaults())
        mapController.redraw()
        mapController.setListener(defaultListener)
    }

    /**
     * Handle create of this instance.
     *
     * @param savedInstanceState  saved state for this presenter
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        mapController = AppServices.createMapContent()
        mapController.setItemDefaults(TrackMapItemDefaults())
        val j1 = mapController
        // The existing listener is read before it is replaced, so onDestroy can restore it.
        defaultListener = j1.listener
        j1.setListener(MapListener(j1))

        activeAction = null
    }

    /**
     * Store the current map state for later restore, or clear the stored one.
     */
    fun createSnapshot(zoomToPoint: Boolean) {
        // cancel any running task
        mapController.tasks().cancel()

        // True stores the state that doAction moves back to when an action is disabled; false
        // drops any stored state, so no move back happens.
        if (zoomToPoint) {
            savedMapState = mapController.currentState()
            return
        }

        savedMapState = null
    }

    /**
     * Perform particular action on this activity.
     *
     * @param item analyzed item
     * @param actionItem action to perform
     * @param enable if enable / disable change
     */
    fun doAction(item: TrackMapItem?, actionItem: i_2?, enable: Boolean) {
        // Without both an item and an action, only a warning is logged and nothing changes.
        if (item == null || actionItem == null) {
            Logger.warning("doAction($actionItem, $enable), invalid map item or container")
            return
        }
        // check other possibilities
        val actionById = actionItem.b
        // When a range action is enabled, there must be at least one index strictly between its
        // ends. Example: values [5, 6] give 6..5, so a message is shown and nothing is applied;
        // otherwise c and d take the two range ends.
        if (enable && ActionCheck.requiresRange(actionById)) {
            val actionValues = actionItem.f()
            val startIndex = actionValues[0] + 1
            val endIndex = actionValues[1] - 1
            if (startIndex > endIndex) {
                Messages.showMessageRes(R.string.distance_too_short)
                return
            }

            actionItem.c = actionValues[0]
            actionItem.d = actionValues[1]
        }

        // clear unused variables
        if (actionById != 1 || !enable) {
            activeAction = null

            needsHighlight = false
        }

        // The branch is chosen by ActionGroup.ordinalOf(b), not by b itself, so these numbers are
        // group ordinals rather than action ids.
        when (ActionGroup.ordinalOf(actionById)) {
            0 -> {
                if (enable) {
                    val track = track

                    // build track from the selected part
                    val result = TrackParts.extractPart(track, actionItem.c, actionItem.d)
                    // A null part sets toastMessage, which the next onTakeView shows once before
                    // clearing it.
                    if (result == null) {
                        toastMessage = ResourceUtils.getStringRes(R.string.unknown_problem)
                        updateView()
                    } else {
                        result.a = 1000000002L
                        AppServices.getDataStore().showTrack(attachedView as Activity, result)
                    }
                }
            }

            1 -> {
                if (enable) {
                    // get indexes
                    val startIndex = if (track!!.m.contains(actionItem.c - 1)) actionItem.c else actionItem.c + 1
                    val endIndex = if (track!!.m.contains(actionItem.d)) actionItem.d else actionItem.d - 1

                    val ld = ActionLoader(this, startIndex, endIndex, false, item)
                    startLoader(ld, false, true)
                }
            }

            2, 3 -> {
                if (enable) {
                    val startIndex = actionItem.c
                    val endIndex = actionItem.d

                    val ld = ActionLoader(this, startIndex, endIndex, false, item)
                    startLoader(ld, false, true)
                }
            }

            4 -> {
                if (enable) {
                    val startIndex = actionItem.c
                    val endIndex = actionItem.d
                    // Enabling runs a PartActionLoader over c..d, while disabling cancels the
                    // running map tasks.
                    startLoader(PartActionLoader(this, startIndex, endIndex), true, true)
                } else {
                    mapController.tasks().cancel()
                }
            }
        }

        // restore state
        if (!enable) {
            // show previous map state
            val state = savedMapState
            // Moves back to the snapshot stored by createSnapshot, with centring disabled; the
            // ResetCallback runs when the move finishes.
            if (state != null) {
                val f_ = MapStateItem(state)
                f_.centeringMode = CenteringMode.DISABLE_CENTERING
                f_.duration = TapDuration.LONG
                f_.onFinished = ResetCallback(this, 22)
                mapController.moveTo(f_)
            }

            // disable change and show original map
            updateView()
        }
    }

    /**
     * Select track point and move map to it.
     *
     * @param item track map item
     * @param index track point index
     */
    fun focusTrackPoint(item: TrackMapItem, index: Int) {
        val activity = attachedView as ElmeVioActivity?
        val mapView = if (activity == null) {
            Logger.warning("getMapView(), invalid view or not yet attached")
            null
        } else {
            activity.mapScreen.mapView()
        }

        if (mapView == null) {
            return
        }

        // update state
        item.setSelectedPoint(true, index, TapSource.USER_TAP)
        // The labels refresh is posted to the UI thread without delay, so it runs after the
        // current call has finished.
        mapView.labels?.let { UiThread.postDelayed(0L, LabelsRunnable(it, true, 14)) }

        // zoom to selected point
        if (index >= 0 && index < track!!.l_2.size) {

            val f_ = MapStateItem(track!!.A(index))
            f_.duration = TapDuration.SHORT

            // SelectCallback runs once the camera move finishes.
            f_.onFinished = SelectCallback(this, index, 7)
            mapController.moveTo(f_)
        }
    }

    /**
     * Handle move of the selected track point.
     *
     * @param activity  targeted activity
     * @param moves   moves count
     */
    fun moveTrackPoint(activity: ElmeVioActivity, moves: Int) {
        // check if we have correct item
        var item = activity.findTrackMapItem()
        if (item == null) {
            Logger.warning("moveTrackPointToPrev($activity), unable to find correct TrackMapItem")
            return
        }

        // prepare value clipping method
        val clip = { inputValue: Int ->
            val maxValue = track!!.l_2.size - 1
            when {
                inputValue < 0 -> 0
                inputValue >= maxValue -> maxValue
                else -> inputValue
            }
        }

        // get index of currently selected point
        var ref = activity.selectedIndex(true)
        // While a delete range is active, movement starts from its free end: d for b 3 and c for b
        // 4.
        val current = activeAction
        if (current != null) {
            if (current.b == 3) {
                ref = current.d
            } else if (current.b == 4) {
                ref = current.c
            }
        }
        // The reference is converted to a visible index before the moves are added, then clipped;
        // the plain selection converts the result back with toTrackIndex.
        var targetId = item.toVisibleIndex(ref, false) + moves
        targetId = clip(targetId)

        // prepare allowed values
        val action = activeAction
        if (action != null) {
            // For b 3, c stays fixed and targetId becomes the new end; for b 4, d stays fixed and
            // targetId becomes the new start. Landing on the fixed end is refused, and startDelete
            // works out b again from the new start.
            when (action.b) {
                3 -> {
                    val allow = action.c
                    if (targetId == allow) {
                        Logger.debug("Not possible to move on indexStart")
                        return
                    }

                    // move the end index
                    startDelete(allow, targetId, false)
                    return
                }
                4 -> {
                    val allow = action.d
                    if (targetId == allow) {
                        Logger.debug("Not possible to move on indexEnd")
                        return
                    }

                    // move the start index
                    startDelete(targetId, allow, false)
                    return
                }
            }
        }

        // normal select action
        focusTrackPoint(item, item.toTrackIndex(targetId))
    }

    /**
     * Set second delete option point.
     */
    fun onSecondPointSelected(deletePointIndex: Int) {

        val action = activeAction
        if (action == null) {
            Logger.warning("onSecondPointSelected($deletePointIndex), but no active action")
            return
        }

        // The selected index becomes d, the second end of the range.
        action.d = deletePointIndex

        val actionValues = action.f()
        if (ActionGroup.ordinalOf(action.b) != 0) {
            // For groups other than ordinal 0, the text asks to delete the range; for ordinal 0 it
            // lists 1-based point numbers, so values [0, 9] read as 1 - 10.
            action.e = buildDeleteMessage(actionValues[0], actionValues[1])
        } else {
            action.e = (ResourceUtils.getStringRes(R.string.points) + ": "
                    + (actionValues[0] + 1) + " - " + (actionValues[1] + 1))
        }
        // update and enable saving
        needsHighlight = true
        // Kept false so that the title animation started by startDelete is not replayed.
        highlightPending = false

        updateView()
    }

    /**
     * Perform delete action.
     *
     * @param startIndex first index to delete
     * @param endIndex last index to delete
     * @param hasTrackPoint whether the current map state is stored for later restore
     */
    fun startDelete(startIndex: Int, endIndex: Int, hasTrackPoint: Boolean) {

        createSnapshot(hasTrackPoint)

        // update base information
        val actionId = if (startIndex == 0) 3 else 4
        val actionName = buildDeleteMessage(startIndex, endIndex)
        activeAction = i_2(actionId, startIndex, actionName, endIndex)

        // update and enable saving
        needsHighlight = true
        highlightPending = true
        updateView()
    }

    companion object {

        /**
         * Show delete message text.
         *
         * @param startIndex first index to delete
         * @param endIndex last index to delete
         * @return delete message text
         */
        @JvmStatic
        fun buildDeleteMessage(startIndex: Int, endIndex: Int): String {
            // Indexes are shown 1-based: buildDeleteMessage(0, 9) gives the delete text followed
            // by (points: 1 - 10)?, using the resource strings.
            return (ResourceUtils.getStringRes(R.string.delete)
                    + " (" + ResourceUtils.getStringRes(R.string.points) + ": " + (startIndex + 1) + " - " + (endIndex + 1) + ")?")
        }
    }
}
