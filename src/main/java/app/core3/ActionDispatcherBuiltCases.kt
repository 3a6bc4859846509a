package app.core3

// The kinds of ActionDispatcher that sites of the program build, with their lines as the first
// commit wrote them in ActionDispatcher.kt (3, 5-10, 12-20, 23 and 28). Kind 27 (AvatarKt's badge
// cut-out) calls the Compose draw API that the first commit's obfuscated names stood for; kind 26
// (AvatarKt's zoomable image state) needs a zoom handler that stands nowhere and is not written.
// ActionDispatcher.kt keeps all its kinds in class ActionDispatcherUnbuiltCases, which stays out
// of the build.


import android.content.ContentResolver
import android.graphics.SurfaceTexture
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.Surface
import android.widget.LinearLayout

import androidx.activity.result.ActivityResult
import androidx.car.app.navigation.NavigationManager
import androidx.car.app.navigation.model.Destination
import androidx.car.app.navigation.model.Trip
import androidx.compose.ui.text.input.CommitTextCommand
import androidx.compose.ui.text.input.DeleteAllCommand
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.FinishComposingTextCommand
import androidx.compose.ui.text.input.SetComposingTextCommand
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.viewModelScope

import app.ui4.AnalyticsParams
import app.actions7.ActionItem
import bounds.CoordType
import bounds.MapBuilder
import app.auto.CarNavigationUtils
import app.location.guidance.TrackNavigator
import app.map.camera.CenteringMode
import app.crs2.CrsMetadata
import app.holder.AppUtils as DocumentFileUtils
import app.filebrowser.model.FileEntry
import weltatra.android.locus.core.utils.FileUtils as AppEnv
import app.time.TimeUtils
import app.contact.ContactFieldType
import app.resource.FileItem
import app.files2.FileUtils
import app.search3.SearchCacheGcCodeFragment
import app.flow3.GeoNamesSearchFragment
import bradanix.CoordinateGridItem
import app.coroutine.AppUtils as InstallInfo
import app.overlay.OverlayGroup
import animation.AnimationDuration
import animation.MoveToLocationAction
import app.network.NetworkParameters
import app.network.NetworkSnapshots
import app.mapitems.MapItemCache
import pending.PendingAction
import app.context.DisplayUtils as DisplayInfo
import app.context.ResourceUtils
import app.locus.rootdir.RootDir
import app.file.StorageType
import app.dispatch9.createMapItem
import app.store.StoreDetailItemView
import app.store.StoreMapFragment
import search2.Tag
import app.ui6.VerticalPosition
import geometry.GeometryUtils

import com.dradenia.android.library.geocaching.view.model.GcaTrackableLogType
import com.dradenia.android.library.mapCore.projection.ui.CrsChooserView
import com.dradenia.android.sensors.bluetooth.bt4.devices.gnssGlrm.BroadcastObject
import com.dradenia.android.wsLibrary.data.network.model.ResponseTags
import com.dradenia.locus.features.store.gui.StoreMapPreview
import com.dradenia.locus.api.v2.server.data.StoreDataItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import locus.api.objects.extra.Location

import weltatra.android.locus.R

import java.io.File
import java.io.FileInputStream
import java.net.URI

import kotlin.math.pow
import kotlin.math.sqrt
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.dp
import app.ui6.Alignable

/**
 * Single function object whose behaviour is selected by [kind]; [target] is the captured value.
 */
