package com.dradenia.android.library.optimizationDetector

import android.os.Handler
import android.os.Looper
import o.Logger
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit
import services.AppServices
import application.AppContext
import alive.AliveEvent
import power.AwakeState
import modules.AppModule

/**
 * Posts AliveEvents on the main looper, one at a time. Each one handled is recorded and the next
 * is scheduled. Optimization is flagged when at least two recorded events from the last two hours
 * had the screen on and the app awake.
 */
class OptimizationDetectorImpl: AppModule() {

    // if optimization was detected during this session
    private var isOptimizationDetected = false

    // handler for posting alive events
    private val handler = Handler(Looper.getMainLooper())

    // collection of all previous alive events
    private val aliveEventsHistory = ArrayList<AliveEvent>()

    // current isAlive event active
    private var activeEvent: AliveEvent? = null

    override fun onAppStart(app: AppContext) {
        super.onAppStart(app)

        // send initial event __isAliveEvent__
        sendIsAliveEvent()
    }

    override fun onAppStop(app: AppContext) {
        // remove event bus
        EventBus.getDefault().unregister(this)

        // stop event posting
        stopDetector()
    }

    /**
     * Analyze latest events and tells if it is needed to take any action in this direction.
     */
    private fun analyzeEvents() {
        // check if optimization was not detected yet
        if (aliveEventsHistory.size < 2 || isOptimizationDetected) {
            return
        }

        // build collection for last 2 hour, when screen was on, with allowed foreground service and
        // OS API value
        val eventsTmp = ArrayList<AliveEvent>().apply {
            // Example: of events created 30 minutes and 3 hours ago, only the first can count.
            aliveEventsHistory.forEach { event ->
                // check event validity
                if (System.currentTimeMillis() - event.createdAt < TimeUnit.HOURS.toMillis(2L)
                        && event.isScreenOn && event.isAwake && event.isValid) {

                    // add to array
                    this@apply.add(event)
                }
            }
        }

        // check at least 2 events
        if (eventsTmp.size >= 2) {
            Logger.info("analyzeEvents(), optimization detected!, events: ${eventsTmp.joinToString()}")
            isOptimizationDetected = true
        }
    }

    /**
     * Handle event, which tells if app is alive.
     */
    fun handleIsAliveEvent(event: AliveEvent?) {
        // check if it is correct active event
        if (activeEvent != null && activeEvent == event) {
            // update data and add to history
            aliveEventsHistory.apply {
                // event equals the non-null activeEvent here, so it cannot be null.
                event!!.apply {
                    sessionId = AppServices.getSessionId()
                    isAwake = this@OptimizationDetectorImpl.isRequiredAppAwake()
                }
                add(event)
            }

            // analyze
            analyzeEvents()

            // and finally we must send new event
            sendIsAliveEvent()
        } else {
            // A stale event clears activeEvent, so nothing more is scheduled until
            // sendIsAliveEvent runs again.
            Logger.debug("handleIsAliveEvent($event), event no longer active")
            // old event, do nothing
            activeEvent = null
            return
        }
    }

    /**
     * Check if app is awake.
     */
    fun isRequiredAppAwake(): Boolean {
        return AwakeState.isAwake()
    }

    /**
     * Start detector with new check interval and send event with exact ID.
     */
    private fun sendIsAliveEvent() {
        // stop old repeat
        stopDetector()

        // send new event
        val activeEvent = AliveEvent(this)
        // Keeping this instance lets handleIsAliveEvent reject events posted before the latest
        // restart.
        this.activeEvent = activeEvent
        handler.postDelayed(activeEvent, activeEvent.delayMs)
    }

    /**
     * Stop sending events.
     */
    private fun stopDetector() {
        if (activeEvent != null) {
            // This only removes the pending callback; activeEvent stays set.
            handler.removeCallbacks(activeEvent!!)
        }
    }

    fun clearOptimizedFlag() {
        isOptimizationDetected = false
        aliveEventsHistory.clear()
    }

    fun isOptimized(): Boolean {
        return isOptimizationDetected
    }

    companion object {

        const val DEBUG = false
    }
}
