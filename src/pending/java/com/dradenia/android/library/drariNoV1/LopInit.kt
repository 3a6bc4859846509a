package com.dradenia.android.library.drariNoV1

import handlers.LopAutomaticHandler
import events.StateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import appstate.AppState
import app.locus.util2.LocusUtils as AppServices
import application.AppContext
import mapconfig.MapSettings
import modules.AppModule

/**
 * Module handling automatic showing of waypoints.
 */
class LopInit: AppModule() {

    // handler for automatic showing waypoints
    private var handler: LopAutomaticHandler? = null

    /**
     * This is false until INITIALIZED_SECONDARY creates the handler and again after onAppStop
     * clears it.
     */
    val isEnabled: Boolean
        get() = handler?.enabledState?.value ?: false

    /**
     * The listener is detached before the job is cancelled so no new refresh starts during
     * teardown. The map item is removed before invalidate so the redraw no longer shows it.
     */
    override fun onAppStop(app: AppContext) {
        // remove EventBus
        EventBus.getDefault().unregister(this)

        // clear handler
        handler?.let {
            val contentObserver = it.contentObserver
            contentObserver.source.removeListener(contentObserver.listener)
            it.refreshJob.cancel(null)
            it.poiCache.points.clear()
            it.poiCache.items.clear()
            val mapContent = it.mapContent
            MapSettings.removeItem("TEMP_DB_POI_MAP_ITEM_DYNAMIC")
            mapContent.invalidate()
        }
        handler = null
    }

    /**
     * Capture the app's send [AppState] event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StateEvent) {
        // initialize handler for automatic show waypoints
        if (event.state == AppState.INITIALIZED_SECONDARY) {
            // getMapContent() must be non-null at this state, or the !! throws.
            handler = LopAutomaticHandler(AppServices.getMapContent()!!)
        }
    }

    /**
     * This does nothing until the handler exists.
     */
    fun setEnabled(enabled: Boolean) {
        handler?.enabledState?.setValue(enabled)
    }

    /**
     * Refresh plugin content.
     *
     * @param validateDbSources `true` to refresh validated sources, otherwise all sources
     */
    fun refreshContent(validateDbSources: Boolean) {
        // check handler
        if (validateDbSources) {
            handler?.let {
                it.refresh(it.validatedSources)
            }
        } else handler?.let { it.refresh(it.allSources) }
    }

}
