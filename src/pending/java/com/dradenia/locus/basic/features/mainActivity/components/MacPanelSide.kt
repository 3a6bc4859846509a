/*
 * Manages the right-hand panel of the main activity: on setup it finds the panel and its inner
 * container, and it shows the panel only when the container has children. The container background
 * is recomputed whenever the panel's own layout changes, when the bottom panel mode changes and on
 * setup. Each recompute picks either a plain color or a padded drawable, depending on whether the
 * container fills the panel. Visibility is saved to and restored from a Bundle, and gravity and
 * padding follow alignment and docking values read through BarringInfo.IconCompatParcelizer_4.
 */
package com.dradenia.locus.basic.features.mainActivity.components

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.dradenia.locus.features.mainActivity.components.MacBase

import weltatra.android.locus.R

import o.BarringInfo
import o.DatatypeConfigurationException
import o.EC
import o.ForecastEventMain
import o.GithubAuthCredential
import ui.animation.TransitionStyle
import tools.ToolConfig as SSLPeerUnverifiedException
import tools.ToolVisibility as ShortBufferException
import app.base2.MainActivityBase
import o.ejX
import org.greenrobot.eventbus.Subscribe
import o.getTemp_min
import app.event.PrefChangeEvent
import o.setCurrentTabByTag
import o.setRawInputType
import o.setThumbIcon
import o.setUserProperty
import o.yR
import o.StringResolver
import org.greenrobot.eventbus.ThreadMode

/**
 * Manager for right panel on Locus main activity.
 * @param screen main activity
 */
