/*
 * Supplies the shared OSM OAuth handler, switches the notes map layer, and sends note requests
 * with feedback for the user. getInstance creates the handler once and keeps it in
 * OsmHandler.instance. setNotesEnabled stores the preference and adds or removes the refresh map
 * item, then repaints the map. sendRequest runs the request and shows a toast: success, a warning
 * for HTTP 403, or an error built from the response.
 */
package app.osm

import app.context.ResourceUtils
import app.osm.OsmOAuthProvider as OsmHandler
import app.locus.background.PaidStorage
import app.locus.util2.LocusUtils
import app.map.action.MapContent
import app.overlay.DisplayMode
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.Toaster
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils
import weltatra.android.locus.R
import okhttp3.Request

object OsmNotesHelper {

    fun getInstance(): OsmHandler {
        // A fast path without locking, then a synchronized recheck, so concurrent callers create
        // at most one handler.
        OsmHandler.instance?.let { return it }
        synchronized("OsmHandler") {
            var handler = OsmHandler.instance
            if (handler == null) {
                handler = OsmHandler()
                OsmHandler.instance = handler
            }
            return handler
        }
    }

    @JvmStatic
    fun setNotesEnabled(enabled: Boolean) {
        PaidStorage.prim.putPref(enabled, "KEY_B_OSM_NOTES_ENABLED2")

        val ms = LocusUtils.getSettings()

        if (enabled) {
            // The new layer starts with display disabled, no cache and no new-data flag. It is
            // registered under a fixed name so that disabling can remove it by that name.
            val layer = OsmNotesMapItem(null).apply {
                state.run {
                    isNewDataExists = false
                    displayMode = DisplayMode.DISABLE
                    isCacheEnabled = false
                }
            }
            ms.addItem(
                "MAP_ITEM_OSM_NOTES_REFRESH",
                layer,
                layer.priority
            )
        } else {
            ms.removeItemByName("MAP_ITEM_OSM_NOTES_REFRESH")
        }

        // Falls back to the map state when there is no current map instance.
        val mapInstance = MapContent.currentInstance ?: LocusUtils.getMapState()
        mapInstance.repaintView()
    }

    fun sendRequest(request: Request) {
        // The array goes to the auth task, and its first element, not request itself, is what gets
        // executed below.
        val requests = arrayOf(request)
        if (getInstance().isAuthorized()) {
            getInstance().execute(OsmAuthRequestTask(requests, request), 1)
        }

        val networkResponse = HttpUtils.executeRequestDefaults(requests[0])
        if (networkResponse.isSuccessful) {
            Toaster.showShort(R.string.process_successful)
        } else if (networkResponse.code == 403) {
            networkResponse.close()
            val message = ResourceUtils.getString(R.string.invalid_name_or_password)
            val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
            toast.text = message
            toast.show(0L)
        } else {
            val res = ResponseUtils.buildErrorResult(null, networkResponse)
            Toaster.showMessage(res)
        }
    }
}
