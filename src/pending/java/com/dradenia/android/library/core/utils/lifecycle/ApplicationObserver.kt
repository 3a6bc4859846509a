/*
 * Application-level lifecycle observer that reacts to onStart and onStop by toggling a stored
 * boolean and announcing the change. Each callback logs a warning-level marker, writes true on
 * start or false on stop through
 * setActiveSelection.read.`MediaBrowserCompat$SearchResultReceiver`(), and then posts
 * EnteredForeground or EnteredBackground on the default EventBus. In both paths the flag is
 * written before the event is posted.
 */
package com.dradenia.android.library.core.utils.lifecycle

import o.Logger
import o.LogLevel
import org.greenrobot.eventbus.EventBus
import androidx.lifecycle.LifecycleOwner
import o.AppLifecycleEvents
import o.setActiveSelection
import androidx.lifecycle.DefaultLifecycleObserver as setChildCount

internal class ApplicationObserver : setChildCount {

    override fun onStop(owner: LifecycleOwner) {
        // log info
        val logger = Logger.get()
        // Logs only when the configured minimum level's priority is no higher than WARN's;
        // otherwise tagFor is never called.
        if (logger.minLevel.priority() <= LogLevel.WARN.priority()) {
            Logger.warn(null, Logger.tagFor(logger, null), "onEnterBackground()")
        }

        // save value
        setActiveSelection.read.`MediaBrowserCompat$SearchResultReceiver`().write(false)

        // notify about the change
        EventBus.getDefault().post(AppLifecycleEvents.EnteredBackground())
    }

    /**
     * Callback receiving an event that application enters _ON_START_ lifecycle state.
     */
    override fun onStart(owner: LifecycleOwner) {
        // log info
        val logger = Logger.get()
        if (logger.minLevel.priority() <= LogLevel.WARN.priority()) {
            Logger.warn(null, Logger.tagFor(logger, null), "onEnterForeground()")
        }

        // save value
        setActiveSelection.read.`MediaBrowserCompat$SearchResultReceiver`().write(true)

        // notify about the change
        EventBus.getDefault().post(AppLifecycleEvents.EnteredForeground())
    }
}
