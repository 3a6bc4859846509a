/*
 * Reacts to app-wide events through EventBus @Subscribe overloads, each picked by event type, and
 * all run on the main thread except the preference handler, which is ASYNC. Minimizing the app
 * logs analytics first. Once caches are initialized, it cleans the open point and track databases
 * at most once per second, using the shared GeoDataDb.lastAccessTime stamp, and then launches
 * background work; map changes launch similar work. Service start and stop, start-screen pages and
 * profile reloads are reported to analytics, and file-pick results reach MapImportTask after a
 * delay. Store items installed into the vector maps folder have their area turned into a JTS
 * MultiPolygon for offerHgtFiles.
 */
package app.events3

import android.os.Bundle
import app.camera8.isAppDestroying
import config.ConfigFactory
import app.container.UpdateBuilder
import app.core3.ActionDispatcher
import app.context.ResourceUtils
import app.db2.GeoDataDb
import app.db2.cleanUp
import app.db2.GeoDataType
import app.directory.DirectoryUtils
import app.event.AppEventBase
import app.event.AppMinimizeEvent
import app.event.OnServiceStarted
import app.event.ServiceStopEvent
import app.event.OnStartScreenPageChanged
import app.event.OnTaskResult
import app.event.PrefChangeEvent as PrefChangedEvent
import app.events3.ProfileLayer as ClickAction
import app.form.CoroutineLaunchers
import app.geocaching2.GeocachingUtils
import app.geocaching2.GeocachingAnalytics
import geometry.GeometryConverter
import app.geometry.parser.GeometryParser
import app.guide.GuidanceFlows
import app.filebrowser.FilePickResult
import app.locus.intents.IntentApiHelper
import app.locus.util2.LocusUtils
import app.picker.BackgroundWorker
import app.track5.RecordingController
import zc.ListFactory
import app.ui4.ViewUtils
import app.ui.helpers.offerHgtFiles
import app.util7.AppUtils as TracksAppUtils
import com.dradenia.android.library.store.billing.domain.model.purchase.SubscriptionState
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import weltatra.android.locus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.locationtech.jts.geom.MultiPolygon
import org.locationtech.jts.geom.Polygon

/**
 * Parent class for event receivers.
 */
abstract class BaseEventReceiver : AppEventBase() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: AppMinimizeEvent) {
        // The base handler runs before anything here, so its work always happens, even when this
        // method returns early below.
        super.onEvent(event)

        // log event
        val isRecording = RecordingController.isRecording
        // The "is_navigating" flag is filled from GuidanceFlows.isRecomputing(), not from any
        // other navigation state.
        val isNavigating = GuidanceFlows.isRecomputing()
        val bundle = Bundle().apply {
            putBoolean("is_recording", isRecording)
            putBoolean("is_navigating", isNavigating)
        }
        // Analytics are sent before the initialization check, so a minimize is reported even when
        // the cleanup and the background launch are skipped.
        GeocachingUtils.logAnalyticsEvent(
            "app_minimize",
            bundle)

