package com.dradenia.locus.basic.features.mainActivity.components

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton

import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.dradenia.locus.features.mainActivity.components.MacBase

import kotlin.math.abs

import weltatra.android.locus.R

import o.AndroidException
import o.AuthResult
import o.BarringInfo
import o.Cs
import o.Logger
import o.LogLevel
import o.GithubAuthCredential
import app.screen.ContentViews
import app.views.ViewUtils
import androidx.core.view.updatePadding
import ui.animation.TransitionStyle
import tools.ToolConfig as SSLPeerUnverifiedException
import tools.ToolVisibility as ShortBufferException
import o.`b$1`
import org.greenrobot.eventbus.EventBus
import o.ejX
import org.greenrobot.eventbus.Subscribe
import o.fX
import o.gv
import o.logEvent
import app.event.PrefChangeEvent
import o.setCenterIfNoTextEnabled
import o.setCurrentTabByTag
import o.setExtendMotionSpec
import weltatra.android.locus.core.utils.DisplayUtils
import o.setThumbIcon
import o.setUserProperty
import o.yR
import o.StringResolver
import org.greenrobot.eventbus.ThreadMode

class MacPanelBottom(act: MainActivityMap) : MacBase(act) {

    companion object {

        /**
         * Data class holding information about new panel mode.
         *
         * @property mode New detected panel mode.
         */
        data class OnMacPanelBottomModeChanged(
                val mode: PanelMode
        )

        /**
         * Defines the state of the whole bottom panel on main activity.
         *
         * @property full Indication if panel is in full mode.
         */
        enum class PanelMode(val full: Boolean) {
            HIDDEN(false),
            VISIBLE_SMALL(false),
            VISIBLE_FULL(true),
            VISIBLE_FULL_CUT(true)
        }
    }

    /**
     * Panel mode that has been used during last operation.
     */
    private var panelMode: PanelMode = PanelMode.VISIBLE_FULL

    /**
     * Main bar that contains all other panels.
     */
    private lateinit var bottomButtonsBar: FrameLayout

    /**
     * Bar for menu.
     */
    private lateinit var menuBar: setExtendMotionSpec
    private var menuButton: ImageButton? = null

    /**
     * Bar for various map functions.
     */
    private lateinit var functionsBar: setExtendMotionSpec

    /**
     * Style of buttons in the bars.
     */
    private val buttonStyle by lazy {
        // Built lazily on first use, from the button minimum width and image padding dimensions.
        setExtendMotionSpec.read.`MediaBrowserCompat$CustomActionResultReceiver`.`MediaBrowserCompat$CustomActionResultReceiver`(
            StringResolver.getDimension(R.dimen.toolbar_button_min_width),
            StringResolver.getDimension(com.dradenia.locus.core.R.dimen.toolbar_button_image_padding))
    }
    private fun currentButtonStyle() = buttonStyle

    /**
     * Edge padding of the bar.
     */
    private val edgePadding = StringResolver.getDimension(R.dimen.component_padding_3q4)

    /**
     * Return current mode of this panel.
     */
    private fun currentMode(): PanelMode {
        // if small zoom buttons are shown, check them
        var edgeView: View? = `MediaSessionCompat$Token`().findViewById<View>(R.id.view_group_container_zoom_buttons)
                .takeIf {
                    // The zoom container is the edge only if its setting is not HIDDEN and the
                    // view check passes. Otherwise the center-rotate container is used.
                    ShortBufferException.valueOf(BarringInfo.IconCompatParcelizer_4.PlaybackStateCompat().v_()) != ShortBufferException.HIDDEN &&
                            ViewUtils.isVisible(it)
                }

        // if that's not available, try available view for central rotation
        if (edgeView == null) {
            edgeView = `MediaSessionCompat$Token`().findViewById<View>(R.id.view_group_container_center_rotate)
        }

        // check if visible view is already layout
        if (ViewUtils.isVisible(edgeView!!) && !edgeView.isLaidOut) {
            // An edge view that is shown but not laid out yet still reports zero bounds.
            // VISIBLE_FULL is returned instead, and because the layout listener re-evaluates only
            // full modes, the real mode is worked out once layout finishes.
            Logger.get().also { ea ->
                if (ea.minLevel.priority() <= LogLevel.DEBUG.priority()) {
                    Logger.debug(null, Logger.tagFor(ea, null),
                        "getFullMode(), not yet ready edgeView $edgeView")
                }
            }
            return PanelMode.VISIBLE_FULL
        }

        // calculate space for bottom panel
        val currentSpace = if (isNotPinned()) {
            // Unpinned, the free space runs from the edge view's right side to the bar's right
            // end. Pinned, it runs from the bar's start to the edge view's left side.
            bottomButtonsBar.width - edgeView.right
        } else {
            edgeView.left
        }

        // check, if we have space for all
        return if (yR.write_3.addOnPictureInPictureModeChangedListener().ResultReceiver() * currentButtonStyle()
                .RemoteActionCompatParcelizer() > currentSpace) {
            PanelMode.VISIBLE_FULL
        } else {
            PanelMode.VISIBLE_FULL_CUT
        }
    }

