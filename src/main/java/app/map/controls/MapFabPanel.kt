/*
 * Manages the floating map buttons (a top progress button, a center/location button, a rotate
 * button and two zoom buttons) and keeps how they look in step with the attached MapContent. The
 * constructor finds the panel by tag, wires clicks to itself and hides everything at first. Once a
 * MapContent is attached through setMapContent or attachMapContent, this object is registered as
 * its MapEventListener, and each map event funnels into refreshState. refreshState compares the
 * camera mode and location permission with cached values and posts any button changes to the main
 * thread. Click and long-click handlers change map state directly, then pass the view to optional
 * outside callbacks.
 */
package app.map.controls

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Matrix
import android.location.LocationManager
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnLongClickListener
import android.view.ViewGroup
import android.widget.ImageView

import com.dradenia.android.library.androidCore.ui.views.ProgressFloatingActionButton
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.PrefsExpert
import com.google.android.material.floatingactionbutton.FloatingActionButton

import app.compass.calibration.DeviceUtils

import app.map.action.MapContent
import app.map.action.MapCenterMode
import app.map.action.QueueMode
import app.map.action.MapEventListener

import app.ui4.ViewUtils
import app.ui4.ViewHelper

import app.ui.extensions.hideViewWithCallback
import app.ui.extensions.runWhenLaidOut
import app.views.setVisibilityAnimated
import app.ui.extensions.showViewWithCallback

import ui.animation.TransitionStyle

import app.context.AppContextHolder
import app.context.ResourceUtils

import app.util10.AppHelpers as PermissionHelper
import capture.Permission as PermissionType

import app.activity2.SliderLayer

import app.map.camera.RotationMode
import app.map.camera.ZoomValue

import app.graphics.ThemeColors

import app.actions7.ActionRegistry2

import app.actions5.ActionSource

import app.feedback.VibratorHelper

import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.MessageType

import app.errors.CodedException

import altitude.GnssSourceManager

import location.source.LocationSourceType

import animation.RotateAction

import weltatra.android.locus.R

import locus.api.objects.extra.Location

// Controls panel for a map, it contains buttons and other UI controls

class MapFabPanel(view: View) : MapEventListener, OnClickListener, OnLongClickListener {

    /**
     * Root of the panel, either the constructor's view itself or a descendant found by the
     * "view_fab_panel_map" tag.
     */
    val panelView: ViewGroup
    /**
     * Reused for every rotate-icon update, so refreshState resets it before applying a new
     * rotation.
     */
    val rotationMatrix: Matrix
    /**
     * Cached camera-mode ordinal from the last refresh. -1 never equals a real enum ordinal, which
     * starts at 0, so setting it to -1 makes the next refreshState treat the state as changed.
     */
    var lastStateOrdinal = -1

    /**
     * Top progress button. Its inner fab gets click handlers only through configureCenterButton,
     * and only this view is affected by setPanelVisibility.
     */
    val centerFab: ProgressFloatingActionButton?
    val centerButton: FloatingActionButton?
    val rotateButton: FloatingActionButton?
    val zoomInButton: FloatingActionButton?
    val zoomOutButton: FloatingActionButton?
    var zoomButtonsActive = false
    /**
     * Assigning this property directly skips adding and removing listeners. The JVM setter is
     * renamed because the generated setMapContent(MapContent) would clash with the setMapContent
     * function below, which does handle listener registration.
     */
    @set:JvmName("assignMapContent")
    var mapContent: MapContent? = null

    /**
     * Called after the built-in click handling for every clicked view, including views this class
     * ignores, but not when no map content is attached.
     */
    var onButtonClick: ((View) -> Unit)? = null
    /**
     * Called after every long click, whatever branch ran and even without map content.
     */
    var onButtonLongClick: ((View) -> Unit)? = null

    var centerMode: RotationMode? = null
    /**
     * Read once from the preference during construction. When false, the rotate button is shown in
     * every camera mode, and a center click on an active location only turns centering off.
     */
    var centerRotateEnabled: Boolean
    /**
     * Cached location-allowed flag from the last refresh, paired with lastStateOrdinal to detect
     * changes.
     */
    var lastCenterState = false

