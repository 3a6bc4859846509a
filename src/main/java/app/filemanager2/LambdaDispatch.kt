/*
 * Packs many small, unrelated callbacks into one Function0 class, with caseNumber choosing which
 * one runs and target giving it its subject. invoke casts target inside the chosen branch on every
 * call and keeps nothing between calls, so each call repeats that case's work. Most cases perform
 * a side effect and return Unit, while a few build and return a value. FileMoveCoroutine posts
 * case 0 after each move attempt to update the merge-offer preference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.filemanager2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.car.app.notification.CarNotificationManager
import app.auto.CarSession
import app.layout.compose.ErrorReporter
import com.dradenia.android.library.androidCore.ui.views.ViewFlipperSafe
import com.dradenia.android.library.dbData.sync.stats.StatsDatabase_Impl
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.android.ApiHandlerActivity
import com.dradenia.locus.basic.features.elbeDor.ElbeDorActivity
import com.dradenia.locus.basic.features.onBoardCalib.OnBoardMapCalibrator
import com.dradenia.locus.features.intentHandler.dynamicLinks.DynamicLinkHandlerActivity
import com.dradenia.locusworld.server.api.v3.sync.dto.StartSyncResult
import com.dradenia.locusworld.server.api.v3.sync.dto.UnifiedFolderUids
import app.ui4.ViewUtils
import coordinates.EditCoordinatesState
import coordinates.finishActivityGetPOI
import coordinates.values
import app.map.util.GeoHelper
import app.locus.util2.LocusUtils
import app.dbsync.DbSyncSettingsFragment
import deeplink.DynamicLinkHandler
import geometry.GeometryConverter
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import intents.debug
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import okhttp3.Call
import okhttp3.internal.closeQuietly
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.ws.RealWebSocket
import okhttp3.internal.ws.WebSocketWriter
import permission.PermissionRequester
import permission.ui.PermissionsFragment
import prefs.PrefWriter
import app.store.items.AbstractPurchaseItem
import app.context.ResourceUtils
import app.filemanager.RootMoveActions
import app.location2.RouteResult
import app.location2.RouteResultAction
import androidx.camera.core.featuregroup.GroupableFeature
import app.dialog2.GetElevationDialog
import app.dialog2.pendingPoints
import app.dialog2.WebViewFragment
import app.resource.ResourceSuccess
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.overlay.TrackItem
import app.dialog.BaseViewModelFragment
import java.io.IOException
import java.util.UUID

/**
 * A single Function0 whose body is chosen by caseNumber. The target is cast to the type that case
 * expects, so pairing a case with the wrong target throws ClassCastException only when invoked.
 * Any number above 28 goes to the default branch, the calibration's take-photo capture.
 */
