package com.dradenia.locus.gui.custom.containers

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.dradenia.locus.core.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import o.AnimationConfig
import o.AppInstance
import o.BottomSheetPersistentBase
import o.IconLoader
import o.ListItemParams
import o.ListPopup
import locus.api.objects.extra.Location
import o.Logger
import o.MapContent
import o.MapLayer
import o.MapLongPressMenu
import o.MapScreenInterface
import o.Prefs
import o.ProgressFloatingActionButton
import app.context.ResourceUtils
import o.ThemeManager
import o.UiThread
import o.ViewAnimHelper
import o.ViewAnimUtils

/**
 * View to handle set of FABs on left/right side of application main view.
 */
class ViewFabPanelMap : MapScreenInterface, View.OnClickListener, View.OnLongClickListener {

    // main view
    private val mainView: ViewGroup
    private val fabTop: ProgressFloatingActionButton?
    private val fabCenter: FloatingActionButton?
    private val fabLeft: FloatingActionButton
    private val fabRight: FloatingActionButton

    // map content used
    private var mapContent: MapContent? = null
    private var useZoomButtons = false

    /**
     * The decor view is used so the tag search covers the whole window.
     */
    constructor(act: Activity) : this(act.window.decorView)

    constructor(view: View) {
        // get main view if possible
        mainView = if (view.tag != null && view.tag == "view_fab_panel_map") {
            view as ViewGroup
        } else {
            view.findViewWithTag("view_fab_panel_map")
        } ?: throw IllegalArgumentException("Main view cannot be null")

        // initialize FABs
        fabTop = mainView.findViewById(R.id.floating_action_button_top)
        fabCenter = mainView.findViewById(R.id.floating_action_button_center)
        fabLeft = mainView.findViewById(R.id.floating_action_button_zoom_in)
        fabRight = mainView.findViewById(R.id.floating_action_button_zoom_out)
        // All FABs start hidden until callers enable the ones they need.
        hideFabs()

        // Assigned here because the property has no initializer. hideFabs() above cannot reach the
        // refresh, since mapContent is still null. The first refresh always differs, as every real
        // key contains " + ".
        lastCenterImg = ""

    }

    fun getFabLeft(): FloatingActionButton {
        return fabLeft
    }

    fun getFabRight(): FloatingActionButton {
        return fabRight
    }

    private fun hideFabs() {
        setFabTopVisibility(View.GONE, false)
        enableMapCenterButton(false)
        enableZoomButtons(false)
    }

    fun setMapContent(mapContent: MapContent): ViewFabPanelMap {
        // store reference
        this.mapContent = mapContent

        // register as map screen listener
        mapContent.addListener(this)

        // refresh map center button
        refreshButtonMapCenter()

        return this
    }

    /**
     * Enable / disable MAP FAB to center map on current user position.
     * @param enable if FAB is enabled or not
     * @return this object
     */
    fun enableMapCenterButton(enable: Boolean): ViewFabPanelMap {
        // check center button
        if (fabCenter == null) {
            return this
        }

        // check enable state
        if (!enable) {
            // hide
            ViewAnimUtils.hide(fabCenter)
        } else {
            // show
            ViewAnimUtils.show(fabCenter)

            // set click listener
            fabCenter.setOnClickListener(this)
            fabCenter.setOnLongClickListener(this)

            // refresh map center button
            refreshButtonMapCenter()
        }

        return this
    }

    /**
     * Set zoom buttons available or not.
     * @param enable <code>true</code> if zoom buttons should be available on map
     * @return this object
     */
    fun enableZoomButtons(enable: Boolean): ViewFabPanelMap {
        // check enable state
        if (!enable) {
            ViewAnimUtils.hide(fabLeft)
            ViewAnimUtils.hide(fabRight)
            useZoomButtons = false
        } else {
            // set right
            setFabRight(R.drawable.ic_minus, this, this)
            // set left
            setFabLeft(R.drawable.ic_add, this, this)
            // update use flag
            useZoomButtons = true
        }

        return this
    }

    fun isFabTopClicked(view: View): Boolean {
        // Clicks from the top FAB arrive on its inner view, which setFabTop() configures, so
        // identity is checked against that view.
        return fabTop?.innerView === view
    }

    /**
     * Set new image and listeners for top FAB.
     * @param icon icon to show on FAB
     * @param onClick listener for click callback
     * @param listener listener for long click callback
     */
    fun setFabTop(icon: Int, onClick: View.OnClickListener, listener: View.OnLongClickListener?) {
        // update button main view
        fabTop?.let {
            // Icon and listeners go to the inner view, not the progress wrapper.
            ViewAnimUtils.configure(it.innerView, icon, onClick, listener)
            // show button
            setFabTopVisibility(View.VISIBLE, false)
        }
    }

    /**
     * Set image for top FAB .
     * @param icon icon to show on FAB
     */
    fun setFabTopIcon(icon: Int) {
        // update button main view
        fabTop?.let {
            IconLoader.load(icon)
                .tint(ThemeManager.iconColor())
                .into(it.innerView as ImageView)
        }
    }