    /**
     * The tag is checked first so callers may pass either the panel itself or any ancestor. If no
     * such view exists, construction fails with CodedException code 13.
     */
    init {
        // find view with map action panel
        val pV = if (view.tag == "view_fab_panel_map") {
            // we already got wanted root
            view as ViewGroup
        } else {
            // find panel by tag
            view.findViewWithTag<ViewGroup>("view_fab_panel_map")
                ?: throw CodedException("Unable to detect control panel", 13)
        }
        panelView = pV
        lastStateOrdinal = -1
        centerRotateEnabled = PrefsExpert.getBoolPref().value as Boolean

        // setup top FAB
        centerFab = panelView.findViewById(R.id.floating_action_button_top)

        // setup center FAB
        centerButton = panelView.findViewById<FloatingActionButton?>(R.id.floating_action_button_center)?.also {
            // ImageView applies imageMatrix only with the MATRIX scale type, and refreshState
            // rotates this icon through that matrix.
            it.scaleType = ImageView.ScaleType.MATRIX
            it.setOnClickListener(this@MapFabPanel)
            it.setOnLongClickListener(this@MapFabPanel)
        }

        // setup rotate FAB
        rotateButton = panelView.findViewById<FloatingActionButton?>(R.id.floating_action_button_rotate)?.also { view ->
            view.scaleType = ImageView.ScaleType.MATRIX
            view.setOnClickListener(this@MapFabPanel)
            view.setOnLongClickListener(this@MapFabPanel)
            // refresh rotation once the button has its size
            runWhenLaidOut(view) {
                refreshState(true)
            }
        }

        // setup zoom buttons
        zoomInButton = panelView.findViewById(R.id.floating_action_button_zoom_in)
        zoomOutButton = panelView.findViewById(R.id.floating_action_button_zoom_out)

        // register to get layout update
        runWhenLaidOut(view) {
            // The forced refresh after layout runs only if the view is actually on screen.
            if (view.isShown) {
                refreshState(true)
            }
        }

        // initialize panel
        setPanelVisibility(View.GONE, false)
        updateCenterButtons(false)
        setZoomButtonsVisible(false)
        rotationMatrix = Matrix()
    }

    override fun onLocationChanged(loc: Location, force: Boolean) {
        refreshState(false)
    }

    override fun onFinish() {
        refreshState(false)
    }

    override fun onFlagsChanged(
        zoomInAvailable: Boolean,
        zoomOutAvailable: Boolean
    ) {
        // Zoom limits from the map are applied only while the zoom buttons are active. Otherwise
        // the flags are dropped, and nothing replays them when the buttons are shown later.
        if (zoomButtonsActive) {
            zoomInButton?.isEnabled = zoomInAvailable
            zoomOutButton?.isEnabled = zoomOutAvailable
        }
    }

    override fun onStart3() {
        refreshState(false)
    }

    override fun onUpdate() {
        refreshState(false)
    }

    /**
     * Passes progress 0 when starting and -1 when stopping. It also re-enables the button and
     * tints the indeterminate bar with the accent color on every call.
     */
    fun setCenterProgress(start: Boolean) {
        centerFab?.let {
            it.isEnabled = true
            it.progressBar.indeterminateTintList =
                ColorStateList.valueOf(ThemeColors.colorAccent)
            it.setProgress(if (start) 0 else -1)
        }
    }

    /**
     * Showing the center button relies on refreshState to decide whether the rotate button
     * appears. Hiding hides both. If the center button is missing, neither branch runs.
     */
    fun updateCenterButtons(show: Boolean) {
        centerButton?.let {
            if (show) {
                showViewWithCallback(it, null)
                refreshState(false)
            } else {
                hideViewWithCallback(it, null)
                rotateButton?.let {
                    hideViewWithCallback(it, null)
                }
            }
        }
    }

    fun setZoomButtonsVisible(visible: Boolean) {
        // Each configure call resets zoomButtonsActive to false, so the flag must be set to true
        // only after both calls, as done here.
        if (visible) {
            configureZoomOutButton(R.drawable.ic_minus, this, this)
            configureZoomInButton(R.drawable.ic_add, this, this)
            zoomButtonsActive = true
        } else {
            zoomInButton?.let {
                hideViewWithCallback(it, null)
            }
            zoomOutButton?.let {
                hideViewWithCallback(it, null)
            }
            zoomButtonsActive = false
        }
    }

