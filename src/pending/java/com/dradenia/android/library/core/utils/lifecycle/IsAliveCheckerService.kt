package com.dradenia.android.library.core.utils.lifecycle

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.context.AppContextHolder as AppLifecycleInfo
import events.ActivityExit
import org.greenrobot.eventbus.EventBus
import logging.LogWriter
import logutils.LogHelper
import logconfig.LogSettings

/**
 * Service used for receiving information from system.
 */
class IsAliveCheckerService: Service() {

    // STATIC

    companion object {

        /**
         * Tells you whether the associated app component has been started.
         */
        @Volatile
        var isAlive = false
    }

    override fun onBind(intent: Intent?): IBinder? {
        // returning null, because we will not have bind connection here
        return null
    }

    override fun onCreate() {
        super.onCreate()

        // mark as alive
        isAlive = true
    }

    override fun onDestroy() {
        super.onDestroy()

        // mark as not alive
        isAlive = false
    }

    /**
     * START_NOT_STICKY means the system does not recreate the service after killing it, so isAlive
     * stays false until it is started again.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // run as not sticky service
        return Service.START_NOT_STICKY
    }

    /**
     * Visibility is flipped only if it was set, so ActivityExit is posted at most once per visible
     * period.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)

        // log event
        if (LogHelper.priority(LogSettings.level) <= 5) {
            LogWriter.log(null, LogHelper.buildTag(0, LogSettings.tag, StringBuilder()),
                "onTaskRemoved($rootIntent), visible: ${AppLifecycleInfo.flagState.value}")
        }

        // mark app as not visible
        if (AppLifecycleInfo.flagState.value) {
            AppLifecycleInfo.flagState.value = false

            // send info about exit event
            EventBus.getDefault()
                .post(ActivityExit())
        }

        // stop service, we don't need it anymore
        stopSelf()
    }
}
