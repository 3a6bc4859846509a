package com.dradenia.locus.features.mainActivity.panelHelper

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.dradenia.locus.core.R
import com.dradenia.locus.features.mainActivity.components.MacBase
import com.dradenia.locus.features.mainActivity.components.MacScreenLock
import o.AEADBadTagException
import o.Logger
import o.LogLevel
import o.MaterialComponentsViewInflater
import o.ParserConfigurationException
import ui.animation.TransitionStyle as LastSelectedId
import tools.ToolVisibility as PanelState
import app.base2.MainActivityBase
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver as setChildCount
import o.setOnActionUpListener
import o.yR
import o.yX
import o.StringResolver
/**
 * Helper class that takes care about interaction with panels. Every displayed panel as part
 * of main activity has it representation here. These panels are placed/removed here.
 * @param c related activity
 * @param panelHolder  object that constructs list of panels
 */
class PanelHelper(
        private val c: MainActivityBase,
        private val panelHolder: ParserConfigurationException
) : setChildCount {

    // init part
    init {
        c.lifecycle.addObserver(this)
    }

    // panel holder
    private var panels: List<MacBase> = ArrayList()

    /**
     * Prepare transition panel list, which contain all in the moment
     * possible (active) panels.
     */
    fun reloadPanels() {
        // create panels
        val list = ArrayList<MacBase>()
        // The list is filled completely before being assigned, so `panels` is never seen half
        // built.
        panelHolder.write(list)
        panels = list

        // initial prepare panel layout
        panels.forEach {
            // Every panel is prepared before any of them is shown or hidden.
            it.RatingCompat()
        }

        // show visible panels, hide hidden
        panels.forEach { panel ->
            if (panel.IconCompatParcelizer().id == -1) {
                // Panels with position -1 keep their current visibility.
                return@forEach
            }
            when (panel.IconCompatParcelizer().visibility) {
                PanelState.HIDDEN -> panel.read()

                else -> {
                    // When this check is true, every panel that is not HIDDEN is shown. Otherwise
                    // only VISIBLE panels are shown, and auto-hide panels start hidden.
                    if (yX.IconCompatParcelizer_4.initViewTreeOwners().v_()
                            || panel.IconCompatParcelizer().visibility == PanelState.VISIBLE) {
                        panel.RemoteActionCompatParcelizer(null)
                    } else {
                        panel.read()
                    }
                }
            }
        }
    }

    /**
     * Save current panels status into bundle
     * @param bundle saved bundle
     */
    fun saveState(bundle: Bundle) {
        panels.forEach { panel ->
            panel.write(bundle)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // after resume, make sure that panels will disappear
        recallPanelVisibility()
    }

    /**
     * This drops the pending hide, and the override above schedules it again.
     */
    override fun onStop(owner: LifecycleOwner) {
        // remove any existing scheduled call
        clearCallPanelVisibility()
    }

    /**
     * Find specified panel in the list of panels.
     * @param clazz class of panel to find
     * @return found panel seeked or null
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : MacBase> findPanel(clazz: Class<T>): T? {
        panels.forEach { panel ->
            if (panel.javaClass == clazz) {
                // The class must match exactly, so subclasses are not found, and the first match
                // wins.
                return panel as T
            }
        }

        return null
    }

    /**
     * Refresh panel layout according to panel position in current layout system.
     */
    fun refreshPanelLayouts() {
        // schedule refresh, replacing any pending one
        try {
            if (!c.addOnPictureInPictureModeChangedListener()) {
                return
            }
            // Removing before posting merges calls made within 300 ms into a single refresh.
            c.handler.removeCallbacks(refreshRunnable)
            c.handler.postDelayed(refreshRunnable, 300)
        } catch (e: java.lang.Exception) {
            // Failures are logged at warn level and never rethrown.
            val logger = Logger.get()
            if (logger.minLevel.priority() <= LogLevel.WARN.priority()) {
                Logger.warn(e, Logger.tagFor(logger, null), "refreshPanelLayouts()")
            }
        }
    }

    /**
     * Runnable for refreshing panel layouts.
     */
    private val refreshRunnable = Runnable {
        // This is checked again because the state of c can change during the 300 ms delay.
        if (!c.addOnPictureInPictureModeChangedListener()) {
            val logger = Logger.get()
            if (logger.minLevel.priority() <= LogLevel.DEBUG.priority()) {
                Logger.debug(null, Logger.tagFor(logger, null),
                        "refreshPanelLayouts, activity not yet ready")
            }
            return@Runnable
        }

        // reload data
        panels.forEach {
            // Panels reload their data before positions are computed from them.
            it.C_()
        }

        // get all attached panels
        val positions = AEADBadTagException(c, panels)
        val leftBottom = positions.`MediaBrowserCompat$CustomActionResultReceiver`(
                AEADBadTagException.RemoteActionCompatParcelizer.LC_LB)

        // walk registered items, no action is taken on them
        for (item in c.MediaMetadataCompat) {
        }

        // set size without the left-bottom part and apply it
        c.write_3.RemoteActionCompatParcelizer(
                positions.`MediaBrowserCompat$CustomActionResultReceiver`() - leftBottom.read)
        c.write_3.RemoteActionCompatParcelizer()

        // hide view while screen is locked
        val lock = c.`MediaBrowserCompat$ItemReceiver`.findPanel(MacScreenLock::class.java)
        // 8 and 0 match View.GONE and View.VISIBLE, so the view goes away only while a
        // MacScreenLock panel exists and reports true.
        c.write_3.write(if (lock != null
                && lock.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`()) 8 else 0)

        c.RemoteActionCompatParcelizer(positions)
        c.`MediaBrowserCompat$SearchResultReceiver`.setParentBounds(positions)
        c.`MediaBrowserCompat$SearchResultReceiver`.read().onPictureInPictureModeChanged()
    }

    /**
     * Show all panels with specific position only (without others).
     * @param position panel position
     */
    fun showPanelIfSetOnly(position: Int) {
        // Only -1 is rejected, and 0 passes through to match every panel in showPanels.
        if (position == -1) {
            return
        }

        // show panel alone
        showPanels(position, null)
    }

    /**
     * Show panels with specific position, if position is set.
     * @param position position to match
     */
    fun showPanelIfSet(position: Int) {
        if (position == -1) {
            return
        }

        // show panel
        showPanels(position, null)
    }

    /**
     * Let all panels prepare options menu.
     * @return `true` if any panel used the menu
     */
    fun prepareOptionsMenu(menu: Menu): Boolean {
        var isUsed = false
        panels.forEach { panel ->
            isUsed = panel.IconCompatParcelizer(menu) || isUsed
        }

        return isUsed
    }

    /**
     * React to selected menu item.
     * @param item selected item
     * @return [true] if item used
     */
    fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The first panel that consumes the item stops the loop, so list order decides which panel
        // gets it.
        panels.forEach { panel ->
            if (panel.write(item)) {
                return true
            }
        }

        return false
    }

    /**
     * Restore saved state from Bundle
     * @param savedState state bundle
     */
    fun restoreState(savedState: Bundle) {
        // Only panels currently in the list are restored, so reloadPanels has to run first or this
        // does nothing.
        panels.forEach { panel ->
            panel.read(savedState)
        }
    }

    /**
     * Update states of all panels according to internal states of panels.
     * @param position panel position. If `0`, all panels are updated.
     */
    fun updatePanelStates(position: Int) {
        panels.forEach { p ->
            if (position == 0 || position == p.IconCompatParcelizer().id) {
                when (p.IconCompatParcelizer().visibility) {
                    PanelState.VISIBLE -> p.RemoteActionCompatParcelizer(LastSelectedId.ALPHA)
                    PanelState.AUTO_HIDE,
                    PanelState.AUTO_HIDE_V2 -> p.RemoteActionCompatParcelizer(LastSelectedId.ALPHA)
                    // Only HIDDEN panels are hidden here, and each matched panel then refreshes
                    // through C_().
                    PanelState.HIDDEN -> p.read(LastSelectedId.ALPHA)
                    else -> {}
                }
                p.C_()
            }
        }
    }

    /**
     * Toggle panels in current activity. If panels are visible, hide it, and
     * vice-versa.
     */
    fun togglePanels() {
        // check if can hide panels right now
        if (canHidePanels()) {
            hidePanels()
        } else {
            showPanels()
        }
    }

    /**
     * Show all panels with specified position.
     * @param position position to match
     * @param lastSelectedId last seleted ID
     */
    fun showPanels(
            position: Int = 0,
            lastSelectedId: LastSelectedId? = LastSelectedId.ALPHA
    ) {
        val logger = Logger.get()
        if (logger.minLevel.priority() <= LogLevel.DEBUG.priority()) {
            Logger.debug(null, Logger.tagFor(logger, null),
                    "showPanels($position, $lastSelectedId)")
        }
        if (!c.addOnPictureInPictureModeChangedListener()) {
            val warnLogger = Logger.get()
            if (warnLogger.minLevel.priority() <= LogLevel.WARN.priority()) {
                Logger.warn(null, Logger.tagFor(warnLogger, null), "show($position, " +
                        "$lastSelectedId), screen is not yet ready")
            }
            return
        }

        // loop all panels
        panels.forEach { panel ->
            if (position != 0 && position != panel.IconCompatParcelizer().id) {
                return@forEach
            }

            // HIDDEN panels are left untouched.
            when (panel.IconCompatParcelizer().visibility) {
                PanelState.VISIBLE,
                PanelState.AUTO_HIDE,
                PanelState.AUTO_HIDE_V2 -> panel.RemoteActionCompatParcelizer(lastSelectedId)
                else -> {}
            }
        }

        // show panels
        refreshPanelLayouts()
        // Restarting the timer makes the shown auto-hide panels disappear again after the timeout.
        recallPanelVisibility()
    }

    /**
     * Hide all panels with auto-hide option.
     * @param lastSelectedId last selected ID
     */
    private fun hidePanels(lastSelectedId: LastSelectedId = LastSelectedId.ALPHA) {
        if (!c.addOnPictureInPictureModeChangedListener()) {
            return
        }

        // auto rotation `false` is always OK
        val autoRotate = yR.write_3.`R$bool`().createFullyDrawnExecutor()
        // A value of 0 always allows hiding, and 1 or 2 allow it only when their own check passes.
        // Any other value leaves the panels as they are.
        when {
            autoRotate == 0 -> { /* ok */ }
            autoRotate == 1 && setOnActionUpListener.MediaDescriptionCompat() -> { /* ok */ }
            autoRotate == 2 && setOnActionUpListener.`MediaBrowserCompat$SearchResultReceiver`() -> { /* ok */ }
            else -> return
        }

        // loop all panels
        panels.forEach { panel ->
            when (panel.IconCompatParcelizer().visibility) {
                // Only auto-hide panels are hidden here, while VISIBLE panels stay on screen.
                PanelState.AUTO_HIDE,
                PanelState.AUTO_HIDE_V2 -> panel.read(lastSelectedId)
                else -> {}
            }
        }

        // refresh layout
        refreshPanelLayouts()
        // The pending hide is dropped because the panels are already hidden.
        clearCallPanelVisibility()
    }

    /**
     * Do recall for panel visibility sometime in next period. This method is used after
     * interaction with menu or panels, to set back that panel will disappear.
     */
    private fun recallPanelVisibility() {
        try {
            if (!c.addOnPictureInPictureModeChangedListener()) {
                return
            }

            // hide timeout (in seconds) from preferences
            val time = MaterialComponentsViewInflater(
                    StringResolver.getString(R.string.KEY_S_MAP_PANEL_HIDE_TIMEOUT),
                    StringResolver.getString(R.string.DEFAULT_MAP_PANEL_HIDE_TIMEOUT)
            ).addMenuProvider()
            // The earlier pending hide is cancelled, so the timeout restarts from the latest
            // interaction.
            c.handler.removeCallbacks(visibilityRunnable)
            // The timeout is read in seconds, so a value of 5 posts the hide after 5000 ms.
            c.handler.postDelayed(visibilityRunnable, time * 1000L)
        } catch (e: java.lang.Exception) {
            val logger = Logger.get()
            if (logger.minLevel.priority() <= LogLevel.WARN.priority()) {
                Logger.warn(e, Logger.tagFor(logger, null), "recallPanelVisibility()")
            }
        }
    }

    /**
     * Check if it is possible to hide panels.
     * @return `true` if all panels can be hidden
     */
    private fun canHidePanels(): Boolean {
        panels.forEach { panel ->
            when (panel.IconCompatParcelizer().visibility) {
                PanelState.VISIBLE,
                PanelState.AUTO_HIDE,
                PanelState.AUTO_HIDE_V2 -> {
                    // A panel whose D_() is true never blocks hiding. Otherwise it blocks only
                    // when RemoteActionCompatParcelizer() is true. An empty panel list yields
                    // true, so toggling hides.
                    if (!panel.D_()) {
                        if (!panel.RemoteActionCompatParcelizer()) {
                            return@forEach
                        }

                        return false
                    }
                }
                else -> {}
            }
        }

        return true
    }

    /**
     * Remove call to view visibility.
     */
    private fun clearCallPanelVisibility() {
        // clear runnable
        try {
            if (!c.addOnPictureInPictureModeChangedListener()) {
                return
            }
            c.handler.removeCallbacks(visibilityRunnable)
        } catch (e: java.lang.Exception) {
            val logger = Logger.get()
            if (logger.minLevel.priority() <= LogLevel.WARN.priority()) {
                Logger.warn(e, Logger.tagFor(logger, null), "clearCallPanelVisibility()")
            }
        }
    }

    /**
     * Runnable used for scheduling hidden panel view.
     */
    private val visibilityRunnable = Runnable {
        // This uses the default ALPHA, and hidePanels may still return early because of the
        // rotation check.
        hidePanels()
    }

    // COMPANION

    companion object {
        /** Maximal state to iterate thought **/
        @JvmField
        val MAX_PANEL_STATE = 8
    }
}
