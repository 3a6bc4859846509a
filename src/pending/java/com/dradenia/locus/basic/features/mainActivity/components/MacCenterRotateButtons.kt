/*
 * Sets up the map's center/rotate button group and keeps its margin and position in step with the
 * bottom panel. G_ builds a CenterRotateController on its view group, ties it to the map
 * controller and registers listeners that open panel 103 and may show a delayed hint. EventBus
 * events then drive it: bottom-panel mode changes set its bottom margin through applyVisibility,
 * and rotate-mode changes toggle its rotate state. Every member except IconCompatParcelizer reads
 * the lateinit controller, so G_ must run first.
 */
package com.dradenia.locus.basic.features.mainActivity.components

import android.view.View
import com.dradenia.locus.core.R as CoreR
import com.dradenia.locus.features.mainActivity.components.MacBase
import app.base2.MainActivityBase as MacHost
import tools.ToolConfig as HeightProvider
import tools.ToolVisibility as PanelMode
import weltatra.android.locus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.context.ResourceUtils
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.locus.settings.PrefsExpert

/**
 * Logic related to buttons for device rotation and map centering.
 */
class MacCenterRotateButtons(
        host : MacHost
) : MacBase(host) {

    // controller of the center/rotate buttons
    private lateinit var centerRotateController : CenterRotateController

    /**
     * Creates and wires the controller, then applies VISIBLE_FULL as the starting margin until a
     * bottom-panel event says otherwise.
     */
    override fun G_() {
        // initialize controller
        centerRotateController = CenterRotateController(
                hostView.findViewById(
                        R.id.view_group_container_center_rotate))
        centerRotateController.apply {
            attachMap(AppContext.mapController())
            setActive(true)
            // Each time the controller reports a view as shown, panel 103 opens; this is the same
            // id IconCompatParcelizer reports.
            setOnShownListener { view ->
                AppContext.panels().panelHelper.openPanel(103)
                if (view == centerRotateController.button
                        && !AppContext.mapController().isPanelMenuOpen) {
                    // After 1000 ms the conditions are read fresh: the hint appears only if the
                    // expert preference is on, the activity is visible, the panel menu is open,
                    // the map lock is DISABLED and rotate mode is on.
                    UiScheduler.postDelayed(1000) {
                        if ((PrefsExpert.displayPref23.value as PrefBoolean).get()
                                && hostView.isActivityVisible
                                && AppContext.mapController().isPanelMenuOpen
                                && AppContext.mapController().lockState.mode == MapLockMode.DISABLED
                                && AppSettings.rotateMode().value) {
                            ActivityHint(hostView as ActivityHost, centerRotateController.button!!).apply {
                                setHintId("VIEW_HINT_MAP_CENTER_AND_ROTATE")
                                setTitle(ResourceUtils.getStringRes(R.string.button_center_rotate_info))
                                setMessage(ResourceUtils.getStringRes(R.string.button_center_rotate_info_full))
                                setIcon(R.drawable.ic_my_location_on)
                                show()
                            }
                        }
                    }
                }
            }
            // A tap opens the same panel 103 whatever view is passed in.
            setOnTapListener { aView ->
                AppContext.panels().panelHelper.openPanel(103)
            }
        }

        // initialize default visibility
        applyVisibility(MacPanelBottom.Companion.PanelMode.VISIBLE_FULL)
    }

    override fun IconCompatParcelizer(): HeightProvider {
        return object : HeightProvider {
            override fun getId(): Int {
                return 103
            }

            override fun getVisibility(): PanelMode {
                // valueOf throws IllegalArgumentException if the stored setting does not match a
                // PanelMode constant name.
                return PanelMode.valueOf(MapSettings.panelMode().value)
            }
        }
    }

    /**
     * Being sticky, the last posted mode event arrives on registration, so the margin matches the
     * current bottom panel rather than the VISIBLE_FULL default.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event : MacPanelBottom.Companion.OnMacPanelBottomModeChanged) {
        applyVisibility(event.mode)
    }

    /**
     * Called when value of a map mode setting changed. Only change of the
     * rotate mode updates the rotate state of the controller.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(aEvent : MapModeEvent) {
        // Other map-mode settings are ignored; for rotate mode the controller takes the setting's
        // current boolean.
        if (aEvent.mode == AppSettings.rotateMode()) {
            centerRotateController.setRotateEnabled(
                    AppSettings.rotateMode().value)
        }
    }

    /**
     * Adds the controller view's insets, widened by a quarter component padding, to the incoming
     * ones; if insetsOf yields null the insets pass through unchanged.
     */
    override fun adjustInsets(insets : PanelInsets) : PanelInsets {
        var out = insets
        insetsOf(centerRotateController.view)?.padded(
                ResourceUtils.getDimenPixels(R.dimen.component_padding_quarter))?.let { d ->
            out += d
        }
        return out
    }

    /***********************************************************************
     * MAP PANEL CALLBACK
     ***********************************************************************/

    override fun onPanelStateChanged(params : PanelParams) {
        // Base handling runs first, then the new panel params position the controller's view.
        super.onPanelStateChanged(params)

        // apply position of controls coming
        ViewParams.apply(centerRotateController.view, params)
    }

    override fun write() : Array<View> {
        return arrayOf(centerRotateController.view)
    }

    /***********************************************************************
     * HELP METHODS
     ***********************************************************************/

    private fun applyVisibility(visibility : MacPanelBottom.Companion.PanelMode) {
        // HIDDEN removes the margin, VISIBLE_FULL_CUT and VISIBLE_SMALL share the quarter padding,
        // and VISIBLE_FULL uses the core component_padding_3q2 dimension.
        when (visibility) {
            MacPanelBottom.Companion.PanelMode.HIDDEN -> {
                centerRotateController.bottomMargin = 0
            }

            MacPanelBottom.Companion.PanelMode.VISIBLE_FULL_CUT,
            MacPanelBottom.Companion.PanelMode.VISIBLE_SMALL -> {
                centerRotateController.bottomMargin = ResourceUtils.getDimenPixels(
                        R.dimen.component_padding_quarter)
            }

            MacPanelBottom.Companion.PanelMode.VISIBLE_FULL -> {
                centerRotateController.bottomMargin = ResourceUtils.getDimenPixels(
                        CoreR.dimen.component_padding_3q2)
            }
        }
    }
}