    /**
     * Compares identity with the top button's inner fab. It returns false when the top button is
     * missing.
     */
    fun isCenterFab(view: View): Boolean {
        return centerFab?.fab === view
    }

    /**
     * Does nothing without a center button or attached content. Example: with forceState true, the
     * cached ordinal becomes -1, so any mode such as ordinal 2 differs and the center button is
     * restyled. Without forcing, an unchanged mode and permission skip the restyle.
     */
    fun refreshState(forceState: Boolean) {
        if (centerButton == null) return
        if (forceState) {
            this.lastStateOrdinal = -1
            this.lastCenterState = false
        }
        mapContent?.let { content ->
            val state = content.cameraMode
            var isStateChanged = false
            if (this.lastStateOrdinal != state.ordinal ||
                content.locationState.isAllowed != this.lastCenterState
            ) {
                lastStateOrdinal = state.ordinal
                lastCenterState = content.locationState.isAllowed
                isStateChanged = true
            }

            // update visibility for rotation button and angle
            val rotateVisibilityChange = rotateButton != null &&
                    (state == MapCenterMode.CENTER_ROTATE ||
                            state == MapCenterMode.CENTERING_ROTATE ||
                            state == MapCenterMode.ROTATE ||
                            !centerRotateEnabled)
            // The corrected camera rotation, negated so the icon turns against the map. It is 0
            // when the map is not rotated.
            val rotationRad =
                if (content.isMapRotated) {
                    -DeviceUtils.applyMagneticCorrection(content.cameraState.rotation)
                } else 0f
            if (isStateChanged || rotateVisibilityChange) {
                // Changes are posted to the main thread even from the main thread, so they run
                // after the current message. The closure uses the state and rotation captured at
                // this call.
                ViewUtils.runOnMainThreadDelayed(0L) {
                    // refresh look of the center button
                    if (isStateChanged) {
                        // Activated shows that location is allowed, and selected marks the two
                        // center-with-rotation modes.
                        centerButton?.isActivated = content.locationState.isAllowed
                        centerButton?.isSelected = state == MapCenterMode.CENTER_ROTATE ||
                                state == MapCenterMode.CENTERING_ROTATE
                    }

                    // refresh rotate button
                    rotateButton?.let {
                        if (rotateVisibilityChange) {
                            rotationMatrix.reset()
                            // Converts radians to degrees about the button's center. For example,
                            // a rotationRad of -0.5 gives about -28.6 degrees around (w/2, h/2).
                            rotationMatrix.postRotate(
                                Math.toDegrees(rotationRad.toDouble()).toFloat(),
                                it.width / 2f,
                                it.height / 2f
                            )
                            it.imageMatrix = rotationMatrix
                            showViewWithCallback(it, null)
                        } else {
                            // This hide runs only when isStateChanged is true, because otherwise
                            // the posted block is never created.
                            hideViewWithCallback(it, null)
                        }
                    }
                }
            }
        }
    }

    fun setAllEnabled(enabled: Boolean) {
        centerFab?.isEnabled = enabled
        centerButton?.isEnabled = enabled
        rotateButton?.isEnabled = enabled
        zoomOutButton?.isEnabled = enabled
        zoomInButton?.isEnabled = enabled
    }

    fun configureZoomOutButton(
        iconRes: Int,
        lClick: OnClickListener?,
        lLongClick: OnLongClickListener?
    ) {
        zoomOutButton?.also {
            ViewHelper.setupFloatingButton(it, iconRes, lClick, lLongClick)
        }?.let {
            showViewWithCallback(it, null)
        }
        // Always leaves the zoom buttons inactive, so clicks and limit flags are ignored until
        // setZoomButtonsVisible(true) sets the flag after configuring.
        this.zoomButtonsActive = false
    }

    fun configureZoomInButton(
        iconRes: Int,
        lClick: OnClickListener?,
        lLongClick: OnLongClickListener?
    ) {
        zoomInButton?.also {
            ViewHelper.setupFloatingButton(it, iconRes, lClick, lLongClick)
        }?.let {
            showViewWithCallback(it, null)
        }
        this.zoomButtonsActive = false
    }

