/*
 * Shows a copy of the current map state in a picture-in-picture window, with a small panel that
 * reports the active guidance. onCreate builds a map fragment from a copy of the map content, sets
 * PiP parameters on Android 12 and later, and sets pendingStart. The first onResume clears that
 * flag and registers on the event bus. Later resumes outside PiP send the user to the home screen.
 * onPictureInPictureModeChanged keeps inPictureInPictureMode in sync, while bus events either
 * finish the activity when another activity resumes or rebuild the panel from the cached current
 * guide.
 */
package com.dradenia.locus.basic.features.mainActivity

import app.gallery.ActionDispatcher
import app.activity2.BaseActivity
import app.event.LifecycleEvent
import android.app.PictureInPictureParams
import android.content.res.Configuration
import android.os.Bundle
import android.util.Rational
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.MapViewFragment
import app.locus.util2.LocusUtils
import app.map.util.LocusUtils as MapLocusUtils
import app.location.guidance.NavigationTracker
import app.location.guidance.PointGuidance
import app.location.guidance.TrackNavigator
import app.events3.OnGuidanceStateChanged as GuidanceStateChanged
import app.launcher.HomeLauncher
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import locus.api.objects.extra.PointRteAction as RouteAction
import weltatra.android.locus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.overlay.AzimuthDistanceDrawable
import platform.AndroidVersion
import app.ui4.AnalyticsParams
import ui.units.UnitFormatter
import app.context.FormatUtils
import utils.EventBusHelper
import app.views.hideViewWithCallback
import app.views.showViewWithCallback

/**
 * Activity showing the main map in Picture-in-Picture mode.
 */
class MainActivityPiP : BaseActivity() {

    companion object {

        /**
         * Default flags for PiP mode.
         */
        fun buildPipParams(): PictureInPictureParams {
            // Seamless resize and auto-enter exist only from Android 12, so they are set behind
            // the version check; the aspect ratio applies on every version.
            val b = PictureInPictureParams.Builder()
            if (AndroidVersion.isAndroid12) {
                b.setSeamlessResizeEnabled(true)
                b.setAutoEnterEnabled(true)
            }
            // The ratio is width over height, so 2:3 gives a portrait window, about 0.667, taller
            // than it is wide.
            return b.setAspectRatio(Rational(2, 3)).build()
        }

    }

    // flag if this activity in Picture in Picture mode
    private var inPictureInPictureMode = true

    // flag set when activity is created, handled by the first resume
    private var pendingStart = false