    /**
     * Set top FAB visibility.
     * @param visibility visibility from {@link View} class.
     * @param animate flag if use animation
     */
    fun setFabTopVisibility(visibility: Int, animate: Boolean) {
        fabTop?.let {
            ViewAnimHelper.animateVisibility(it, visibility,
                    if (animate) AnimationConfig.Type.SCALE else null)
        }
    }

    /**
     * If top FAB is enabled and show progress animation.
     * @param enable flag if FAB is enabled and has progress
     */
    fun enableFabTopProgress(enable: Boolean) {
        // update button main view
        fabTop?.let {
            // The button is always enabled here; only the progress value switches between 0 and
            // -1.
            it.isEnabled = true
            it.progress = if (enable) 0 else -1
        }
    }

    /**
     * Set new image and listeners for right FAB.
     * @param icon icon to show on FAB
     * @param onClick listener for click callback
     * @param listener listener for long click callback
     */
    fun setFabRight(icon: Int, onClick: View.OnClickListener,
                    listener: View.OnLongClickListener?) {
        ViewAnimUtils.configure(fabRight, icon, onClick, listener)
        ViewAnimUtils.show(fabRight)
        // Custom actions clear the zoom flag so onClick() and onZoomChanged() stop treating these
        // buttons as zoom. enableZoomButtons() sets the flag only after both setters for this
        // reason.
        useZoomButtons = false
    }

    /**
     * Set new image and listeners for left FAB.
     * @param icon icon to show on FAB
     * @param onClick listener for click callback
     * @param listener listener for long click callback
     */
    fun setFabLeft(icon: Int, onClick: View.OnClickListener,
                   listener: View.OnLongClickListener?) {
        ViewAnimUtils.configure(fabLeft, icon, onClick, listener)
        ViewAnimUtils.show(fabLeft)
        useZoomButtons = false
    }

    /**
     * Set custom visibility for main view.
     * @param visibility visibility from {@link View} class.
     * @param animate flag if use animation
     */
    fun setVisibility(visibility: Int, animate: Boolean) {
        ViewAnimHelper.animateVisibility(mainView, visibility,
                if (animate) AnimationConfig.Type.ALPHA else null)
    }

    /**
     * Enable and disable all FABs for click actions.
     * @param enabled <code>true</code> for enabling FABs
     */
    fun setEnabled(enabled: Boolean) {
        fabTop?.isEnabled = enabled
        fabCenter?.isEnabled = enabled
        fabRight.isEnabled = enabled
        fabLeft.isEnabled = enabled
    }

    /**
     * Set custom bottom margin value for this panel.
     * @param bottomMargin new margin to set
     */
    fun setBottomMargin(bottomMargin: Int) {
        if (mainView.layoutParams is CoordinatorLayout.LayoutParams) {
            val params = mainView.layoutParams as CoordinatorLayout.LayoutParams
            params.bottomMargin = bottomMargin
            // The params are assigned back so the view requests a new layout. Changing the margin
            // in place alone would not move the panel.
            mainView.layoutParams = params
        }
    }

    /**
     * Click listener defined by buttons.
     * @param v clicked view
     */
    override fun onClick(v: View) {
        // check nullabilities
        val mc = mapContent
        if (mc == null) {
            Logger.log("onClick($v), map content not attached")
            return
        }

        /*
         * Button MAP CENTER
         */
        if (v === fabCenter) {
            // The centre button cycles through states. When uncentred, it toggles centering on.
            // When centred with rotation available, it flips rotation only and stays centred. When
            // centred without rotation, it drops both centering and rotation.
            if (mc.isCentered) {
                // can rotate?
                if (mc.isRotateAvailable) {
                    mc.isRotated = !mc.isRotated
                } else {
                    mc.isRotated = false
                    mc.isCentered = false
                }
            } else {
                mc.toggleCentered()
            }

            // refresh centered button
            refreshButtonMapCenter()

            // refresh map
            mc.refreshMap()

            /*
             * Button ZOOM IN
             */
        } else if (v === fabLeft) {
            // Zoom runs only in zoom mode. After a custom setFabLeft/Right, clicks go to the
            // caller's listener and this branch must do nothing.
            if (useZoomButtons) {
                mc.zoomIn()
            }

            /*
             * Button ZOOM OUT
             */
        } else if (v === fabRight) {
            if (useZoomButtons) {
                mc.zoomOut()
            }
        }
    }

    /**
     * Listener for long click callbacks.
     * @param v view which is long-clicked by user
     * @return <code>true</code> if event is caught by listener and <code>false</code> otherwise
     */
    override fun onLongClick(v: View): Boolean {
        if (v === fabCenter) {
            onCenterLongClick(v)
        } else if (v === fabLeft || v === fabRight) {
            // check if handle actions
            if (useZoomButtons) {
                val ma = MapLongPressMenu(mapContent!!)
                if (v === fabLeft) {
                    // The menu x offset is half the button width on the left and one and a half
                    // widths on the right. For example, a 56 px button gives 28 and 84.
                    ma.show(v, v.width / 2)
                } else {
                    ma.show(v, v.width * 3 / 2)
                }
            }
        }

        // The long click is always consumed, even when no menu is shown.
        return true
    }