    fun configureCenterButton(
        iconRes: Int,
        lClick: OnClickListener?,
        lLongClick: OnLongClickListener?
    ) {
        // Configures the top button's inner fab and then shows the top button without animation.
        // Nothing happens if the top button is missing.
        centerFab?.let {
            ViewHelper.setupFloatingButton(it.fab, iconRes, lClick, lLongClick)
            setPanelVisibility(View.VISIBLE, false)
        }
    }

    fun setPanelVisibility(visibility: Int, isAnimated: Boolean) {
        // Affects only the top button. animatePanel below shows or hides the whole panel root.
        centerFab?.setVisibilityAnimated(visibility, if (isAnimated) TransitionStyle.SCALE else null)
    }

    fun setMapContent(mapContent: MapContent?) {
        // Unregisters from the previous content before switching. Passing null therefore detaches
        // this panel fully.
        this.mapContent?.also {
            it.removeListener(this)
        }
        this.mapContent = mapContent
        this.mapContent?.addListener(this)
    }

    fun attachMapContent(mapContent: MapContent) {
        setMapContent(mapContent)
        // Unlike setMapContent alone, this also syncs the buttons with the new content right away.
        refreshState(false)
    }

    fun animatePanel(visibility: Int, animate: Boolean) {
        panelView.setVisibilityAnimated(visibility, if (animate) TransitionStyle.ALPHA else null)
    }

