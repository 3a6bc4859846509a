/*
 * Shows a guidance panel for a point target: its icon and title, optional geocaching details, an
 * arrow turned toward the target, and the formatted distance. updatePanel does the work. It hides
 * the panel unless the tracker is a PointGuidance with a target and the stored preference allows
 * it. It inflates the panel's ViewStub the first time it is needed, and rebuilds the static
 * content only when forced or when the panel is hidden. The arrow and distance are redrawn on
 * every successful call. Orientation callbacks and EventBus events trigger refreshes: a
 * WrappedItem event starts sensor listening after a successful forced update, while a DataWrapper
 * event stops it and schedules a delayed refresh guarded by refreshPending.
 */
package app.bottombar

import app.actions2.ActionLongClickListener
import android.view.View
import android.view.ViewStub
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.locus.util2.LocusUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.locus.util.AppHelpers
import app.events3.DataWrapper
import app.events3.OnGuidanceStateChanged as GuidanceStateChanged
import app.events3.WrappedItem
import app.description2.GeoDataUtils
import org.locationtech.jts.geom.Geometry
import geometry.union
import app.location.guidance.LocationTracker
import app.location.guidance.PointGuidance
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import logging.LogHelper
import app.base2.MainActivityBase
import weltatra.android.locus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import panel.PanelBase
import app.geo.intent.PointUtils
import app.map.popup.PointPopupItem
import app.locus.background.PaidStorage
import app.compass.calibration.OrientationData
import app.compass.calibration.OrientationSensor
import app.compass.calibration.SensorListener
import app.compass.calibration.SensorRequirement
import app.ui4.ViewUtils
import ui.units.UnitFormatter
import app.context.FormatUtils
import app.context.ResourceUtils
import app.views.hideViewWithCallback
import androidx.core.view.isVisible
import views.loadLogImages
import app.views.showViewWithCallback
import views.trackVisibility

/**
 * Implementing SensorListener lets the panel register itself with the shared OrientationSensor so
 * it receives heading updates.
 */
class PointGuidePanel(activity: MainActivityBase) : PanelBase(activity), SensorListener {

    /**
     * Main holder.
     */
    var guidePanel: LinearLayout? = null

    /**
     * The array stays empty until the ViewStub has been inflated into guidePanel.
     */
    override fun getViews(): Array<View>
        = guidePanel?.let { arrayOf<View>(it) } ?: emptyArray()

    /**
     * Indicator of the need to refresh the panel's contents.
     */
    @JvmField
    var refreshPending = false

    /**
     * Last timestamp of the panel refresh.
     */
    @JvmField
    var lastRefreshMillis: Long = 0

    /**
     * Nothing is created here; the panel is inflated lazily by updatePanel the first time a point
     * guide must be shown.
     */
    override fun init() {
    }

    /**
     * Passing force = false means a visible panel only gets its arrow and distance redrawn, not
     * its icon, title or geocaching content.
     */
    override fun refresh() {
        // refresh the panel with actual data
        updatePanel(LocusUtils.getCache().currentGuide, false)
    }

    override fun getRequirement(): SensorRequirement
        = SensorRequirement.REQUIRED

    /**
     * A callback is acted on only when more than 100 ms have passed since lastRefreshMillis; with
     * lastRefreshMillis at 0, the first callback always passes.
     */
    override fun onOrientation(data: OrientationData) {
        if (System.currentTimeMillis() - lastRefreshMillis > 100) {
            // The refresh runs only while the activity is resumed, and it is queued on the main
            // thread rather than run inside the sensor callback.
            if (activity.isResumed) {
                ViewUtils.runOnMainThreadDelayed(0L) { refresh() }
            }
        }
    }

    /**
     * Before the panel is inflated, guidePanel is null and the insets pass through unchanged.
     */
    override fun mergeInsets(insets: Geometry): Geometry {
        // extend result area with our panel
        guidePanel?.measureBounds()?.let {
            return insets.union(it)
        }

        // no change is needed
        return insets
    }

    /**
     * Update panel based on actual arguments.
     *
     * @param tracker current [LocationTracker].
     */
    fun updatePanel(tracker: LocationTracker?, force: Boolean): Boolean {
        // target is null whenever the tracker is null, which sends control to the hiding branch at
        // the end.
        val target = tracker?.target

        // The return value is true only when the arrow and distance were actually drawn; callers
        // use it to decide whether to start sensor listening.
        if (tracker is PointGuidance && target != null) {
            // check if should be visible
            val visible = PaidStorage.prim
                .getValue(
                    ResourceUtils.getBooleanRes(R.bool.DEFAULT_MAIN_SCREEN_GUIDANCE_PANEL, true),
                    ResourceUtils.getString(R.string.KEY_B_MAIN_SCREEN_GUIDANCE_PANEL)
                )
            // A disabled preference hides any existing panel and reports false, so no sensor
            // listener gets added.
            if (!visible) {
                hidePanel(null)
                return false
            }

            // get direction and distance
            val bearing = tracker.bearing
            val distance = tracker.distance

            // check if panel is initialized
            var panel = guidePanel
            // A ViewStub can be inflated only once because it replaces itself in the hierarchy, so
            // the inflated layout is cached in guidePanel for every later call.
            if (panel == null) {
                val category = LogCategory.f
                if (category.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), "initializePrivate()", null)
                }

                // initialize LinearLayout
                panel = activity.findViewById<ViewStub>(R.id.ma_panel_guidance)!!.inflate() as LinearLayout
                // The freshly inflated panel is hidden here, so the visibility check below fills
                // in its content during this same call.
                panel.hideViewWithCallback(null)
                guidePanel = panel
                panel.trackVisibility {
                }
            }