    /**
     * Update panel (e.g. after mode change or content change).
     */
    private fun updatePanel(anim: TransitionStyle?) {
        // update mode
        Logger.get().also { ea ->
            if (ea.minLevel.priority() <= LogLevel.DEBUG.priority()) {
                Logger.debug(null, Logger.tagFor(ea, null),
                    "refreshContent($anim), panelMode: $panelMode")
            }
        }

        when (panelMode) {
            PanelMode.VISIBLE_FULL -> applyFullLayout(anim)
            PanelMode.VISIBLE_FULL_CUT -> applyCenterLayout(anim)
            PanelMode.VISIBLE_SMALL -> layoutSmall(anim)
            // HIDDEN returns early, so the menu overlay and function buttons are not refreshed
            // while the panel is hidden.
            PanelMode.HIDDEN -> {
                hideLayout(anim)
                return
            }
        }

        // update menu button overlay
        updateMenuIcon()

        // update functional buttons
        functionsBar.write()
        // Function buttons are filled only in the full modes. The last argument is true when the
        // panel is pinned.
        if (panelMode.full) {
            setThumbIcon.RemoteActionCompatParcelizer.write(
                functionsBar,
                buttonStyle,
                setCurrentTabByTag.write.ABOVE_MEDIA,
                !isNotPinned())
        }
    }

    /**
     * Layout the panel in full mode.
     *
     * @param anim AnimationBuilder animation.
     */
    private fun applyFullLayout(anim: TransitionStyle?) {
        // left bar
        bottomButtonsBar.setBackground(GithubAuthCredential {
            read(setUserProperty.write_3.getActivityResultRegistry())

            val maccr = `MediaSessionCompat$Token`().`MediaBrowserCompat$ItemReceiver`
                .RemoteActionCompatParcelizer(MacCenterRotateButtons::class.java)
            // When the center-rotate component is missing (null) or not active, the background
            // gets no alignment and no offset.
            if (maccr?.D_() != true) {
                `MediaBrowserCompat$CustomActionResultReceiver`(null)
            } else if (isNotPinned()) {
                `MediaBrowserCompat$CustomActionResultReceiver`(Paint.Align.LEFT)
                // The offset equals the button minimum width plus padding plus half the floating
                // button. For example, 48 + 16 + 56 / 2 = 92. It is positive for left alignment
                // when unpinned and negated for right alignment when pinned.
                read(StringResolver.getDimension(R.dimen.toolbar_button_min_width) +
                        StringResolver.getDimension(R.dimen.component_padding) +
                        StringResolver.getDimension(com.dradenia.locus.core.R.dimen.floating_action_button_size) / 2f)
            } else {
                `MediaBrowserCompat$CustomActionResultReceiver`(Paint.Align.RIGHT)
                read((StringResolver.getDimension(R.dimen.toolbar_button_min_width) +
                        StringResolver.getDimension(R.dimen.component_padding) +
                        StringResolver.getDimension(com.dradenia.locus.core.R.dimen.floating_action_button_size) / 2f) * -1f)
            }
            write(null)
        })

        // right bar
        menuBar.setBackground(null)

        // function bar
        functionsBar.setBackground(null)

        // top padding
        bottomButtonsBar.updatePadding(top = 0)

        // update views which are affected as first - move them before real left/right view
        ViewUtils.show(bottomButtonsBar, anim)
        ViewUtils.show(functionsBar, anim)
    }

