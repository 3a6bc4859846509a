package com.dradenia.locus.features.mainActivity.components

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import o.AEADBadTagException
import o.`ISAFrameworkManagerV2$Stub$Proxy`
import o.SAFileTransferCallbackReceiver
import o.SSLPeerUnverifiedException
import o.`SurfaceControlViewHost$SurfacePackage`
import o.eiU
import o.ejX
import org.greenrobot.eventbus.Subscribe
import o.getProfileBrf
import androidx.lifecycle.LifecycleOwner
import o.resetAnalyticsData
import o.setCenterIfNoTextEnabled
import o.setChildCount
import org.greenrobot.eventbus.ThreadMode

abstract class MacBase(private val host: `SurfaceControlViewHost$SurfacePackage`) : setChildCount {

    private val registryHolder: SSLPeerUnverifiedException =
        SSLPeerUnverifiedException.RemoteActionCompatParcelizer.RemoteActionCompatParcelizer()

    open fun C_() = Unit
    open fun E_() = Unit
    open fun `MediaBrowserCompat$CustomActionResultReceiver`() = Unit
    open fun F_() = Unit
    open fun RemoteActionCompatParcelizer(): Boolean = true
    open fun read(bundle: Bundle) = Unit
    open fun write(bundle: Bundle) = Unit
    open fun IconCompatParcelizer(menu: Menu): Boolean = false
    open fun write(item: MenuItem): Boolean = false

    /** Shows the component's views. */
    open fun RemoteActionCompatParcelizer(parcelizer: SAFileTransferCallbackReceiver.IconCompatParcelizer? = null) {
        // With no views there is nothing to change and the host is not notified.
        val arr = write().takeIf { it.isNotEmpty() } ?: return
        var changed = false
        arr.forEach {
            // Pressed state is cleared on every view, even those whose visibility does not change.
            it.isPressed = false
            if (`ISAFrameworkManagerV2$Stub$Proxy`.write(it, parcelizer)) changed = true
        }
        // The host is notified once, and only if at least one view changed.
        if (changed) host.`MediaBrowserCompat$ItemReceiver`.RemoteActionCompatParcelizer()
    }

    /** Hides the component's views. */
    open fun read(parcelizer: SAFileTransferCallbackReceiver.IconCompatParcelizer? = null) {
        val arr = write().takeIf { it.isNotEmpty() } ?: return
        var changed = false
        arr.forEach {
            it.isPressed = false
            if (`ISAFrameworkManagerV2$Stub$Proxy`.read(it, parcelizer)) changed = true
        }
        if (changed) host.`MediaBrowserCompat$ItemReceiver`.RemoteActionCompatParcelizer()
    }

    /**
     * Always false when write() returns no views.
     */
    open fun D_(): Boolean = write().any { `ISAFrameworkManagerV2$Stub$Proxy`.read(it) }

    open fun IconCompatParcelizer(): SSLPeerUnverifiedException = registryHolder

    fun `MediaSessionCompat$QueueItem`() {
        // C_ always runs before the other hook.
        C_()
        `MediaBrowserCompat$CustomActionResultReceiver`()
    }

    fun `MediaSessionCompat$Token`(): `SurfaceControlViewHost$SurfacePackage` = host

    fun RatingCompat() {
        // Registered before G_ builds the views; the cast throws if the subclass is not a
        // getProfileBrf.
        host.lifecycle.write(this as getProfileBrf)
        G_()
    }

    abstract fun write(): Array<View>
    protected abstract fun G_()
    abstract fun read(p0: ejX): ejX

    protected fun `MediaBrowserCompat$CustomActionResultReceiver`(view: View): ejX =
        AEADBadTagException.write.write(host as setCenterIfNoTextEnabled, view)

    /**
     * Runs on the main thread and does nothing; subclasses cannot override it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: resetAnalyticsData.RemoteActionCompatParcelizer) = Unit

    override fun IconCompatParcelizer(type: LifecycleOwner) {
        // This is handed to eiU before the E_ hook runs.
        eiU.IconCompatParcelizer().read(this)
        E_()
    }

    override fun `MediaBrowserCompat$CustomActionResultReceiver`(type: LifecycleOwner) =
        super.`MediaBrowserCompat$CustomActionResultReceiver`(type)
    override fun RemoteActionCompatParcelizer(type: LifecycleOwner) {
        // Same steps as calling `MediaSessionCompat$QueueItem`() directly.
        `MediaSessionCompat$QueueItem`()
    }

    override fun `MediaBrowserCompat$ItemReceiver`(type: LifecycleOwner) = super.`MediaBrowserCompat$ItemReceiver`(type)
    override fun read(type: LifecycleOwner) = super.read(type)

    override fun write(type: LifecycleOwner) {
        // This is handed to eiU before the F_ hook runs.
        eiU.IconCompatParcelizer().`MediaBrowserCompat$MediaItem`(this)
        F_()
    }
}