    override fun onClick(view: View) {
        val mc = mapContent
        if (mc == null) {
            val category = LogCategory.DEFAULT
            // Logs at warning level only when the default category's threshold allows priority 5.
            // The return also skips onButtonClick.
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault).w(
                    Logger.getTag(category, null),
                    "onClick($view), map content not attached",
                    null
                )
            }
            return
        }
        when {
            view === centerButton -> {
                // check if location may be obtained at all
                val locationBlocked =
                    if (GnssSourceManager.currentSource.getSourceType() == LocationSourceType.GNSS &&
                        GnssSourceManager.getActiveGnss() == 0L
                    ) {
                        val granted = PermissionHelper.isPermissionGranted(
                            PermissionType.ACCESS_FINE_LOCATION,
                            AppContextHolder.context
                        )
                        val manager = AppContextHolder.context
                            .getSystemService(Context.LOCATION_SERVICE) as LocationManager
                        val enabled = manager.isProviderEnabled("gps") ||
                                manager.isProviderEnabled("network")
                        !granted || !enabled
                    } else {
                        false
                    }
                if (locationBlocked) {
                    val category = LogCategory.DEFAULT
                    if (category.minLevel.priority <= 5) {
                        (Logger.logger ?: LoggerDefault).w(
                            Logger.getTag(category, null),
                            "onClickCenter(), permission not granted or location disabled in the system",
                            null
                        )
                    }
                    // we need to request permission or start location service
                    mc.cameraController.startCentering()
                } else {
                    // With location active, a click toggles rotation when centering is locked
                    // (DISABLED becomes AUTO, otherwise the camera rotates back to 0 and rotation
                    // is disabled). When centering is not locked, or centerRotateEnabled is false,
                    // the click turns centering off. With location inactive, the click starts
                    // centering.
                    if (mc.locationState.isActive) {
                        if (centerRotateEnabled) {
                            if (mc.isCenterLocked) {
                                if (mc.cameraState.rotateMode === RotationMode.DISABLED) {
                                    // set auto rotate
                                    mc.cameraState.rotateMode = RotationMode.AUTO
                                } else {
                                    // disable rotation
                                    mc.enqueueAction(RotateAction(0f, RotationMode.DISABLED), QueueMode.FORCE_CLEAR_QUEUE)
                                }
                            } else {
                                // only turn off centering
                                mc.locationState.active = false
                            }
                        } else {
                            mc.locationState.active = false
                        }
                    } else {
                        // set central position
                        mc.cameraController.startCentering()
                    }
                    // Forces a refresh because the camera mode may have changed inside this
                    // handler, and a forced refresh restyles the buttons even if the cached values
                    // happen to match.
                    this.refreshState(true)
                    mc.repaintView()
                }
            }
            view === rotateButton -> {
                // Toggles between no rotation and auto rotation. Leaving AUTO or MANUAL enqueues a
                // rotation back to 0 degrees and clears any queued actions first. Other modes are
                // ignored.
                when (mc.cameraState.rotateMode) {
                    RotationMode.DISABLED -> {
                        mc.cameraState.rotateMode = RotationMode.AUTO
                    }
                    RotationMode.AUTO, RotationMode.MANUAL -> {
                        mc.enqueueAction(RotateAction(0f, RotationMode.DISABLED), QueueMode.FORCE_CLEAR_QUEUE)
                    }
                }
            }
            view === zoomInButton -> if (zoomButtonsActive) {
                val controller = mc.cameraController
                // Clears the controller's busy flag before zooming. Zoom in passes 2.0 and zoom
                // out passes its reciprocal 0.5.
                controller.busy = false
                controller.animateZoomBy(2.0)
            }
            view === zoomOutButton -> if (zoomButtonsActive) {
                val controller = mc.cameraController
                controller.busy = false
                controller.animateZoomBy(0.5)
            }
            else -> {
                /*nop*/
            }
        }
        onButtonClick?.invoke(view)
    }

    override fun onLongClick(view: View): Boolean {
        val mc = mapContent
        when {
            view === centerButton -> {
                // Long press toggles whether location is allowed and shows a short toast such as
                // "<enabled>: <hold-center method>". Enabling also starts centering. Haptic
                // feedback follows either way.
                if (mc != null) {
                    // setup toast holder
                    val sHD: String
                    if (mc.locationState.isAllowed) {
                        mc.locationState.setAllowedState(false)
                        sHD = ResourceUtils.getStringRes(R.string.disabled)
                        val message = "$sHD: " + ResourceUtils.getStringRes(R.string.pref_hold_center_method)
                        ToastBuilder(MessageType.INFO, ToastDuration.SHORT).apply {
                            text = message
                        }.show(0L)
                    } else {
                        mc.locationState.setAllowedState(true)
                        mc.cameraController.startCentering()
                        sHD = ResourceUtils.getStringRes(R.string.enabled)
                        val message = "$sHD: " + ResourceUtils.getStringRes(R.string.pref_hold_center_method)
                        ToastBuilder(MessageType.INFO, ToastDuration.SHORT).apply {
                            text = message
                        }.show(0L)
                    }
                    VibratorHelper.performHaptic(view)
                }
            }
            view === rotateButton -> {
                // Runs registered action 10009 from the main screen in the current activity.
                ActionRegistry2.executeAction(
                    10009L,
                    AppContextHolder.currentActivity!!,
                    origin = ActionSource.SCREEN_MAIN
                )
            }
            (view === zoomInButton || view === zoomOutButton) && zoomButtonsActive -> {
                // Requires attached map content; without it the press is ignored, like the center
                // branch.
                mc?.let { mc ->
                    val sl = SliderLayer()
                    val layer = mc.activeLayer
                    val model = mc.cameraState
                    // Without an active layer the slider keeps its default range and value, but
                    // the popup is still shown.
                    if (layer != null) {
                        sl.layer = layer
                        // Builds the min and max zoom labels from the camera's scale limits with
                        // -1 as the second ZoomValue argument, and the current value from the
                        // controller.
                        val cmm = ZoomValue(model.minScale, -1)
                        sl.minValue = cmm.level
                        sl.minLabel = cmm.levelLabel
                        val cmx = ZoomValue(model.maxScale, -1)
                        sl.maxValue = cmx.level
                        sl.maxLabel = cmx.levelLabel
                        val cc = mc.cameraController.currentZoom
                        sl.value = cc.level
                        sl.valueLabel = cc.levelLabel
                    }
                    // The popup's horizontal offset depends on the button. For example, with a
                    // 112-pixel-wide button the offset is 56 for zoom in and 168 for zoom out.
                    if (view === zoomInButton) {
                        sl.showPopup((view as FloatingActionButton).width / 2, view)
                    } else { // zoomOut
                        sl.showPopup((view as FloatingActionButton).width * 3 / 2, view)
                    }
                }
            }
            else -> {
                // rest of the buttons not used yet
            }
        }
        onButtonLongClick?.invoke(view)
        // Always returns true, which tells Android the long press was consumed, so no click
        // follows it even for buttons this class ignores.
        return true
    }
}