    /**
     * Layout the panel in small mode.
     *
     * @param anim AnimationBuilder animation.
     */
    private fun layoutSmall(anim: TransitionStyle?) {
        // set correct bars background
        bottomButtonsBar.setBackground(null)
        menuBar.setBackground(GithubAuthCredential {
            read(setUserProperty.write_3.getActivityResultRegistry())

            // The double padding goes on opposite sides depending on the pinned state, so the
            // rounded edge faces the map.
            if (isNotPinned()) {
                IconCompatParcelizer(StringResolver.getDimension(com.dradenia.locus.core.R.dimen.component_padding_double))
                write(StringResolver.getDimension(com.dradenia.locus.core.R.dimen.component_padding_double))
            } else {
                RemoteActionCompatParcelizer(StringResolver.getDimension(com.dradenia.locus.core.R.dimen.component_padding_double))
                `MediaBrowserCompat$CustomActionResultReceiver`(StringResolver.getDimension(com.dradenia.locus.core.R.dimen.component_padding_double))
            }
            write(null)
        })

        // top padding
        bottomButtonsBar.updatePadding(
            top = StringResolver.getDimension(R.dimen.component_padding_3q4))

        // update views which are affected as first - move them before real left/right view
        ViewUtils.show(bottomButtonsBar, anim)
        // Unlike the two full layouts, the functions bar goes through `read` here, not `write`.
        ViewUtils.hide(functionsBar, anim)
    }

    /**
     * Check, if panel is available on the left side.
     */
    private fun isNotPinned(): Boolean {
        // A true value from the setting means pinned, so this returns its negation.
        return !BarringInfo.IconCompatParcelizer_4.`MediaBrowserCompat$ItemReceiver`().v_()
    }

    /**
     * Layout the panel in full mode, split around the edge view.
     *
     * @param anim AnimationBuilder animation.
     */
    private fun applyCenterLayout(anim: TransitionStyle?) {
        val mapLayerCount =
            yR.write_3.addOnPictureInPictureModeChangedListener().ResultReceiver()

        // left bar
        bottomButtonsBar.setBackground(null)

        // right bar
        menuBar.setBackground(GithubAuthCredential {
            read(setUserProperty.write_3.getActivityResultRegistry())

            if (isNotPinned()) {
                IconCompatParcelizer(StringResolver.getDimension(com.dradenia.locus.core.R.dimen.component_padding_double))
                write(StringResolver.getDimension(com.dradenia.locus.core.R.dimen.component_padding_double))
            } else {
                RemoteActionCompatParcelizer(StringResolver.getDimension(com.dradenia.locus.core.R.dimen.component_padding_double))
                `MediaBrowserCompat$CustomActionResultReceiver`(StringResolver.getDimension(com.dradenia.locus.core.R.dimen.component_padding_double))
            }
            write(null)
        })

        // function bar
        functionsBar.setBackground(GithubAuthCredential {
            read(setUserProperty.write_3.getActivityResultRegistry())

            if (isNotPinned()) {
                // The inner-side padding is added only when there is more than one item. The sides
                // swap with the pinned state, mirroring the menu bar background above.
                if (mapLayerCount > 1) {
                    RemoteActionCompatParcelizer(StringResolver.getDimension(com.dradenia.locus.core.R.dimen.component_padding_double))
                }
                `MediaBrowserCompat$CustomActionResultReceiver`(StringResolver.getDimension(com.dradenia.locus.core.R.dimen.component_padding_double))
            } else {
                if (mapLayerCount > 1) {
                    IconCompatParcelizer(StringResolver.getDimension(com.dradenia.locus.core.R.dimen.component_padding_double))
                }
                write(StringResolver.getDimension(com.dradenia.locus.core.R.dimen.component_padding_double))
            }
            write(null)
        })

        // top padding
        bottomButtonsBar.updatePadding(top = edgePadding)

        // update views which are affected as first - move them before real left/right view
        ViewUtils.show(bottomButtonsBar, anim)
        ViewUtils.show(functionsBar, anim)
    }

    /**
     * Hide the panel.
     *
     * @param anim AnimationBuilder animation.
     */
    private fun hideLayout(anim: TransitionStyle?) {
        // everything is hidden, hide just bottom bar
        ViewUtils.hide(bottomButtonsBar, anim)
    }