class ActionDispatcher(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Builds a kind-5 dispatcher that marks this command; owner is not stored.
     */
    constructor(command: EditCommand, owner: androidx.compose.ui.text.input.EditProcessor) : this(command, 5)

    /**
     * The return value depends on kind: Unit for side effects, true for handled clicks (4, 19,
     * 23), a String for 5 and 17, and a new value for 8, 9, 14 and 24. Any kind not listed goes to
     * GcaTrackableLogType.
     */
    override fun invoke(obj: Any?): Any? {
        return when (kind) {
            3 -> {
                val receiver = target as StoreMapPreview

                val success = obj as Boolean
                if (success) {
                    val cache = OverlayGroup()
                    val coordState = MapBuilder(CoordType.SPHERICAL)

                    (StoreMapPreview.items as List<StoreDataItem>).forEach { item ->
                        val area = item.geom?.takeIf { it.isNotEmpty() }
                            ?.let { Base64.decode(it, Base64.DEFAULT) }
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { GeometryUtils.INSTANCE.fromWkb(it) }

                        if (area != null) {
                            createMapItem(item, area, coordState)?.also {
                                cache.addLayer(item.name, it)
                            }
                        }
                    }

                    // show areas on the map
                    MapItemCache.showOneTimeItem("MIOT_STORE_AREA_PREVIEWS", cache)
                    // The map only moves when at least one area contributed bounds to coordState.
                    if (coordState.isValid) {
                        // move map to bounding box
                        receiver.mapFragment.mapView.mapCore.mapMoveToBb(
                            coordState.computeBounds(),
                            10.0f,
                        )
                    }
                } else {
                    // A failed load closes the preview instead of showing an empty map.
                    receiver.finish()
                }

                Unit
            }
            5 -> {
                val receiver = target as EditCommand
                val command = obj as EditCommand

                // mark the command that failed
                val isCommitted = receiver === command
                // The prefix is always three characters wide, so marked and unmarked lines stay
                // aligned. The marker uses identity, not equality.
                val status =
                    if (isCommitted) " > " else "   "
                // Text contents are never included, only their lengths, so typed text does not
                // reach the resulting string.
                status + when (command) {
                    is CommitTextCommand -> {
                        "CommitTextCommand(text.length=${command.text.length}, " +
                                "newCursorPosition=${command.newCursorPosition})"
                    }

                    is SetComposingTextCommand -> {
                        "SetComposingTextCommand(text.length=${command.text.length}, " +
                                "newCursorPosition=${command.newCursorPosition})"
                    }

                    is androidx.compose.ui.text.input.SetComposingRegionCommand -> {
                        command.toString()
                    }

                    is androidx.compose.ui.text.input.DeleteSurroundingTextCommand -> {
                        command.toString()
                    }

                    is androidx.compose.ui.text.input.DeleteSurroundingTextInCodePointsCommand -> {
                        command.toString()
                    }

                    is androidx.compose.ui.text.input.SetSelectionCommand -> {
                        command.toString()
                    }

                    is FinishComposingTextCommand -> {
                        "FinishComposingTextCommand()"
                    }

                    is DeleteAllCommand -> {
                        "DeleteAllCommand()"
                    }

                    else -> {
                        "Unknown EditCommand: " +
                                (command::class.simpleName ?: "{anonymous EditCommand}")
                    }
                }
            }
            6 -> {
                val receiver = target as AnalyticsParams

                val bundle = obj as Bundle
                bundle.putString("screen_name", receiver.screenName)
                bundle.putString("screen_class", receiver.screenClass)

                // Optional values are left out of the bundle when null rather than written as
                // empty strings.
                receiver.startMode?.let { bundle.putString("start_mode", it) }
                receiver.arguments?.let { bundle.putString("arguments", it) }

                // A square screen is reported as LANDSCAPE because only width < height counts as
                // portrait.
                val portrait = DisplayInfo.screenWidth < DisplayInfo.screenHeight
                bundle.putString("device_orientation", if (portrait) "PORTRAIT" else "LANDSCAPE")
                bundle.putBoolean("device_is_online", NetworkSnapshots.isOnline())

                bundle.putInt("install_days", InstallInfo.daysSinceInstall())
                Unit
            }
            7 -> {
                val receiver = target as RootDir

                val bundle = obj as Bundle
                val isPrivate = receiver.isInPrivate
                // Produces one of six names, for example "external_private" for a private
                // directory on the SD card.
                val itemName = when {
                    receiver.isInInternal -> "internal_" + (if (isPrivate) "private" else "public")
                    receiver.isInSdCard -> "external_" + (if (isPrivate) "private" else "public")
                    else -> "unknown_" + (if (isPrivate) "private" else "public")
                }
                bundle.putString("item_name", itemName)
                Unit
            }
            8 -> {
                val linkProperties = target as LinkProperties
                val receiver = obj as NetworkParameters
                // Returns the parameters with only linkProperties replaced.
                receiver.copy(linkProperties = linkProperties)
            }
            9 -> {
                val networkCapabilities = target as NetworkCapabilities
                val receiver = obj as NetworkParameters
                // Returns the parameters with only networkCapabilities replaced.
                receiver.copy(networkCapabilities = networkCapabilities)
            }
            10 -> {
                val receiver = target as SearchCacheGcCodeFragment

                receiver.getViewModel().search()
                Unit
            }
            12 -> {
                CrsChooserView.notifyCrsChanged(target as CrsChooserView, obj as CrsMetadata)

                Unit
            }
            13 -> {
                val receiver = target as BroadcastObject.TiltCompensatedPositionObject
                val location = obj as Location

                // Fill the location from the received GNSS data.
                location.latitude = receiver.pos.lat
                location.longitude = receiver.pos.lon
                location.altitude = receiver.pos.h.toDouble()
                val north = receiver.acc.n.toDouble().pow(2.0)
                // Horizontal accuracy combines the east and north components; for example e=3 and
                // n=4 give 5.
                location.accuracyHor = sqrt(receiver.acc.e.toDouble().pow(2.0) + north).toFloat()
                // Vertical accuracy is taken as-is from the up component.
                location.accuracyVer = receiver.acc.u
                // The time is set to when the data is applied, not to a time carried in the GNSS
                // message.
                location.time = TimeUtils.now()

                Unit
            }
            14 -> {
                val receiver = target as ResponseTags

                receiver.tags.map {
                    Tag(
                        id = it.id,
                        name = it.resource,
                        iconUrl = receiver.iconBaseUrl + it.icon,
                        category = it.category,
                    )
                }.toTypedArray()
            }
            15 -> {
                val receiver = target as GeoNamesSearchFragment
                (obj as FileEntry?)?.let { entry ->
                    val documentFile = entry.id.let { uriString ->
                        // in case of a file, we read its path directly
                        if (uriString.startsWith("file://")) {
                            val file = File(URI(uriString).path!!)
                            DocumentFile.fromFile(file)
                        } else {
                            DocumentFileUtils.createDocument(Uri.parse(uriString))
                                ?: DocumentFile.fromFile(File(uriString))
                        }
                    }

                    // get input stream
                    val storageType = if (documentFile.uri.scheme == ContentResolver.SCHEME_FILE) {
                        StorageType.FILE
                    } else {
                        StorageType.DOCUMENT
                    }
                    val context = receiver.requireContext()
                    val inStream = when (storageType) {
                        StorageType.DOCUMENT -> {
                            context.contentResolver.openInputStream(documentFile.uri) as FileInputStream?
                        }

                        StorageType.FILE -> {
                            val file = File(documentFile.uri.path!!)
                            FileInputStream(file)
                        }
                    }

                    // copy to output file
                    val outputDir = File(AppEnv.rootDir + "data/geoNames/")
                    // The copy keeps the entry's own name inside data/geoNames under the app root.
                    FileUtils.writeStreamDefaults(inStream!!, File(outputDir, entry.title))
                }

                Unit
            }
            16 -> {
                val zoom = target as Int?
                val params = obj as MoveToLocationAction

                // A null zoom keeps whatever zoom level the params already had.
                if (zoom != null) {
                    params.targetZoom = CoordinateGridItem.levelScale(zoom, 6, 0.0)
                }
                params.duration = AnimationDuration.MEDIUM
                params.finishAction = CenteringMode.DISABLE_CENTERING

                Unit
            }
            17 -> {
                val receiver = target as Bundle

                val key = obj as String
                "$key=${receiver.get(key)}"
            }
            18 -> {
                val receiver = target as StoreMapFragment

                val state = obj as FileItem
                receiver.applyState(state)

                Unit
            }
            19 -> {
                val receiver = target as StoreDetailItemView

                // skipNextEvent is set before onHide so the event fired while hiding is ignored.
                receiver.skipNextEvent = true
                receiver.onHide()
                val viewModel = receiver.activity.viewModel
                // Requires the view to hold an item.
                viewModel.loadItemDetail(receiver.item!!)
                true
            }
            20 -> {
                val receiver = target

                val semantics = obj as androidx.compose.ui.semantics.SemanticsPropertyReceiver
                // Compose's CursorHandle semantics: the cursor handle's info under SelectionHandleInfoKey.
                semantics.setCursorHandleInfo(receiver)
                Unit
            }
            23 -> {
                val receiver = target as PendingAction

                receiver.run()
                true
            }
            26 -> throw IllegalStateException("ActionDispatcher: case 26 not written")
            27 -> {
                val receiver = target as Alignable

                val scope = obj as ContentDrawScope
                val canvas = scope.drawContext.canvas.nativeCanvas

                // save layer
                val saveCount = canvas.saveLayer(null, null)
                scope.drawContent()

                // The badge's circle is cut out of the content: half the badge size plus 2 dp,
                // centred on the right edge, at the top or the bottom as the badge is aligned.
                val radius = with(scope) { 2f.dp.toPx() + receiver.spacing.dp.toPx() / 2f }
                val x = scope.size.width
                val y = if (receiver.alignment != VerticalPosition.TOP) scope.size.height else 0f
                scope.drawCircle(Color.Transparent, radius, Offset(x, y), blendMode = BlendMode.Clear)

                // restore back to saved layer
                canvas.restoreToCount(saveCount)
                Unit
            }
            28 -> {
                val receiver: TrackNavigator = target as TrackNavigator

                val navigationManager = obj as NavigationManager
                val tripBuilder = Trip.Builder()

                // "Current location"
                receiver.previousPointText?.let {
                    // The current road is left unset when there is no previous point text.
                    tripBuilder.setCurrentRoad(it)
                }

                // Destination:
                val destination = Destination.Builder()
                    .setName(ResourceUtils.getStringRes(R.string.destination))
                    .build()
                val distance = receiver.remainingDistance
                tripBuilder.addDestination(
                    destination,
                    CarNavigationUtils.createTravelEstimate(receiver.timeToEnd, distance),
                )

                // first leg
                val selectedPoint = receiver.selectedPoint
                // Each step is only added when its point exists. The selected-point leg always
                // comes before the next-point leg.
                if (selectedPoint != null) {
                    val step1 = CarNavigationUtils.createStep(receiver.previousPointText, selectedPoint)
                    val distanceToSelected = receiver.distanceToSelected
                    tripBuilder.addStep(
                        step1,
                        CarNavigationUtils.createTravelEstimate(receiver.timeToSelected, distanceToSelected),
                    )
                }

                // second leg
                val nextPoint = receiver.pointNext
                if (nextPoint != null) {
                    val stepNext = CarNavigationUtils.createStep(receiver.selectedPointText, nextPoint)
                    val segmentLength = receiver.segmentLength
                    tripBuilder.addStep(
                        stepNext,
                        CarNavigationUtils.createTravelEstimate(receiver.segmentTime, segmentLength),
                    )
                }

                val trip = tripBuilder.build()
                navigationManager.updateTrip(trip)
                Unit
            }
            else -> throw IllegalStateException("ActionDispatcher: case $kind not written")
        }
    }
}