    /**
     * These views are bound in onCreate; refreshInfoPanel reads them, so it must not run before
     * onCreate has finished.
     */
    private lateinit var flContainerMap: FrameLayout
    private lateinit var llInfoPanel: LinearLayout
    private lateinit var ivCommand: ImageView
    private lateinit var tvInfo: TextView

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Main map PiP", "MainActivityPiP", null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val category = LogCategory.GENERAL
        // The message string is only built when the category admits priority 3 or lower, so
        // nothing is formatted when debug output is off.
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault)
                .debug(Logger.buildTag(category, null), "onCreate($savedInstanceState)", null)
        }
        setContentView(R.layout.main_activity_pip)

        // The non-null assertions mean the layout must contain all four ids, or onCreate throws.
        flContainerMap = findViewById<FrameLayout>(R.id.frame_layout_map)!!
        llInfoPanel = findViewById<LinearLayout>(R.id.linear_layout_info_panel)!!
        ivCommand = findViewById<ImageView>(R.id.image_view_command)!!
        tvInfo = findViewById<TextView>(R.id.text_view_command)!!

        // prepare fragment with custom configuration
        val mc = LocusUtils.getMapState().createCopyWithContent2()

        // init map fragment
        val id = flContainerMap.id
        // A new fragment is created on every onCreate; replace swaps out any fragment already in
        // the container.
        MapViewFragment().apply {
            // set map configuration
            setMapContentCustom2(mc)

            // pass size of the container
            val wh = (findViewById<View>(id)!!).run {
                // check width and height of this element
                Bundle().apply {
                    putInt("width", width)
                    putInt("height", height)
                }
            }
            // Arguments are attached before the transaction, because a fragment's arguments must
            // be set before it is added.
            arguments = wh

            // add fragment
            this@MainActivityPiP.supportFragmentManager
                .beginTransaction()
                .replace(id, this, null)
                .commitAllowingStateLoss()

            // Queues a dispatcher that carries the same map content copy, so it acts on the
            // configuration this fragment was given.
            queueAction(ActionDispatcher(6, this, mc)::invoke)
        }

        // update PiP mode configuration
        if (AndroidVersion.isAndroid12) {
            // On Android 12 and later the parameters are registered up front, so the system can
            // enter PiP by itself; older versions enter it in onUserLeaveHint instead.
            setPictureInPictureParams(buildPipParams())
        }

        // this activity is starting
        pendingStart = true
    }

    override fun onResume() {
        super.onResume()
        refreshInfoPanel()

        // check for initial start
        if (pendingStart) {
            // The first resume after creation only registers on the bus and returns.
            // inPictureInPictureMode also starts as true, so this resume is never treated as
            // leaving PiP.
            pendingStart = false
            // register on EventBus
            EventBusHelper.register(this)
            return
        }

        // check if PiP mode active
        if (!inPictureInPictureMode) {
            val category = LogCategory.GENERAL
            if (category.minLevel.priority <= 3) {
                (Logger.logger ?: LoggerDefault)
                    .debug(Logger.buildTag(category, null), "onResume(), PiP mode disabled", null)
            }
            HomeLauncher.callToHome(this)
            return
        }

    }

    /**
     * Called when user leaves app by clicking to 'Home' button etc.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()

        // prevent on later APIs
        if (AndroidVersion.isAndroid12) {
            // Auto-enter, set in buildPipParams, already covers Android 12 and later, so entering
            // by hand here would be redundant.
            return
        }

        // enter to PiP mode
        enterPictureInPictureMode(buildPipParams())
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        val category = LogCategory.GENERAL
        if (category.minLevel.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.createTag(category, null),
                "onPictureInPictureModeChanged($isInPictureInPictureMode, $newConfig)",
                null
            )
        }
        // This flag is the only thing onResume checks to decide whether to send the user home.
        inPictureInPictureMode = isInPictureInPictureMode
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LifecycleEvent) {
        // process only different activity
        if (event.activity == this) {
            // Lifecycle events from this activity itself are ignored, or its own resume would
            // finish it.
            return
        }
        // skip other than 'OnResume' events
        if (event.lifecycleEvent != Lifecycle.Event.ON_RESUME) {
            return
        }

        // finish activity
        val category = LogCategory.GENERAL
        if (category.minLevel.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.createTag(category, null),
                "onEvent($event), different activity visible, finishing",
                null
            )
        }
        // Any other activity resuming closes the PiP window, so the map is not shown twice.
        finish()
    }

    /**
     * Callback about changing guidance state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GuidanceStateChanged) = refreshInfoPanel()

    /**
     * Without a current guide the panel is hidden. With a guide that is neither a PointGuidance
     * nor a TrackNavigator, the panel is shown with the icon and text it held before.
     */
    private fun refreshInfoPanel() {
        // check if guidance is active
        val guidance = LocusUtils.getCache().currentGuide
        if (guidance != null) {

            // Point guidance draws an azimuth and distance drawable from the guide's distance,
            // converted to Double, and its bearing.
            if (guidance is PointGuidance) {
                // update information about point navigation
                val drawable = AzimuthDistanceDrawable(guidance.distance.toDouble(), guidance.bearing)
                ivCommand.setImageDrawable(drawable)

                // set distance
                tvInfo.text = FormatUtils.lengthUnits.formatSpannable(guidance.distance.toDouble())

            } else if (guidance is TrackNavigator) {
                // recognize correct resource ID
                val selectedPoint = guidance.selectedPoint
                // Icon choice: with no selected point the icon is unknown. Maneuver icons apply
                // only to a NavigationTracker that reports isOffTrack; any other track guide falls
                // to unknown. Example: off track with TURN_SHARP_LEFT gives ic_direction_left_3.
                val id = when {
                    // point is not selected
                    selectedPoint == null -> R.drawable.ic_direction_unknown

                    // return information about navigation
                    guidance is NavigationTracker && guidance.isOffTrack -> {
                        // A null maneuver for the selected point falls back to the unknown icon
                        // through the elvis operator.
                        MapLocusUtils.getNavManeuver(selectedPoint)?.let {
                            when(it) {
                                // All three arrival kinds share the finish flag icon.
                                RouteAction.ARRIVE_DEST,
                                RouteAction.ARRIVE_VIA,
                                RouteAction.ARRIVE_WAYPOINT -> { R.drawable.ic_direction_finish }
                                // Continuing straight, entering a roundabout without an exit,
                                // going straight through a roundabout and continuing by ferry all
                                // share the straight arrow.
                                RouteAction.CONTINUE_STRAIGHT,
                                RouteAction.ENTER_ROUNDABOUT_NO_EXIT,
                                RouteAction.ROUNDABOUT_STRAIGHT,
                                RouteAction.CONTINUE_FERRY -> { R.drawable.ic_direction_straight }
                                // A ferry to the left shares the slight left icon; FERRY_RIGHT
                                // maps to the slight right icon in the same way.
                                RouteAction.TURN_SLIGHT_LEFT,
                                RouteAction.FERRY_LEFT -> { R.drawable.ic_direction_left_1 }
                                RouteAction.TURN_CORNER_LEFT -> { R.drawable.ic_direction_left_2 }
                                RouteAction.TURN_SHARP_LEFT -> { R.drawable.ic_direction_left_3 }
                                RouteAction.TURN_SLIGHT_RIGHT,
                                RouteAction.FERRY_RIGHT -> { R.drawable.ic_direction_right_1 }
                                RouteAction.TURN_CORNER_RIGHT -> { R.drawable.ic_direction_right_2 }
                                RouteAction.TURN_SHARP_RIGHT -> { R.drawable.ic_direction_right_3 }
                                RouteAction.KEEP_LEFT -> { R.drawable.ic_direction_stay_left }
                                RouteAction.KEEP_RIGHT -> { R.drawable.ic_direction_stay_right }
                                RouteAction.MAKE_UTURN -> { R.drawable.ic_direction_turnaround }
                                RouteAction.MAKE_UTURN_LEFT_HAND -> { R.drawable.ic_direction_turnaround_left }
                                RouteAction.MAKE_UTURN_RIGHT_HAND -> { R.drawable.ic_direction_turnaround_right }
                                RouteAction.HIGHWAY_EXIT_LEFT -> { R.drawable.ic_direction_exit_left }
                                RouteAction.HIGHWAY_EXIT_RIGHT -> { R.drawable.ic_direction_exit_right }
                                RouteAction.SLIGHT_MERGE_LEFT -> { R.drawable.ic_direction_merge_left }
                                RouteAction.SLIGHT_MERGE_RIGHT -> { R.drawable.ic_direction_merge_right }
                                // Roundabout exits 1 to 8 each have their own icon; any other
                                // action reaches the else branch below.
                                RouteAction.ENTER_ROUNDABOUT_1 -> { R.drawable.ic_direction_roundabout_1 }
                                RouteAction.ENTER_ROUNDABOUT_2 -> { R.drawable.ic_direction_roundabout_2 }
                                RouteAction.ENTER_ROUNDABOUT_3 -> { R.drawable.ic_direction_roundabout_3 }
                                RouteAction.ENTER_ROUNDABOUT_4 -> { R.drawable.ic_direction_roundabout_4 }
                                RouteAction.ENTER_ROUNDABOUT_5 -> { R.drawable.ic_direction_roundabout_5 }
                                RouteAction.ENTER_ROUNDABOUT_6 -> { R.drawable.ic_direction_roundabout_6 }
                                RouteAction.ENTER_ROUNDABOUT_7 -> { R.drawable.ic_direction_roundabout_7 }
                                RouteAction.ENTER_ROUNDABOUT_8 -> { R.drawable.ic_direction_roundabout_8 }
                                RouteAction.PASS_PLACE -> { R.drawable.ic_direction_waypoint }
                                else -> {
                                    R.drawable.ic_direction_unknown
                                }
                            }
                        } ?: R.drawable.ic_direction_unknown
                    }

                    // default
                    else -> { R.drawable.ic_direction_unknown }
                }

                // update image icon according information about point
                val bitmap = IconBuilder().run {
                    // A zero id means no resource, so var_empty is used instead.
                    iconRes = id.takeIf { it != 0 } ?: R.drawable.var_empty
                    options = DefaultOptions.STANDARD
                    build()
                }
                ivCommand.setImageBitmap(bitmap)
                // Only the track branch makes the icon view visible; the point branch just
                // replaces its drawable.
                ivCommand.showViewWithCallback(null)

                // set distance
                tvInfo.text = FormatUtils.lengthUnits.formatSpannable(guidance.remainingDistance)
            }

            // make visible panel
            llInfoPanel.showViewWithCallback(null)

        } else {
            // make invisible panel
            llInfoPanel.hideViewWithCallback(null)
        }
    }
}