    private fun onCenterLongClick(view: View) {
        val currActivity = AppInstance.currentActivity()
        val menu = ListPopup(currActivity, view)
        menu.addItem(0L,
                R.string.pref_hold_center_method,
                R.drawable.ic_invert,
                Prefs.mapPrefs().holdCenter())
        menu.setOnItemClick { item: ListItemParams ->
            if (item.id == 0L) {
                Prefs.mapPrefs().setHoldCenter(item.isChecked)
            }
            true
        }
        menu.show()
    }

    private var lastCenterImg: String

    /**
     * Refresh center button.
     */
    private fun refreshButtonMapCenter() {
        // check center button
        if (fabCenter == null || mapContent == null) {
            // nothing to do
            return
        }

        // run on UI thread
        UiThread.post {
            // Handle rotating map center button.
            @DrawableRes var imgId = R.drawable.ic_my_location
            // Black marks the uncentred state. The active theme colour is used only while centred.
            @ColorInt var colorId = Color.BLACK
            // mapContent is read again inside the posted block because it may have changed since
            // the post.
            mapContent?.let {
                // check if map is centered
                if (it.isCentered) {
                    colorId = ThemeManager.activeColor()

                    // check if default center or rotate centering
                    if (mapContent?.isRotated == true) {
                        imgId = R.drawable.ic_rotate_screen
                    }
                }
            }

            // handle color properly
            val addition = "$imgId + $colorId"
            // Skips the tint and icon reload when nothing changed, because this runs on every
            // map-centre move. The key joins drawable id and colour, e.g. "<ic_my_location id> +
            // -16777216" for the black, uncentred state.
            if (addition == lastCenterImg) {
                // no change
                return@post
            } else {
                lastCenterImg = addition
            }

            // refresh color
            ViewAnimHelper.tint(fabCenter, colorId)
            IconLoader.load(imgId).into(fabCenter)
        }
    }

    /**
     * Moving the map can end centering, so the centre icon is refreshed on every move.
     */
    override fun onMapCenterChanged(newLoc: Location, lastMoveInRow: Boolean) {
        refreshButtonMapCenter()
    }

    override fun afterMapDrawn() {}

    override fun beforeMapDrawn() {}

    override fun onMapLayerChanged(layer: MapLayer) {}

    override fun noMapOnScreen(noMap: Boolean) {}

    override fun onZoomChanged(zoomMin: Int, zoomMax: Int, zoomCurrent: Int,
                               zoomLock: Boolean, disableZoomIn: Boolean, disableZoomOut: Boolean) {
        // enable/disable FAB views
        if (useZoomButtons) {
            // Zoom limits are applied only in zoom mode, so a custom button's enabled state is
            // never overwritten here.
            fabLeft.isEnabled = !disableZoomIn
            fabRight.isEnabled = !disableZoomOut
        }
    }

    override fun onRotateChanged(enable: Boolean) {
        refreshButtonMapCenter()
    }

    override fun centeringChanged(enable: Boolean) {
        refreshButtonMapCenter()
    }

    fun setLeftBottomBehavior() {
        if (mainView.layoutParams is CoordinatorLayout.LayoutParams) {
            val params = mainView.layoutParams as CoordinatorLayout.LayoutParams
            // The behavior is set on the existing params object, so a later layout pass picks it
            // up.
            params.behavior = LeftBottomBehavior<View>()
        } else {
            Logger.log("setLeftBottomBehavior(), parent is not CoordinatorLayout")
        }
    }

    /**
     * Behavior for floating buttons which should respect bottom sheet.
     */
    inner class LeftBottomBehavior<V : View> : CoordinatorLayout.Behavior<V>() {

        override fun layoutDependsOn(parent: CoordinatorLayout,
                                     child: V,
                                     dependency: View): Boolean {
            // Only views tagged with a BottomSheetPersistentBase become dependencies, which the
            // cast in refreshTranslation() relies on. The translation is also applied here so the
            // panel is placed before the first change callback.
            return if (dependency.tag is BottomSheetPersistentBase) {
                refreshTranslation(child, dependency)
                true
            } else {
                false
            }
        }

        override fun onDependentViewChanged(parent: CoordinatorLayout,
                                            child: V,
                                            dependency: View): Boolean {
            // refresh translation
            refreshTranslation(child, dependency)
            // child position may have changed
            return true
        }

        private fun refreshTranslation(view: V, dependency: View) {
            val bottomSheet = dependency.tag as BottomSheetPersistentBase
            val translationBase = ResourceUtils.getDimenPixels(
                    R.dimen.bottom_sheet_hide_base_height)
            // set new translation to view
            if (bottomSheet.slideOffset < 0 && bottomSheet.state != 4) {
                // The offset is scaled by the base height. For example, a 120 px base and an
                // offset of -0.25 give a translationY of -30 px. Every other case resets the
                // translation to 0.
                view.translationY = translationBase * bottomSheet.slideOffset
            } else {
                view.translationY = 0f
            }
        }
    }
}