    /**
     * Check if current panel mode is in full layout.
     */
    override fun D_(): Boolean = panelMode.full

    /**
     * Visibility settings of this panel.
     */
    override fun IconCompatParcelizer(): SSLPeerUnverifiedException = Write()

    /**
     * Called before map is ready to be shown for the first time. Available view should setup all
     * needed variables.
     */
    override fun G_() {
        bottomButtonsBar = `MediaSessionCompat$Token`().findViewById<View>(R.id.bottom_buttons_bar) as FrameLayout

        // bar for "menu" button
        menuBar = bottomButtonsBar.findViewById<View>(R.id.bottom_buttons_bar_menu) as setExtendMotionSpec
        menuBar.setContentColor(setUserProperty.write_3.addMenuProvider())
        menuButton = menuBar.`MediaBrowserCompat$CustomActionResultReceiver`(
            R.drawable.ic_menu,
            currentButtonStyle(),
            {
                if (panelMode.full) {
                    // In full mode both button actions first call the panels holder with 2, and
                    // only then run their own action.
                    `MediaSessionCompat$Token`().`MediaBrowserCompat$ItemReceiver`.RemoteActionCompatParcelizer(2)
                }
                `MediaSessionCompat$Token`().addOnConfigurationChangedListener()
            },
            {
                if (panelMode.full) {
                    `MediaSessionCompat$Token`().`MediaBrowserCompat$ItemReceiver`
                        .`MediaBrowserCompat$CustomActionResultReceiver`(2)
                }
                AndroidException.IconCompatParcelizer.RemoteActionCompatParcelizer(
                    `MediaSessionCompat$Token`() as setCenterIfNoTextEnabled)
            })

        // bar for others
        functionsBar = bottomButtonsBar.findViewById<View>(R.id.bottom_button_bar_functions) as setExtendMotionSpec
        functionsBar.setContentColor(setUserProperty.write_3.addMenuProvider())

        // add listener on activity for detecting layout changes
        ContentViews.getContentView(`MediaSessionCompat$Token`())
            .addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            }
    }

    private fun setPanelMode(mode: PanelMode) {
        // The field is assigned before the event is posted, so subscribers that query this panel
        // already see the new mode.
        panelMode = mode
        EventBus.getDefault().postSticky(OnMacPanelBottomModeChanged(mode))
    }

    /**
     * Refresh layout of the panel.
     */
    override fun RemoteActionCompatParcelizer(anim: TransitionStyle?) {
        // force whole panel update
        setPanelMode(currentMode())
        // The mode is set before `updatePanel`, which reads `panelMode` to choose the layout.
        updatePanel(anim)

        // refresh all other panel contents
        `MediaSessionCompat$Token`().`MediaBrowserCompat$ItemReceiver`.RemoteActionCompatParcelizer()
    }

    /**
     * Check if current panel mode is in full layout.
     */
    override fun RemoteActionCompatParcelizer(): Boolean = panelMode.full

    /**
     * Save component state.
     *
     * @param bkg Bundle for saved data.
     */
    override fun read(bkg: Bundle) {
        super.read(bkg)

        // The same key is read back in `write(Bundle)`. Only the full flag is saved; VISIBLE_SMALL
        // and HIDDEN are both stored as false.
        bkg.putBoolean("MA_PANEL_BOTTOM_VISIBILITY", D_())
    }

    /**
     * Hide the panel, small version stays visible in auto-hide mode.
     *
     * @param anim Animation call on refresh.
     */
    override fun read(anim: TransitionStyle?) {
        // set state according to saved settings
        setPanelMode(if (IconCompatParcelizer().visibility == ShortBufferException.AUTO_HIDE) {
            PanelMode.VISIBLE_SMALL
        } else {
            PanelMode.HIDDEN
        })
        updatePanel(anim)

        // refresh all other panel contents
        `MediaSessionCompat$Token`().`MediaBrowserCompat$ItemReceiver`.RemoteActionCompatParcelizer()
    }

    override fun write(): Array<View> = arrayOf(bottomButtonsBar)

    /**
     * Restore component state.
     *
     * @param bkg Saved data
     */
    override fun write(bkg: Bundle) {
        super.write(bkg)

        // A missing key defaults to true, so a bundle without this entry restores the shown panel.
        // Both branches pass no animation.
        if (bkg.getBoolean("MA_PANEL_BOTTOM_VISIBILITY", true)) {
            RemoteActionCompatParcelizer(null)
        } else {
            read(null)
        }
    }

    // EVENTS

    /**
     * Activity is resumed.
     */
    override fun C_() {
        super.C_()

        // Resume re-applies the current mode without recomputing it and without animation.
        updatePanel(null)
    }

    /**
     * Information that some downloading has been started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onEvent(downloadServiceEventStart: Cs.RemoteActionCompatParcelizer) {
        updateMenuIcon()
    }

    /**
     * Information that download has been paused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onEvent(downloadServiceEventPause: Cs.read) {
        updateMenuIcon()
    }

    /**
     * Information that download has been finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onEvent(downloadServiceEventFinish: Cs.write) {
        updateMenuIcon()
    }

    /**
     * Check if some option has been changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: PrefChangeEvent) {
        // check if we changed panels
        if (e.pref === yR.write_3.addOnPictureInPictureModeChangedListener()) {
            RemoteActionCompatParcelizer(TransitionStyle.ALPHA)

        // other watched setting, show the panel again with a small delay
        } else if (e.pref == BarringInfo.IconCompatParcelizer_4.ParcelableVolumeInfo() &&
                D_()) {
            // The delayed call re-shows the panel without animation.
            `b$1`.RemoteActionCompatParcelizer.IconCompatParcelizer(250L) { RemoteActionCompatParcelizer(null) }
        }
    }

    /**
     * Listener for View layout changes. Handle these events, if main content
     * panel should change size or not.
     *
     * @param v [android.view.View] which is changed.
     * @param left Position of left edge of a view.
     * @param top Position of top edge of a view.
     * @param right Position of right edge of a view.
     * @param bottom Position of bottom edge of a view.
     * @param oldLeft Old position of a left edge of a view.
     * @param oldTop Old position of a top edge of a view.
     * @param oldRight Old position of a right edge of a view.
     * @param oldBottom Old position of a bottom edge of a view.
     */
    private fun onLayoutChanged(
            v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int,
            oldRight: Int, oldBottom: Int) {

        // check new panel mode
        `b$1`.RemoteActionCompatParcelizer.`MediaBrowserCompat$CustomActionResultReceiver` {
            // Only full modes are recomputed on layout changes. HIDDEN and VISIBLE_SMALL stay as
            // set, so a relayout never brings a hidden panel back.
            val newPanelMode = if (!panelMode.full) {
                panelMode
            } else {
                currentMode()
            }

            // old and new mode differs, update content
            if (panelMode != newPanelMode) {
                Logger.get().also { ea ->
                    if (ea.minLevel.priority() <= LogLevel.DEBUG.priority()) {
                        Logger.debug(null, Logger.tagFor(ea, null),
                            "OnLayoutChangeListener, new panelMode: $newPanelMode")
                    }
                }
                setPanelMode(newPanelMode)
                updatePanel(null)
                `MediaSessionCompat$Token`().`MediaBrowserCompat$ItemReceiver`.RemoteActionCompatParcelizer()
            }
        }
    }

    /**
     * Insets values are changed.
     *
     * @param x Base rect of all "safe" area.
     * @return Same rect with updated sides according to current layout.
     */
    override fun read(x: ejX): ejX {
        // calculate inset by master view
        val baseViewRect = `MediaBrowserCompat$CustomActionResultReceiver`(bottomButtonsBar)
        // When the bar has no rect, the incoming insets are used unchanged.
        val baseXWithInset = baseViewRect?.read(StringResolver.getDimension(R.dimen.component_padding_quarter))
        val insetX = if (baseXWithInset != null) {
            x.RemoteActionCompatParcelizer(baseXWithInset)
        } else {
            x
        }

        // find last item whose horizontal extent fits into edge padding
        var availabledView: ejX? = null
        // The loop does not stop at the first match, so the last item that fits wins.
        for (index in 0 until insetX.ResultReceiver()) {
            val item = insetX.RemoteActionCompatParcelizer(index)
                .takeIf { it.addOnContextAvailableListener() &&
                        it.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`()?.isNotEmpty() == true }
                ?: continue

            // get right most and left most points
            val rightX = item.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`()!!
                .maxBy { it.IconCompatParcelizer }.IconCompatParcelizer
            val leftX = item.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`()!!
                .minBy { it.IconCompatParcelizer }.IconCompatParcelizer
            // The item's horizontal extent must fit within the edge padding. For example, points
            // at x = 10 and x = 30 give 20, which passes when edgePadding is at least 20.
            if (abs(rightX - leftX).toInt() <= edgePadding) {
                availabledView = item
            }
        }

        // now, we know all free space on left side, it's time to change only side
        return availabledView?.let { insetX.RemoteActionCompatParcelizer(it) } ?: insetX
    }

    /**
     * Update menu button overlay according to current state of downloads.
     */
    private fun updateMenuIcon() {
        // `menuButton` stays null until `G_` has run, so download events that arrive earlier are
        // ignored.
        val btn = menuButton ?: return
        // The overlay is cleared before the count check. That way a zero count also removes any
        // stale badge.
        btn.overlay.clear()

        // check if we have available some background
        if (fX.RemoteActionCompatParcelizer.`MediaBrowserCompat$CustomActionResultReceiver`().`MediaBrowserCompat$SearchResultReceiver`() == 0) {
            return
        }

        // update background or overlay according to current state of loading
        val dwList = fX.RemoteActionCompatParcelizer.`MediaBrowserCompat$CustomActionResultReceiver`().`MediaBrowserCompat$MediaItem`()
        val overlayColor: Int
        val overlayIconId: Int
        val overlayType: AuthResult
        // States are checked by priority: running, then paused, then failed, then invalid. A list
        // that holds several states shows only the highest one.
        when {
            dwList.firstOrNull { it.`MediaBrowserCompat$MediaItem`() == gv.write.RUNNING } != null -> {
                overlayColor = setUserProperty.write_3.`MediaSessionCompat$QueueItem`()
                overlayIconId = R.drawable.ic_play
                overlayType = AuthResult.MediaDescriptionCompat
            }
            dwList.firstOrNull { it.`MediaBrowserCompat$MediaItem`() == gv.write.PAUSED } != null -> {
                overlayColor = setUserProperty.write_3.addOnTrimMemoryListener()
                overlayIconId = R.drawable.ic_pause
                overlayType = AuthResult.MediaDescriptionCompat
            }
            dwList.firstOrNull { it.`MediaBrowserCompat$MediaItem`() == gv.write.FINISHED_FAILED } != null -> {
                overlayColor = StringResolver.getColor(com.dradenia.locus.core.R.color.color_error)
                overlayIconId = com.dradenia.locus.core.R.drawable.ic_exclamation
                overlayType = AuthResult.MediaDescriptionCompat
            }
            dwList.firstOrNull { it.`MediaBrowserCompat$MediaItem`() == gv.write.FINISHED_INVALID } != null -> {
                overlayColor = StringResolver.getColor(com.dradenia.locus.core.R.color.color_error)
                overlayIconId = com.dradenia.locus.core.R.drawable.ic_exclamation
                overlayType = AuthResult.MediaDescriptionCompat
            }
            else -> {
                overlayColor = setUserProperty.write_3.RemoteActionCompatParcelizer()
                overlayIconId = R.drawable.ic_info
                overlayType = AuthResult.read
            }
        }

        // create overlay icon
        val iconDsc = logEvent(overlayIconId) {
            `MediaBrowserCompat$CustomActionResultReceiver`(overlayColor)
            `MediaBrowserCompat$CustomActionResultReceiver`(logEvent.read.CIRCLE)
            read(false)
        }

        // draw on view
        iconDsc.read(
            btn,
            overlayType,
            DisplayUtils.dpToPx(4f).toInt())
    }

    /**
     * The visibility mode comes from the panel setting each time it is asked for, not from a
     * cached value.
     */
    class Write : SSLPeerUnverifiedException {
        override fun getId(): Int {
            return 2
        }

        override fun getVisibility(): ShortBufferException {
            return ShortBufferException.valueOf(BarringInfo.IconCompatParcelizer_4.`MediaSessionCompat$Token`().v_())
        }
    }
}
