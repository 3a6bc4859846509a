@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.filemanager2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.car.app.notification.CarNotificationManager
import billing.PurchaseFlowSource
import app.auto.CarSession
import app.layout.compose.ErrorReporter as Checks
import com.dradenia.android.library.androidCore.ui.views.ViewFlipperSafe
import com.dradenia.android.library.dbData.sync.stats.StatsDatabase_Impl
import com.dradenia.android.library.drariNoV1.`LopAutomaticHandler$enabled$1`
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
import com.google.android.gms.internal.ads.va_2
import app.ui4.ViewUtils
import coordinates.EditCoordinatesState
import app.map.util.GeoHelper as CoordsFormatter
import app.locus.util2.LocusUtils as AppCore
import app.dbsync.DbSyncSettingsFragment
import deeplink.DynamicLinkHandler
import flowhandlers.FlowErrorHandler
import flows.CatchingFlow
import flows.FlowOps
import geometry.GeometryConverter
import http.CallFactoryClient
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import instances.SharedInstance
import intents.debug
import locus.api.objects.geoData.Track
import drarino.DrariNoData
import measure.PackedSize
import measure.SizeSource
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
import providers.Provider
import app.store.items.AbstractPurchaseItem
import app.context.ResourceUtils
import app.filemanager.RootMoveActions
import routeractions.RouterActions
import app.location2.RouteResult
import app.location2.RouteResultAction
import app.filter2.RuleFilter
import screens.PointsFragment
import app.dialog2.WebViewFragment
import sheet.SheetHolder
import app.resource.ResourceSuccess as DoneState
import states.EventTrigger
import statsdao.StatsDaoImpl
import textfield.FieldOffset
import app.coroutines.layout.TextFieldState
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.overlay.TrackItem
import app.dialog.BaseViewModelFragment
import viewmodels.VM
import java.io.IOException
import java.util.UUID

/**
 * A single Function0 whose body is chosen by caseNumber. The target is cast to the type that case
 * expects, so pairing a case with the wrong target throws ClassCastException only when invoked.
 * Any number above 28 falls through to the OnBoardMapCalibrator branch.
 */