internal class LambdaDispatch(
    private val target: Any,
    private val caseNumber: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Cases 8, 11, 15 and 28 return a value and the other cases that run return Unit. A
        // negative caseNumber also falls through to else.
        return when (caseNumber) {
            0 -> {
                val viewModel = target as AnalyzeViewModel

                // after successful move, do not offer merge anymore
                if (viewModel.moveState.value is ResourceSuccess) {
                    // Only a finished move (ResourceSuccess) stops the merge offer. An error or
                    // unfinished state leaves the preference untouched, so the offer appears
                    // again. FileMoveCoroutine posts this case on the UI thread after every move
                    // attempt.
                    PrefWriter.setValue(RootMoveActions.prefOfferMerge, false)
                }
                Unit
            }
            1 -> {
                throw IllegalStateException("case 1 not written")
            }
            2 -> {
                throw IllegalStateException("case 2 not written")
            }
            3 -> {
                throw IllegalStateException("case 3 not written")
            }
            4 -> {
                throw IllegalStateException("case 4 not written")
            }
            5 -> {
                throw IllegalStateException("case 5 not written")
            }
            6 -> {
                // Every warning in this case uses the WARNING type and this one short duration.
                val duration = ToastDuration.SHORT
                val coordinates = target as EditCoordinatesState
                // updateStates is called once, before latitude, longitude and the elevation
                // settings are read below.
                coordinates.values().updateStates()
                val lat = coordinates.values().latitude
                val lon = coordinates.values().longitude

                // check lat
                if (lat == 0.0) {
                    // A latitude of exactly 0.0 counts as missing: this warning shows and the
                    // activity is not finished. Latitude is checked first, so with lat 0.0 and lon
                    // 0.0 only this warning appears.
                    val builder = ToastBuilder(MessageType.WARNING, duration)
                    builder.text = ResourceUtils.getStringRes(R.string.incorrect_latitude)
                    builder.show(0L)
                } else if (lon == 0.0) {
                    // check lon
                    val builder = ToastBuilder(MessageType.WARNING, duration)
                    // This is reached only with a non-zero latitude. A longitude of exactly 0.0
                    // likewise blocks finishing.
                    builder.text = ResourceUtils.getStringRes(R.string.incorrect_longitude)
                    builder.show(0L)
                } else {
                    // prepare alt only if enabled, zero altitude is stored as NaN
                    val alt: Double? = if (coordinates.values().enableElevation) {
                        // check altitude
                        if (coordinates.values().altitudeState.input.error.value != null) {
                            // An error on the altitude input ends the whole case through the early
                            // return. The activity stays open even though lat and lon passed their
                            // checks.
                            val builder = ToastBuilder(MessageType.WARNING, duration)
                            builder.text = ResourceUtils.getStringRes(R.string.incorrect_altitude)
                            builder.show(0L)
                            return Unit
                        }
                        // A null altitude leaves alt null, which is the same result as having
                        // elevation disabled.
                        val altitude = coordinates.values().altitudeState.altitudeM() as Double?
                        if (altitude != null) {
                            if (altitude == 0.0) Double.NaN else altitude
                        } else {
                            null
                        }
                    } else {
                        null
                    }

                    // some points are ok, finish activity
                    val bPoint = Bundle()
                    // The name is both coordinates with 6 decimals joined by ", ", formatted by
                    // GeoHelper.
                    bPoint.putString(
                        "name",
                        "${GeoHelper.formatLatitudeDefault(lat, 6, null)}, " +
                                GeoHelper.formatLongitudeDefault(lon, 6, null),
                    )
                    // The raw lat and lon are stored next to the formatted name. The bundle has no
                    // alt key when elevation is off or the altitude is null, and holds NaN where
                    // the altitude was 0.
                    bPoint.putDouble("lat", lat)
                    bPoint.putDouble("lon", lon)
                    alt?.let { bPoint.putDouble("alt", it) }
                    coordinates.finishActivityGetPOI(bPoint)
                }
                Unit
            }
            7 -> {
                // The link in the activity's current intent is handled at most once.
                val dlhActivity = target as DynamicLinkHandlerActivity

                // make sure intent not null and not handled yet
                val mIntent: Intent? = dlhActivity.intent
                mIntent.debug()
                // The used extra is set on the same Intent before the link is handled, so running
                // this case again for that activity and intent does nothing.
                if (mIntent != null && !mIntent.getBooleanExtra("used", false)) {
                    // mark the link as used
                    mIntent.putExtra("used", true)
                    val lastLinkStr = mIntent.dataString
                    // With a null dataString there is nothing to parse. This path only logs, and
                    // the used flag stays set.
                    if (lastLinkStr != null) {
                        val lastLink = Uri.parse(lastLinkStr)

                        // notify dynamic link handler
                        if (!DynamicLinkHandler.handleDynamicLink(dlhActivity, lastLink)) {
                            // If the handler returns false, the only fallback is obtaining
                            // LocusUtils.
                            LocusUtils.get()
                        }
                    } else {
                        val category = LogCategory.CORE
                        // The warning text, which includes the intent, is built only when CORE's
                        // level setting is 5 or lower.
                        if (category.settings.level <= 5) {
                            val logger: ILogger? = Logger.instance
                            (logger ?: LoggerDefault).logW(
                                Logger.tag(category, null),
                                "unable to load dynamic link from: $mIntent",
                                null
                            )
                        }
                    }
                }
                Unit
            }
            8 -> {
                // The geometry is returned only when the item is not marked for delete and G0 has
                // at least two entries. A single entry or a marked item yields null.
                val item = target as TrackItem
                val markedForDelete = item.isMarkedForDelete()
                val track: Track = item.track
                if (!markedForDelete && track.G0.size >= 2) {
                    GeometryConverter.toLineString2(track.G0)
                } else {
                    null
                }
            }
            9 -> {
                throw IllegalStateException("case 9 not written")
            }
            10 -> {
                throw IllegalStateException("case 10 not written")
            }
            11 -> {
                // Returns a CarNotificationManager for the session's car context. Nothing is
                // stored, so each call asks for it again.
                val session = target as CarSession
                CarNotificationManager.from(session.carContext)
            }
            12 -> {
                throw IllegalStateException("case 12 not written")
            }
            13 -> {
                val activity = target as ElbeDorActivity
                val flipper: ViewFlipperSafe = activity.viewFlipper
                ViewUtils.startTwoStepAnimation(flipper)
                Unit
            }
            14 -> {
                throw IllegalStateException("case 14 not written")
            }
            15 -> {
                // target is a nullable start time in milliseconds, and null becomes 0. The result
                // id and its six folder uids are fresh random UUIDs on every call, so each call
                // yields new ids.
                val startSyncTimeMillis = target as Long?

                StartSyncResult(
                    startSyncTimeMillis ?: 0L,
                    UUID.randomUUID(),
                    UnifiedFolderUids(
                        UUID.randomUUID(),
                        UUID.randomUUID(),
                        UUID.randomUUID(),
                        UUID.randomUUID(),
                        UUID.randomUUID(),
                        UUID.randomUUID(),
                    )
                )
            }
            16 -> {
                // The first writePing argument, false, sends a ping rather than a reply to one.
                val connection = target as Http2Connection
                try {
                    // An IOException is not rethrown. It goes to connection.close with PROTOCOL_ERROR
                    // passed for both code arguments.
                    connection.writePing(false, 2, 0)
                } catch (e: IOException) {
                    val code = ErrorCode.PROTOCOL_ERROR
                    connection.close(code, code, e)
                }
                Unit
            }
            17 -> {
                val webSocket = target as RealWebSocket
                webSocket.cancel()
                Unit
            }
            18 -> {
                val webSocketWriter = target as WebSocketWriter
                // closeQuietly swallows checked exceptions thrown by close, but runtime exceptions
                // still propagate.
                webSocketWriter.closeQuietly()
                Unit
            }
            19 -> {
                val apiHandler = target as ApiHandlerActivity
                apiHandler.finish()
                Unit
            }
            20 -> {
                throw IllegalStateException("case 20 not written")
            }
            21 -> {
                val fragment = target as GetElevationDialog
                // Passes the dialog's pendingPoints and the fixed value 102 to openManualFor on
                // the current data store's data source. The dialog itself is left open here.
                LocusUtils.getDataStore().getDataSource().openManualFor(fragment.pendingPoints, 102)
                Unit
            }
            22 -> {
                throw IllegalStateException("case 22 not written")
            }
            23 -> {
                throw IllegalStateException("case 23 not written")
            }
            24 -> {
                throw IllegalStateException("case 24 not written")
            }
            25 -> {
                throw IllegalStateException("case 25 not written")
            }
            26 -> {
                throw IllegalStateException("case 26 not written")
            }
            27 -> {
                throw IllegalStateException("case 27 not written")
            }
            28 -> {
                // Identity case: target is returned unchanged, so the instance acts as a supplier
                // of a fixed value.
                target
            }
            else -> {
                // Take photo (the calibration's button, once the camera may be used): the camera
                // writes the picture into the calibrator's map file, and the launcher's callback
                // (PhotoResultCallback mode 0) loads it when the capture succeeded.
                val calibrator = target as OnBoardMapCalibrator
                // mapFile is a static property read when this runs, so whatever file it holds at
                // that moment receives the photo.
                calibrator.importConfigLauncher.launch(OnBoardMapCalibrator.mapFile)
                Unit
            }
        }
    }
}