class MacPanelSide(
        screen: MainActivityBase
) : MacBase(screen) {

    /**
     * Outer panel view; relayout compares its height with the container's, and it is the only view
     * returned by write().
     */
    private lateinit var rightPanel: LinearLayout
    /**
     * Holds the panel content; an empty container means the panel is not shown.
     */
    private lateinit var rightContainer: LinearLayout

    override fun G_() {
        // obtain reference on right panel
        rightPanel = `MediaSessionCompat$Token`().findViewById(R.id.ma_right) as LinearLayout
        // Any size or position change of the panel recomputes the container background, because
        // relayout depends on the panel height.
        rightPanel.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            relayout()
        }
        rightPanel.findViewById<FrameLayout>(R.id.ma_right_inner_scroll).setOnTouchListener { _, _ ->
            `MediaSessionCompat$Token`().`MediaBrowserCompat$ItemReceiver`.read(3, null)
            // Returning false leaves the touch unconsumed, so the scroll view still handles it;
            // the call above runs for every touch event, not only taps.
            false
        }
        // obtain inner container
        rightContainer = rightPanel.findViewById(R.id.ma_right_container) as LinearLayout

        // setup rest of the layout
        setupLayout()
    }

    override fun RemoteActionCompatParcelizer(): Boolean {
        // True when the container has at least one child, the same test that decides showing in
        // RemoteActionCompatParcelizer(TransitionStyle).
        return rightContainer.childCount > 0
    }

    override fun read(x: ejX): ejX {
        // When D_() is false, the input passes through untouched.
        if (!D_()) {
            return x
        }
        // If the call on rightContainer yields null, the original x is returned instead of a
        // modified one.
        return `MediaBrowserCompat$CustomActionResultReceiver`(rightContainer)?.run({ x.RemoteActionCompatParcelizer(this) }) ?: x
    }

    override fun write(): Array<View> {
        return arrayOf(rightPanel)
    }

    override fun IconCompatParcelizer(): SSLPeerUnverifiedException = PanelInfo()

    override fun read(parcelizer: TransitionStyle?) {
        super.read(parcelizer)
    }

    override fun RemoteActionCompatParcelizer(parcelizer: TransitionStyle?) {
        // setupLayout runs first, so the child count checked below reflects the current content.
        setupLayout()

        if (rightContainer.childCount == 0) {
            // nothing to display, hide panel
            read()
            return
        }

        // setup layout
        applyGravity()

        // show panel
        super.RemoteActionCompatParcelizer(parcelizer)
    }

    override fun read(bundle: Bundle) {
        super.read(bundle)

        // Stores the raw View visibility constant so write(Bundle) can restore it.
        bundle.putInt("MA_PANEL_RIGHT_VISIBILITY", rightPanel.visibility)
    }

    override fun write(bundle: Bundle) {
        super.write(bundle)

        // restore visibility of the panel
        if (bundle.getInt("MA_PANEL_RIGHT_VISIBILITY", View.VISIBLE) == View.VISIBLE) {
            RemoteActionCompatParcelizer(null)
        } else {
            read()
        }
    }

    /**
     * Sticky, so the latest mode event is delivered right after registration and the constraint is
     * set even if the mode changed earlier.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: MacPanelBottom.Companion.OnMacPanelBottomModeChanged) {
        // set correct bottom constraint
        val rId = if (event.mode == MacPanelBottom.Companion.PanelMode.VISIBLE_SMALL
                || (event.mode == MacPanelBottom.Companion.PanelMode.VISIBLE_FULL_CUT
                        && yR.write_3.addOnPictureInPictureModeChangedListener().ResultReceiver() == 0)) {
            R.id.ll_dashboard_bottom
        } else {
            R.id.bottom_buttons_bar
        }

        val layoutMain = `MediaSessionCompat$Token`().findViewById(R.id.constraint_layout_main) as getTemp_min
        setRawInputType.IconCompatParcelizer(layoutMain) { layout: ForecastEventMain ->
            // bottom side of the panel to the top side of the selected view
            layout.write(rightPanel.id, 4,
                    rId, 3)
        }

        // layout
        relayout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(receiver: PrefChangeEvent) {
        // Reacts only to the same preference the bottom-mode handler checks, and reruns the show
        // path with an ALPHA transition.
        if (receiver.pref == yR.write_3.addOnPictureInPictureModeChangedListener()) {
            RemoteActionCompatParcelizer(TransitionStyle.ALPHA)
        }
    }

    /** Setup layout */
    private fun setupLayout() {
        setThumbIcon.RemoteActionCompatParcelizer.`MediaBrowserCompat$CustomActionResultReceiver`(rightContainer,
                setCurrentTabByTag.write.ABOVE_MEDIA, false)
        relayout()
    }

    /** Apply gravity */
    private fun applyGravity() {
        // Alignment values other than BOTTOM and CENTER leave the panel gravity unchanged.
        when (currentAlignment()) {
            DatatypeConfigurationException.BOTTOM -> rightPanel.gravity = Gravity.BOTTOM
            DatatypeConfigurationException.CENTER -> rightPanel.gravity = Gravity.CENTER
            else -> {}
        }
    }

    /** Relayout main container */
    private fun relayout() {
        // Example: a 600 px container in a 600 px panel takes this branch with a plain color,
        // while a 400 px container in the same panel gets the configured drawable.
        if (rightContainer.height >= rightPanel.height) {
            rightContainer.setBackgroundColor(setUserProperty.write_3.activityResultRegistry)
        } else {
            rightContainer.background = GithubAuthCredential({ d: GithubAuthCredential ->
                d.read(setUserProperty.write_3.activityResultRegistry)
                // Docked and undocked states call different setters with the same double padding,
                // and CENTER alignment adds a second setter in each case.
                if (isDocked()) {
                    d.RemoteActionCompatParcelizer(StringResolver.getDimension(com.dradenia.locus.core.R.dimen.component_padding_double))
                    if (currentAlignment() == DatatypeConfigurationException.CENTER) {
                        d.`MediaBrowserCompat$CustomActionResultReceiver`(StringResolver.getDimension(com.dradenia.locus.core.R.dimen.component_padding_double))
                    }
                } else {
                    d.IconCompatParcelizer(StringResolver.getDimension(com.dradenia.locus.core.R.dimen.component_padding_double))
                    if (currentAlignment() == DatatypeConfigurationException.CENTER) {
                        d.write(StringResolver.getDimension(com.dradenia.locus.core.R.dimen.component_padding_double))
                    }
                }
                d.write(null)
            })
        }
    }

    private fun currentAlignment(): DatatypeConfigurationException {
        return EC.IconCompatParcelizer.read(DatatypeConfigurationException::class.java, BarringInfo.IconCompatParcelizer_4.`MediaBrowserCompat$SearchResultReceiver`().v_(), DatatypeConfigurationException.BOTTOM)
    }

    private fun isDocked(): Boolean {
        // Docked is the negation of the stored boolean.
        return !BarringInfo.IconCompatParcelizer_4.`MediaBrowserCompat$ItemReceiver`().v_()
    }

    /**
     * Config object returned by IconCompatParcelizer(); its visibility comes from a stored value,
     * and its id is fixed at 3.
     */
    class PanelInfo : SSLPeerUnverifiedException {

        override fun getVisibility(): ShortBufferException {
            return ShortBufferException.valueOf(BarringInfo.IconCompatParcelizer_4.`MediaBrowserCompat$MediaItem`().v_())
        }

        override fun getId(): Int {
            return 3
        }
    }
}