internal class LambdaDispatch(
    private val target: Any,
    private val caseNumber: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (caseNumber) {
            0 -> {
                val viewModel = target as AnalyzeViewModel

                // after successful move, do not offer merge anymore
                if (viewModel.moveState.value is DoneState) {
                    // Only a finished move (DoneState) stops the merge offer. An error or
                    // unfinished state leaves the preference untouched, so the offer appears
                    // again. FileMoveCoroutine posts this case on the UI thread after every move
                    // attempt.
                    PrefWriter.setValue(RootMoveActions.prefOfferMerge, false)
                }
                Unit
            }
            1 -> {
                // Returns the target itself, typed as SharedInstance.
                target as SharedInstance
            }
            2 -> {
                val viewHolder = target as SheetHolder
                FieldOffset(viewHolder, 0.0f)
            }
            3 -> {
                val fieldState = target as TextFieldState
                fieldState.snapshot()
            }
            4 -> {
                val source = target as SizeSource
                PackedSize(source.packedSize())
            }
            5 -> {
                val lopHandler = target as va_2
                val result = Unit
                // The update and the event emit happen only when the enabled check returns true.
                // Otherwise nothing changes and Unit is still returned.
                if ((lopHandler.c as `LopAutomaticHandler$enabled$1`).i() as Boolean) {
                    lopHandler.a(lopHandler.j as DrariNoData)
                    (lopHandler.e as EventTrigger).emit(result)
                }
                result
            }
            6 -> {
                val duration = ToastDuration.SHORT
                val coordinates = target as EditCoordinatesState
                coordinates.values().updateStates()
                val lat = coordinates.values().latitude
                val lon = coordinates.values().longitude

                // check lat
                if (lat == 0.0) {
                    val builder = ToastBuilder(MessageType.WARNING, duration)
                    builder.text = ResourceUtils.getStringRes(R.string.incorrect_latitude)
                    builder.show(0L)
                } else if (lon == 0.0) {
                    // check lon
                    val builder = ToastBuilder(MessageType.WARNING, duration)
                    builder.text = ResourceUtils.getStringRes(R.string.incorrect_longitude)
                    builder.show(0L)
                } else {
                    // prepare alt only if enabled, zero altitude is stored as NaN
                    val alt: Double? = if (coordinates.values().enableElevation) {
                        // check altitude
                        if (coordinates.values().altitudeState.input.error.value != null) {
                            val builder = ToastBuilder(MessageType.WARNING, duration)
                            builder.text = ResourceUtils.getStringRes(R.string.incorrect_altitude)
                            builder.show(0L)
                            // Leaves invoke entirely, so no point is returned while the altitude
                            // field shows an error.
                            return Unit
                        }
                        val altitude = coordinates.values().altitudeState.altitudeM() as Double?
                        if (altitude != null) {
                            // A zero altitude is stored as NaN. A null altitude, or elevation
                            // disabled, omits the "alt" key altogether.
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
                    // CoordsFormatter.
                    bPoint.putString(
                        "name",
                        "${CoordsFormatter.formatLatitudeDefault(lat, 6, null)}, " +
                                CoordsFormatter.formatLongitudeDefault(lon, 6, null),
                    )
                    bPoint.putDouble("lat", lat)
                    bPoint.putDouble("lon", lon)
                    alt?.let { bPoint.putDouble("alt", it) }
                    coordinates.finishActivityGetPOI(bPoint)
                }
                Unit
            }
            7 -> {
                val dlhActivity = target as DynamicLinkHandlerActivity

                // make sure intent not null and not handled yet
                val mIntent: Intent? = dlhActivity.intent
                mIntent.debug()
                // The "used" flag is written back into the activity's intent, so a repeated invoke
                // with the same intent does not handle the link twice.
                if (mIntent != null && !mIntent.getBooleanExtra("used", false)) {
                    // mark the link as used
                    mIntent.putExtra("used", true)
                    val lastLinkStr = mIntent.dataString
                    if (lastLinkStr != null) {
                        val lastLink = Uri.parse(lastLinkStr)

                        // notify dynamic link handler
                        if (!DynamicLinkHandler.handleDynamicLink(dlhActivity, lastLink)) {
                            // If the handler returns false, the only fallback is obtaining
                            // AppCore.
                            AppCore.get()
                        }
                    } else {
                        val category = LogCategory.CORE
                        // The message is built and logged only when the CORE level is 5 or lower.
                        if (category.minPriority.value <= 5) {
                            val logger: ILogger? = Logger.instance
                            (logger ?: LoggerDefault).warn(
                                Logger.buildTag(category, null),
                                "unable to load dynamic link from: $mIntent",
                                null
                            )
                        }
                    }
                }
                Unit
            }
            8 -> {
                val item = target as TrackItem
                val markedForDelete = item.isMarkedForDelete()
                val track: Track = item.track
                // A polyline needs at least two points. Tracks marked for delete, or with fewer
                // points, give null.
                if (!markedForDelete && track.G0.size >= 2) {
                    GeometryConverter.toLineString2(track.G0)
                } else {
                    null
                }
            }
            9 -> {
                val factory = (target as Provider<*>).invoke() as Call.Factory
                CallFactoryClient(factory)
            }
            10 -> {
                val item = target as AbstractPurchaseItem
                val purchaseFlow = item.purchaseFlow()
                val source = PurchaseFlowSource(8, purchaseFlow, item)
                val errorHandler = FlowErrorHandler(3, 5, null)
                // The purchase flow is wrapped with FlowErrorHandler(3, 5, null) so errors are
                // caught inside the flow instead of thrown to the collector.
                FlowOps.wrap(CatchingFlow(source, errorHandler, 1))
            }
            11 -> {
                val session = target as CarSession
                CarNotificationManager.from(session.carContext)
            }
            12 -> {
                val database = target as StatsDatabase_Impl
                StatsDaoImpl(database)
            }
            13 -> {
                val activity = target as ElbeDorActivity
                val flipper: ViewFlipperSafe = activity.viewFlipper
                ViewUtils.startTwoStepAnimation(flipper)
                Unit
            }
            14 -> {
                val filter = target as RuleFilter

                // Maps enum ordinals 0..4 to the same ints, so reordering the enum changes the
                // result. Any other ordinal is reported through Checks.noWhenBranch and gives
                // null.
                when (filter.state().ordinal) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    4 -> 4
                    else -> {
                        Checks.noWhenBranchMatched()
                        null
                    }
                }
            }
            15 -> {
                // A null start time becomes 0L. Every UID is a fresh random UUID, so each
                // invocation yields a distinct result.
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
                webSocketWriter.closeQuietly()
                Unit
            }
            19 -> {
                val apiHandler = target as ApiHandlerActivity
                apiHandler.finish()
                Unit
            }
            20 -> {
                val routeResult = target as RouteResult
                var byMessage: CharSequence = routeResult.msg
                val builder = ToastBuilder(MessageType.WARNING_TOP, ToastDuration.MEDIUM)

                // check if we want to offer problem solving action
                if (routeResult.offerOtherRouter) {
                    // The generic text replaces an empty message only in the router branch. The
                    // other branch shows the message as is.
                    if (byMessage.isEmpty()) {
                        byMessage = ResourceUtils.getStringRes(R.string.track_cannot_be_computed)
                    }
                    val resErr = ResourceUtils.getStringRes(R.string.guidance_error_offer_router)
                    // Message and router offer are separated by a blank line, e.g. "Route
                    // failed\n\n<offer text>".
                    builder.text = "${byMessage}\n\n$resErr"
                    val warningIcon = IconBuilder.of(R.drawable.ic_warning)
                    val color = ThemeColors.onWarning
                    warningIcon.color = color
                    builder.icon = warningIcon.buildDrawable()
                    val actionIcon = IconBuilder.of(R.drawable.ic_configure)
                    actionIcon.color = color
                    builder.actionIcon = actionIcon.buildDrawable()
                    builder.actionHandler = RouterActions(28)
                } else {
                    builder.text = byMessage
                    // The action is attached only when both an icon resource (non-zero) and an
                    // action exist. Otherwise it is a plain text warning.
                    if (routeResult.extraBtnImg != 0 && routeResult.extraBtnOnClick != null) {
                        val warningIcon = IconBuilder.of(R.drawable.ic_warning)
                        val color = ThemeColors.onWarning
                        warningIcon.color = color
                        builder.icon = warningIcon.buildDrawable()
                        val actionIcon = IconBuilder.of(routeResult.extraBtnImg)
                        actionIcon.color = color
                        builder.actionIcon = actionIcon.buildDrawable()
                        builder.actionHandler = RouteResultAction(routeResult, 0)
                    }
                }
                // Both branches end in this single show.
                builder.show(0L)
                Unit
            }
            21 -> {
                val fragment = target as PointsFragment
                AppCore.getDataStore().getDataSource().openManualFor(fragment.pendingPoints, 102)
                Unit
            }
            22 -> {
                val viewHolder = target as WebViewFragment
                viewHolder.checkForExtraInteractions(false, false)
                Unit
            }
            23 -> {
                val viewModel = target as VM<*>
                viewModel.data
            }
            24 -> {
                val fragment = target as BaseViewModelFragment<*>
                fragment.getVm()
            }
            25 -> {
                val fragment = target as DbSyncSettingsFragment
                fragment.resetSchedule()
                Unit
            }
            26 -> {
                val handler = target as PermissionRequester
                handler.request()
                Unit
            }
            27 -> {
                val fragment = target as PermissionsFragment
                fragment.resetView()
                Unit
            }
            28 -> {
                // Returns the target unchanged.
                target
            }
            else -> {
                // notify navigation observer
                val coordinator = target as OnBoardMapCalibrator
                // Default branch for every unlisted caseNumber.
                coordinator.navigationObserver.onEvent(OnBoardMapCalibrator.RES_NAV_KILL, null)
                Unit
            }
        }
    }
}
