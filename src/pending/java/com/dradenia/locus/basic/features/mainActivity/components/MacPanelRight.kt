/*
 * Drives the right-hand panel of the main screen: it binds the panel's views, keeps their
 * visibility across saved state and positions their content. RemoteActionCompatParcelizer() must
 * run first, because it sets panel and container, which every other member reads. Content comes
 * from applyMediaLayout, and both read and write() branch on whether container holds any children.
 * onEvent runs on the main thread and rebuilds that content when a matching event arrives.
 */
package com.dradenia.locus.basic.features.mainActivity.components

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dradenia.locus.features.mainActivity.components.MacBase
import weltatra.android.locus.R
import o.Binder
import o.`PackageInstaller$SessionParams`
import o.`PackageManager$Property`
import o.TeamNamespacesListContinueErrorException
import o.dBd
import o.dCa
import o.getCallingPid
import o.getCallingUid
import o.getNamespace
import o.getRemoteResource
import o.le
import o.qN
import app.base2.MainActivityBase as setEvaluator
import org.greenrobot.eventbus.ThreadMode

/**
 * Component of the main screen used as a panel to show
 * information displayed in the right part of the window.
 */
internal class MacPanelRight(
    host: setEvaluator
) : MacBase(host) {

    /**
     * Both views are set in RemoteActionCompatParcelizer(), and using either one earlier throws.
     */
    private lateinit var panel: LinearLayout
    private lateinit var container: LinearLayout

    /**
     * Applies the insets computed for panel to ca, or returns ca unchanged when none are computed.
     */
    override fun IconCompatParcelizer(ca: dCa): dCa {
        val panelInsets = RemoteActionCompatParcelizer(panel)
        return if (panelInsets != null) ca.IconCompatParcelizer(panelInsets) else ca
    }

    override fun IconCompatParcelizer(): getCallingPid = PanelParams()

    internal class PanelParams : getCallingPid {
        override fun `MediaBrowserCompat$CustomActionResultReceiver`(): Binder = Binder.valueOf(getNamespace.write_4.MediaMetadataCompat().`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`())
        override fun write(): Int = 3
    }

    override fun IconCompatParcelizer(bundle: Bundle) {
        super.IconCompatParcelizer(bundle)
        // restore panel visibility, visible by default

        panel.visibility = bundle.getInt("MA_PANEL_RIGHT_VISIBILITY", View.VISIBLE)
    }

    override fun `MediaBrowserCompat$CustomActionResultReceiver`(bundle: Bundle) {
        super.`MediaBrowserCompat$CustomActionResultReceiver`(bundle)
        // This key must match the one read in IconCompatParcelizer(bundle), or the restore falls
        // back to visible.
        bundle.putInt("MA_PANEL_RIGHT_VISIBILITY", panel.visibility)
    }

    /**
     * Return all views managed by this MacPanel.
     * This is the root (panel) View.
     */
    override fun `MediaBrowserCompat$CustomActionResultReceiver`() = arrayOf<View>(panel)

    override fun RemoteActionCompatParcelizer() {
        panel = `MediaSessionCompat$ResultReceiverWrapper`().findViewById<LinearLayout>(R.id.ma_right)!!
        // A touch on the inner scroll area sends (3, null) to the host and returns false, so the
        // scroll view still gets the touch.
        panel.findViewById<FrameLayout>(R.id.ma_right_inner_scroll).setOnTouchListener { _, _ ->
            `MediaSessionCompat$ResultReceiverWrapper`().`MediaBrowserCompat$SearchResultReceiver`.IconCompatParcelizer(3, null)
            false
        }
        container = panel.findViewById<LinearLayout>(R.id.ma_right_container)!!
        applyMediaLayout()
        applyGravity()
    }

    /**
     * The stored position is read with BOTTOM as its fallback, and any value other than CENTER or
     * BOTTOM keeps the current gravity.
     */
    private fun applyGravity() {
        // align panel content by the configured layout position
        when (qN.`MediaBrowserCompat$CustomActionResultReceiver`.RemoteActionCompatParcelizer(
                getCallingUid::class.java,
                getNamespace.write_4.MediaDescriptionCompat().`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`(),
                getCallingUid.BOTTOM)) {

            getCallingUid.CENTER -> panel.gravity = Gravity.CENTER
            getCallingUid.BOTTOM -> panel.gravity = Gravity.BOTTOM
            else -> {}
        }
    }

    @dBd(read = ThreadMode.MAIN)
    fun onEvent(compat: TeamNamespacesListContinueErrorException.MediaMetadataCompat) {
        // Events whose value differs from the current one are ignored.
        if (compat.RemoteActionCompatParcelizer() != le.`MediaBrowserCompat$CustomActionResultReceiver`.getLastCustomNonConfigurationInstance()) {
           return
        }

        applyMediaLayout()
        read(getRemoteResource.write.ALPHA)
    }

    private fun applyMediaLayout() {
        `PackageManager$Property`.RemoteActionCompatParcelizer.RemoteActionCompatParcelizer(
                container, `PackageInstaller$SessionParams`.IconCompatParcelizer.ABOVE_MEDIA, false)
    }

    override fun read(write1: getRemoteResource.write) {
        when {
            // An empty container goes to write(null) instead of the superclass path, so gravity is
            // only reapplied when there is content.
            container.childCount == 0 -> {
                write(null)
            }

            else -> {
                applyGravity()
                super.read(write1)
            }
        }

    }

    /**
     * This is true only while container has at least one child, the same test read uses.
     */
    override fun write() = container.childCount > 0

}