            // check if visible
            if (force || !panel.isVisible) {
                // The static content below is rebuilt only when the update is forced or the panel
                // is not visible; otherwise execution skips straight to the arrow and distance
                // update.
                val mainContainer =
                    panel.findViewById<LinearLayout>(R.id.linear_layout_main_container)
                // A layout with no children or no main container is logged as a warning, and the
                // call returns false without showing the panel.
                if (panel.childCount == 0 || mainContainer == null) {
                    val category = LogCategory.f
                    if (category.b.a <= 5) {
                        val logger = Logger.a ?: LoggerDefault.a
                        val tag = Logger.a(category, null)
                        LogHelper.logWarning(
                            StringBuilder("refreshPointGuidePanel(").append(tracker).append(", ")
                                .append(bearing).append(", ").append(distance).append(", ").append(force),
                            "), invalid layout, wtf?",
                            logger,
                            tag,
                            null
                        )
                    }
                    return false
                }

                mainContainer.apply {
                    // The container's click listener gets 0 as its last argument, while the menu
                    // button's gets 1, and both refer to the same target.
                    setOnClickListener(CacheMenuClickListener(this@PointGuidePanel, target, 0))
                    setOnLongClickListener(
                        ActionLongClickListener(4)
                    )
                }
                panel.findViewById<ImageView>(R.id.image_view_icon)!!.apply {
                    setImageDrawable(
                        AppHelpers.createScaledDrawable(
                            GeoDataUtils.getIconBitmap(target, 0),
                            32
                        )
                    )
                }
                panel.findViewById<TextView>(R.id.text_view_point_title)!!.apply {
                    text = target.b
                }
                panel.findViewById<ImageButton>(R.id.image_button_menu)!!.apply {
                    val icon = IconBuilder().apply {
                        iconRes = R.drawable.ic_more_ver
                        color = ThemeColors.accent
                    }
                    icon.applyTo(this)
                    setOnClickListener(CacheMenuClickListener(this@PointGuidePanel, target, 1))
                }

                // geocaching container
                val llGc = panel.findViewById<LinearLayout>(R.id.linear_layout_gc_container)!!
                // geocaching log images
                val llLogs = llGc.findViewById<LinearLayout>(R.id.linear_layout_gc_logs)!!
                // The geocaching container is shown and filled only when PointUtils accepts the
                // target, and up to 5 log images are requested for it.
                if (PointUtils.canShowGeocaching(target)) {
                    llGc.showViewWithCallback(null)

                    // show data
                    PointPopupItem.fillGeocachingInfo(
                        llGc,
                        target.H0,
                        ThemeColors.accent
                    )

                    // force fetching log images
                    llLogs.loadLogImages(
                        target.H0,
                        DefaultOptions.defaults,
                        5
                    )
                } else {
                    // Hiding the container matters because the panel is reused, so details from an
                    // earlier geocache target would otherwise stay visible.
                    llGc.hideViewWithCallback(null)
                }

                // show the panel
                showPanel(null)
            }

            // get main objects
            val imgGuideArrow = panel.findViewById<ImageView?>(R.id.image_view_01)
            val txtGuideText = panel.findViewById<TextView?>(R.id.text_view_point_guide)
            // If either view is missing, the call returns false without drawing, even though the
            // panel may already have been shown above.
            if (imgGuideArrow == null || txtGuideText == null) {
                return false
            }

            // compute panel rotation
            val rotation = bearing - (OrientationSensor.shared().lastSample?.heading
                ?: 0.0f)

            // update image panel content
            imgGuideArrow.setImageBitmap(
                IconBuilder().apply {
                    // The rotation is the bearing minus the last sensor heading, or the bearing
                    // alone when there is no sample. For example, a bearing of 90 with a heading
                    // of 30 draws the arrow turned by 60.
                    iconRes = R.drawable.ic_small_arrow
                    color = ThemeColors.getArrowColor()
                    this.rotation = rotation
                }.toBitmap()
            )

            // update text panel content
            txtGuideText.text = FormatUtils.lengthUnits.formatSpannable(distance.toDouble())
            return true
        }

        // if point is not valid, clean panel
        hidePanel(null)
        return false
    }

    /**
     * Clearing refreshPending cancels any delayed refresh queued by a DataWrapper event. Sensor
     * listening starts only when the forced update actually drew the panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WrappedItem) {
        // refresh panel if needed
        refreshPending = false
        if (updatePanel(LocusUtils.getCache().currentGuide, true)) {
            // start waiting for sensor movements
            OrientationSensor.shared().addListener(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataWrapper) {
        // The flag lets a WrappedItem event arriving within the next 250 ms cancel this delayed
        // refresh. The sensor listener is removed immediately, without waiting for the delay.
        refreshPending = true
        ViewUtils.runOnMainThreadDelayed(250L) {
            if (refreshPending) {
                refresh()
            }
        }

        // stop listening for sensor
        OrientationSensor.shared().removeListener(this)
    }

    /**
     * This update uses the guide carried by the event rather than the cached current guide, and it
     * is not forced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GuidanceStateChanged) {
        // refresh panel if needed
        updatePanel(event.guide, false)
    }
}
