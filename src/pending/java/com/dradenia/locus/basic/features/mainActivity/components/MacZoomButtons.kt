/*
 * Keeps the zoom-in and zoom-out buttons' bottom offset and size in line with the bottom panel
 * mode and the size preference. G_ wraps the container in a styled, animated ZoomButtonsView and
 * makes both buttons open id 102. It then applies the VISIBLE_FULL offset and the current size.
 * Later, the sticky panel-mode event re-runs applyPanelState, and a matching ZoomSizeChanged
 * re-runs updateZoomSize. buttons is lateinit, so G_ must run before write, read or either
 * handler.
 */
package com.dradenia.locus.basic.features.mainActivity.components

import android.view.View
import com.dradenia.locus.features.mainActivity.components.MacBase
import com.google.android.material.floatingactionbutton.FloatingActionButton
import weltatra.android.locus.R
import o.AppServices
import tools.ToolConfig as ButtonSpec
import o.ejX as Constraints
import o.LocusApp
import app.base2.MainActivityBase as PanelHost
import app.context.ResourceUtils as ResourceHelper
import tools.ToolVisibility as Visibility
import o.ZoomButtonsView
import o.ZoomSizeChanged
import app.viewutils.setMargins
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MacZoomButtons(host: PanelHost) : MacBase(host) {
    private lateinit var buttons: ZoomButtonsView

    override fun G_() {
        val view = `MediaSessionCompat$Token`().findViewById<View>(R.id.view_group_container_zoom_buttons)
        val zoomView = ZoomButtonsView(view)
        val style = AppServices.zoomButtonStyle()
        zoomView.setStyle(style)
        zoomView.setAnimated(true)
        zoomView.setOnZoomInListener {
            // Both listeners do the same thing: they open id 102, the id this component's spec
            // reports, on the activity from AppServices.
            AppServices.mainActivity().panelHelper.open(102)
        }
        zoomView.setOnZoomOutListener {
            AppServices.mainActivity().panelHelper.open(102)
        }
        buttons = zoomView
        // The offset assumes VISIBLE_FULL until an OnMacPanelBottomModeChanged arrives. Because
        // that subscription is sticky, the last event posted is also delivered when this object
        // registers.
        applyPanelState(MacPanelBottom.Companion.PanelMode.VISIBLE_FULL)
        updateZoomSize()
    }

    override fun write(): Array<View> = arrayOf(buttons.container())

    /**
     * Builds a new spec on each call. getVisibility re-reads the preference every time, and
     * valueOf throws IllegalArgumentException for a stored name that matches no constant.
     */
    override fun IconCompatParcelizer(): ButtonSpec {
        return object : ButtonSpec {
            override fun getId(): Int {
                return 102
            }

            override fun getVisibility(): Visibility {
                return Visibility.valueOf(LocusApp.prefs().zoomButtonsVisibility().value())
            }
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    fun onEvent(event: MacPanelBottom.Companion.OnMacPanelBottomModeChanged) {
        applyPanelState(event.mode)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(receiver: ZoomSizeChanged) {
        // Size changes for other preferences are ignored; only the zoom-buttons size preference
        // triggers a resize.
        if (receiver.preference() == LocusApp.prefs().zoomButtonsSize()) {
            updateZoomSize()
        }
    }

    /**
     * Uses a quarter of the component padding, in pixels, for the container, then merges the
     * result into x through RemoteActionCompatParcelizer.
     */
    override fun read(x: Constraints): Constraints {
        // keep current constraints if buttons have none
        val padded = `MediaBrowserCompat$CustomActionResultReceiver`(buttons.container())
            ?.read(ResourceHelper.getDimenPixels(R.dimen.component_padding_quarter))
            ?: return x
        return x.RemoteActionCompatParcelizer(padded)
    }

    /**
     * HIDDEN drops the offset to 0 and VISIBLE_FULL lifts it by the default toolbar height. Any
     * other mode returns with the offset unchanged.
     */
    private fun applyPanelState(state: MacPanelBottom.Companion.PanelMode) {
        when (state) {
            MacPanelBottom.Companion.PanelMode.HIDDEN -> {
                buttons.setBottomOffset(0)
            }
            // VISIBLE_SMALL and VISIBLE_FULL_CUT share one rule: quarter padding when the size
            // preference equals the normal-size integer, half padding for any other value. For
            // example, a mini size gives component_padding_half pixels.
            MacPanelBottom.Companion.PanelMode.VISIBLE_SMALL, MacPanelBottom.Companion.PanelMode.VISIBLE_FULL_CUT -> {
                if (LocusApp.prefs().zoomButtonsSize().intValue()
                    == ResourceHelper.getIntRes(R.integer.VALUE_MAIN_ZOOM_BUTTONS_SIZE_NORMAL)) {
                    buttons.setBottomOffset(ResourceHelper.getDimenPixels(R.dimen.component_padding_quarter))
                } else {
                    buttons.setBottomOffset(ResourceHelper.getDimenPixels(R.dimen.component_padding_half))
                }
            }
            MacPanelBottom.Companion.PanelMode.VISIBLE_FULL -> {
                buttons.setBottomOffset(ResourceHelper.getDimenPixels(R.dimen.toolbar_default_height))
            }
            else -> return
        }
    }

    /**
     * Normal size gives both buttons SIZE_NORMAL and passes half padding to setMargins on the
     * zoom-out button. Any other size value gives SIZE_MINI and margin 0. The safe calls skip any
     * button that ZoomButtonsView returns as null.
     */
    private fun updateZoomSize() {
        if (LocusApp.prefs().zoomButtonsSize().intValue()
            == ResourceHelper.getIntRes(R.integer.VALUE_MAIN_ZOOM_BUTTONS_SIZE_NORMAL)) {
            buttons.zoomInButton()?.apply { setSize(FloatingActionButton.SIZE_NORMAL) }
            buttons.zoomOutButton()?.apply { setSize(FloatingActionButton.SIZE_NORMAL) }
            buttons.zoomOutButton()?.apply {
                setMargins(ResourceHelper.getDimenPixels(R.dimen.component_padding_half))
            }
        } else {
            buttons.zoomInButton()?.apply { setSize(FloatingActionButton.SIZE_MINI) }
            buttons.zoomOutButton()?.apply { setSize(FloatingActionButton.SIZE_MINI) }
            buttons.zoomOutButton()?.apply {
                setMargins(0)
            }
        }
    }
}
