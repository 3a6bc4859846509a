package com.dradenia.android.library.core.utils.lifecycle

import o.EA
import o.EB
import o.Es
import o.Ey
import o.eiU
import o.isNoType
import o.resetAnalyticsData
import o.setActiveSelection
import o.setChildCount

internal class ApplicationObserver : setChildCount {

    /**
     * Mirrors onStart: logs, stores false instead of true, then notifies with
     * CustomActionResultReceiver() instead of read().
     */
    override fun onStop(owner: isNoType) {
        // log info
        val logger = EA.write.read()
        // Logs only when the logger's level value is at most the WARN value.
        if (logger.`MediaBrowserCompat$CustomActionResultReceiver`().write() <= Ey.WARN.write()) {
            Es.IconCompatParcelizer(null, EB.write.read(logger, null), "onEnterBackground()")
        }

        // save value
        setActiveSelection.read.`MediaBrowserCompat$SearchResultReceiver`().write(false)

        // notify about the change
        eiU.IconCompatParcelizer().write(resetAnalyticsData.CustomActionResultReceiver())
    }

    /**
     * Callback receiving an event that application enters _ON_START_ lifecycle state.
     */
    override fun onStart(owner: isNoType) {
        // log info
        val logger = EA.write.read()
        if (logger.`MediaBrowserCompat$CustomActionResultReceiver`().write() <= Ey.WARN.write()) {
            Es.IconCompatParcelizer(null, EB.write.read(logger, null), "onEnterForeground()")
        }

        // save value
        setActiveSelection.read.`MediaBrowserCompat$SearchResultReceiver`().write(true)

        // notify about the change
        eiU.IconCompatParcelizer().write(resetAnalyticsData.read())
    }
}