        // check Locus initialization state
        if (!LocusUtils.isCacheInitialized()) {
            val category = LogCategory.f
            if (category.b.a <= 3) {
                (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null),
                    "onEvent($event), not yet fully initialized", null)
            }
            // Returning here skips the database cleanup, the close and the background launch at
            // the end.
            return
        }

        try {
            // run external cleaning history only each sec
            if (System.currentTimeMillis() - GeoDataDb.lastAccessTime >= 1000) {
                // The stamp is updated before cleaning, so a cleanup that throws still blocks
                // retries for the next second. For example, if the last run was at t=10000 ms, a
                // minimize at t=10600 skips cleaning and one at t=11000 runs it.
                GeoDataDb.lastAccessTime = System.currentTimeMillis()

                // clean points
                if (GeoDataDb.isOpen(GeoDataType.POINT)) {
                    ConfigFactory.getPointsDatabase().cleanUp()
                }

                // clean tracks
                if (GeoDataDb.isOpen(GeoDataType.TRACK)) {
                    TracksAppUtils.getTracksDatabase().cleanUp()
                }
            }

            // if Locus is not running, force close all databases (we have to maintain that all
            // changes has been saved now)
            if (isAppDestroying()) {
                // This runs after the cleanup, so the open databases are cleaned before
                // GeoDataDb.close() is called.
                GeoDataDb.close()
            }
        } catch (e: Exception) {
            // Any exception from cleaning or closing is only logged, so the background launch
            // below still runs.
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "onEvent($event)", e)
            }
        }

        CoroutineLaunchers.launchInScope(
            CoroutineLaunchers.scope,
            Dispatchers.Default,
            BackgroundWorker(2, 19, null),
        )
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    open fun onEvent(event: PrefChangedEvent) {
        // Only the dark-theme key forces a full map invalidate. The cast throws ClassCastException
        // if the event carries a preference of another type.
        if ((event.pref as app.dispatch3.AbstractPreference).key == ResourceUtils.getStringRes(R.string.KEY_DARK_THEME)) {
            LocusUtils.getMapContent().invalidate(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnServiceStarted) {
        val serviceId = event.serviceId
        val action = event.action
        // Start and stop share the event name "lco_service" and differ only in VALUE: the action
        // here, the literal "stop" for ServiceStopEvent.
        GeocachingUtils.logAnalyticsEvent("lco_service", Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, serviceId)
            putString(FirebaseAnalytics.Param.VALUE, action)
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ServiceStopEvent) {
        val serviceId = event.serviceId
        GeocachingUtils.logAnalyticsEvent("lco_service", Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, serviceId)
            putString(FirebaseAnalytics.Param.VALUE, "stop")
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnStartScreenPageChanged) {
        val bParams = event.analyticsParams
        // A page change without analytics parameters is not logged at all.
        if (bParams != null) {
            GeocachingUtils.logAnalyticsEvent(
                FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
                // The bundle is passed to ActionDispatcher(bParams, 6) inside apply, so whatever
                // that call puts into it is sent as the SCREEN_VIEW parameters.
                ActionDispatcher(bParams, 6).invoke(this)
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: OnTaskResult) {
        // Both request codes wrap the result the same way and differ only in the MapImportTask
        // mode. Mode 0 calls FileImporter.importData2, while mode 1 goes through importMaps, which
        // imports only when exactly one non-companion file remains.
        if (event.requestCode == 12040) {
            val args = FilePickResult(event.resultCode, event.data)
            if (args.hasEntries()) {
                // The import is scheduled 500 ms later on the main thread. MapImportTask does
                // nothing if no activity is current by then.
                ViewUtils.runOnMainThreadDelayed(500L, MapImportTask(args, 0))
            }
        } else if (event.requestCode == 12057) {
            val args = FilePickResult(event.resultCode, event.data)
            if (args.hasEntries()) {
                ViewUtils.runOnMainThreadDelayed(500L, MapImportTask(args, 1))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: NamedItem) {
        // Clearing inside synchronized(UpdateBuilder.lock) serialises it with any other code
        // holding that lock.
        synchronized(UpdateBuilder.lock) {
            UpdateBuilder.cachedSnapshot = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MapChangedEvent) {
        val category = LogCategory.f
        if (category.b.a <= 5) {
            (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), "onEvent($event)", null)
        }

        CoroutineLaunchers.launchInScope(
            CoroutineLaunchers.scope,
            Dispatchers.Default,
            BackgroundWorker(2, 8, null),
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: ClickAction) {
        // check if user subscription state has changed
        event.layer.store?.let { newProfile ->
            event.profile?.let { oldProfile ->
                // reset cached state
                IntentApiHelper.loadState = -1
                // The cached IntentApiHelper state is reset only when both the new store profile
                // and the old profile are present.
                IntentApiHelper.productDetails = null

                // get old and new active subscription
                val oldSub = oldProfile.premiumSubscriptions.maxByOrNull { it.expiryTimeMillis }
                // The subscription with the latest expiryTimeMillis counts as the active one. With
                // expiries 100 and 200, the one with 200 wins; an empty list gives null, and then
                // nothing is compared or logged.
                val newSub = newProfile.premiumSubscriptions.maxByOrNull { it.expiryTimeMillis }

                // check if subscription state has changed
                if (oldSub != null && newSub != null) {
                    val category = LogCategory.f
                    if (category.b.a <= 3) {
                        (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null),
                            "onNewStoreLocusUserLoaded(), " +
                                "oldSub: ${oldSub.subscriptionState}, " +
                                "newSub: ${newSub.subscriptionState}", null)
                    }

                    // check if subscription was active before but now it's not active
                    if (oldSub.subscriptionState == SubscriptionState.ACTIVE &&
                        newSub.subscriptionState != SubscriptionState.ACTIVE) {
                    }
                }
            }
        }

        // update actual premium state
        GeocachingAnalytics.updatePremiumAnalytics()

        // tell map to update
        if (LocusUtils.isMapStateInitialized()) {
            // Premium analytics are updated for every event, but the map is refreshed only when
            // its state is initialized.
            LocusUtils.getMapContent().refreshMap()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: StoreItemWithVersion) {
        // check if item is installed into the vector maps folder
        val storeItemFile = event.version.storeItemFile
        val destDirPrefix = DirectoryUtils.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAPS_VECTOR")
        // Only items whose destination starts with the default vector-maps folder prefix are
        // processed; any other install is ignored.
        if (storeItemFile.isDestinationStartsWith(destDirPrefix)) {
            val detail = event.item

            // create simplified version on given map geometry
            val area = GeometryParser.toTracks(detail.geom, null)
            // An area with no tracks ends processing, and no offer is made.
            if (area.isEmpty()) {
                return
            }

            // convert tracks to polygons
            val polygons = ArrayList<Polygon>()
            for (track in area) {
                if (track.points.size < 3) {
                    val category = LogCategory.f
                    if (category.b.a <= 5) {
                        (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null),
                            "toMultiPolygon($area), invalid track:$track", null)
                    }
                    continue
                }
                val points = track.points
                // The breaks split one track into several sections, and each section is tried as
                // its own polygon.
                val breaks = ListFactory.forTrack(track)
                val size = points.size
                if (size < 3) {
                    val e = Exception()
                    val category = LogCategory.f
                    if (category.b.a <= 5) {
                        (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null),
                            "toPolygons(${polygons.size}, ${points.size}, $breaks), " +
                                "not enough points for area, count:$size", e)
                    }
                    continue
                }

                // every section between breaks forms a single polygon
                for (section in breaks.splitRanges(size)) {
                    val coordinates = GeometryConverter.toCoordinateRange(
                        points, true, section.first, section.last)
                        .takeIf { it.size >= 4 }
                    if (coordinates != null) {
                        // createPolygon can still reject a ring, for example one that is not
                        // closed. That section is logged and skipped, and the other sections go
                        // on.
                        val polygon = try {
                            GeometryConverter.FACTORY.createPolygon(coordinates)
                        } catch (e: Exception) {
                            val category = LogCategory.f
                            if (category.b.a <= 6) {
                                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null),
                                    "toPolygons(), section: $section, points: ${points.size}, " +
                                        "breaks: ${breaks.breaks.size}", e)
                            }
                            null
                        }
                        if (polygon != null) {
                            polygons.add(polygon)
                        }
                    }
                }
            }
            // If every track or section was rejected, the result is null and no offer is shown.
            val multiPolygon = if (polygons.isNotEmpty()) {
                MultiPolygon(polygons.toTypedArray(), GeometryConverter.FACTORY)
            } else {
                null
            }

            // process offer option
            if (multiPolygon != null) {
                // The offer uses the store item's name together with the combined polygon of all
                // accepted sections.
                offerHgtFiles(detail.name, multiPolygon, false, true)
            }
        }
    }
}
