/*
 * Base for main-activity components tied to the host activity's lifecycle. RatingCompat registers
 * the component as a lifecycle observer and then calls G_ to build its views. After that, onStart
 * subscribes to EventBus and calls E_, onResume runs C_ and then the no-argument
 * MediaBrowserCompat$CustomActionResultReceiver, and onStop unsubscribes and calls F_. Subclasses
 * return their views from write(), which show, hide and D_ act on. Whenever showing or hiding
 * changes at least one view, RemoteActionCompatParcelizer() is called on the host's
 * MediaBrowserCompat$ItemReceiver.
 */
package com.dradenia.locus.features.mainActivity.components

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import o.AEADBadTagException
import app.views.ViewUtils
import ui.animation.TransitionStyle
import tools.ToolConfig as SSLPeerUnverifiedException
import app.base2.MainActivityBase
import org.greenrobot.eventbus.EventBus
import o.ejX
import org.greenrobot.eventbus.Subscribe
import androidx.lifecycle.LifecycleObserver as getProfileBrf
import androidx.lifecycle.LifecycleOwner
import o.AppLifecycleEvents
import o.setCenterIfNoTextEnabled
import androidx.lifecycle.DefaultLifecycleObserver as setChildCount
import org.greenrobot.eventbus.ThreadMode

/**
 * setChildCount is DefaultLifecycleObserver under an import alias, so lifecycle callbacks not
 * overridden here do nothing.
 */
abstract class MacBase(private val host: MainActivityBase) : setChildCount {

    /**
     * Every instance refers to the same FIXED_CONFIG, which IconCompatParcelizer() returns.
     */
    private val registryHolder: SSLPeerUnverifiedException =
        app.features.Feature.FIXED_CONFIG

    /**
     * No-op hooks for subclasses: C_ runs on resume, E_ on start and F_ on stop.
     */
    open fun C_() = Unit
    open fun E_() = Unit
    /**
     * Runs on resume, right after C_.
     */
    open fun `MediaBrowserCompat$CustomActionResultReceiver`() = Unit
    open fun F_() = Unit
    open fun RemoteActionCompatParcelizer(): Boolean = true
    open fun read(bundle: Bundle) = Unit
    open fun write(bundle: Bundle) = Unit
    open fun IconCompatParcelizer(menu: Menu): Boolean = false
    open fun write(item: MenuItem): Boolean = false

    /** Shows the component's views. */
    open fun RemoteActionCompatParcelizer(parcelizer: TransitionStyle? = null) {
        // A component with no views returns here and never touches the host.
        val arr = write().takeIf { it.isNotEmpty() } ?: return
        var changed = false
        arr.forEach {
            it.isPressed = false
            // All views are processed; changed only records whether any ViewUtils.show call
            // returned true.
            if (ViewUtils.show(it, parcelizer)) changed = true
        }
        // The host is called at most once per call; for example, three views with two changed
        // still give one call.
        if (changed) host.`MediaBrowserCompat$ItemReceiver`.RemoteActionCompatParcelizer()
    }

    /** Hides the component's views. */
    open fun read(parcelizer: TransitionStyle? = null) {
        // Mirrors show: an empty view array returns early.
        val arr = write().takeIf { it.isNotEmpty() } ?: return
        var changed = false
        arr.forEach {
            it.isPressed = false
            if (ViewUtils.hide(it, parcelizer)) changed = true
        }
        // Called once if any ViewUtils.hide returned true.
        if (changed) host.`MediaBrowserCompat$ItemReceiver`.RemoteActionCompatParcelizer()
    }

    /**
     * True if at least one view is visible; an empty array gives false.
     */
    open fun D_(): Boolean = write().any { ViewUtils.isVisible(it) }

    open fun IconCompatParcelizer(): SSLPeerUnverifiedException = registryHolder

    fun `MediaSessionCompat$QueueItem`() {
        C_()
        `MediaBrowserCompat$CustomActionResultReceiver`()
    }

    fun `MediaSessionCompat$Token`(): MainActivityBase = host

    fun RatingCompat() {
        // addObserver replays events up to the host's current state, so onStart and onResume, and
        // with them E_ and C_, can run here before G_ builds the views.
        host.lifecycle.addObserver(this as getProfileBrf)
        G_()
    }

    abstract fun write(): Array<View>
    protected abstract fun G_()
    abstract fun read(p0: ejX): ejX

    /**
     * Combines the host and a view into an ejX; the host must be a setCenterIfNoTextEnabled, or
     * the cast throws.
     */
    protected fun `MediaBrowserCompat$CustomActionResultReceiver`(view: View): ejX =
        AEADBadTagException.write.write(host as setCenterIfNoTextEnabled, view)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: AppLifecycleEvents.AppEvent) = Unit

    override fun onStart(type: LifecycleOwner) {
        // The component is subscribed only between onStart and onStop.
        EventBus.getDefault().register(this)
        E_()
    }

    override fun onCreate(type: LifecycleOwner) =
        super.onCreate(type)
    override fun onResume(type: LifecycleOwner) {
        `MediaSessionCompat$QueueItem`()
    }

    override fun onPause(type: LifecycleOwner) = super.onPause(type)
    override fun onDestroy(type: LifecycleOwner) = super.onDestroy(type)

    override fun onStop(type: LifecycleOwner) {
        // Undoes the onStart registration before F_ runs.
        EventBus.getDefault().unregister(this)
        F_()
    }
}
