/*
 * Runs one of many unrelated actions, picked by the integer kind, each time the object is called
 * as a function. The value captured at construction (target) and the call argument (obj) are cast
 * to the types that kind expects, so a mismatched pair fails with a ClassCastException at the
 * cast. Most branches only cause side effects and return Unit. Others return true, a formatted
 * string, an updated copy, a mapped array or list, or a clamped delta. Any kind other than 0
 * through 28 goes to GcaTrackableLogType.handleAction.
 */
package app.core3

import android.content.ContentResolver
import android.graphics.SurfaceTexture
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.Surface
import android.view.TextureView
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
import actions.ActionItem
import autoclose.AutoCloseHolder
import bounds.CoordType
import bounds.MapBuilder
import app.auto.CarNavigationUtils
import carnavigation.Navigator
import app.location.guidance.TrackNavigator
import app.map.camera.CenteringMode
import contactfields.ContactFieldHolder
import app.locus.ui.CoordinateFormats
import app.crs2.CrsMetadata
import app.crs3.CoordinateSystemChooserFragment
import crssettings.CrsSettings
import dbutils.getStringOrEmpty
import documents.DocumentFileUtils
import app.filebrowser.model.FileEntry
import env.AppEnv
import app.contact.ContactFieldType
import app.resource.FileItem
import app.files2.FileUtils
import formatting.FileFormatter
import app.search3.SearchCacheGcCodeFragment
import app.flow3.GeoNamesSearchFragment
import bradanix.CoordinateGridItem
import install.InstallInfo
import app.mapitems.MapItemCache
import animation.AnimationDuration
import mapmove.MapMoveParams
import app.network.NetworkParameters
import app.network.NetworkSnapshots
import overlays.MapOverlays
import pending.PendingAction
import platform.DisplayInfo
import app.context.ResourceUtils
import reportbuilder.ReportBuilder
import app.dispatch11.TaggedHolder
import app.locus.rootdir.RootDir
import app.file.StorageType
import app.dispatch9.StoreItemUtils
import app.store.StoreDetailItemView
import app.store.StoreMapFragment
import search2.Tag
import ui.Alignment
import ui.TextInputState
import app.ui6.VerticalPosition
import geometry.GeometryUtils

import com.dradenia.android.library.geocaching.view.model.GcaTrackableLogType
import com.dradenia.android.library.mapCore.projection.ui.CrsChooserView
import com.dradenia.android.sensors.bluetooth.bt4.devices.gnssGlrm.BroadcastObject
import com.dradenia.android.wsLibrary.data.network.model.ResponseTags
import com.dradenia.locus.features.store.gui.StoreMapPreview

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import locus.api.objects.extra.Location

import weltatra.android.locus.R

import java.io.File
import java.io.FileInputStream
import java.net.URI

import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Single function object whose behaviour is selected by [kind]; [target] is the captured value.
 */
class ActionDispatcherUnbuiltCases(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Fixes kind to 5, so the instance formats each EditCommand it is given and marks the one that
     * is the same object as command.
     */
    constructor(command: EditCommand, owner: gr0.b_2) : this(command, 5)

    /**
     * The result type depends on kind: Unit for side-effect branches, true for kinds 4, 19 and 23,
     * a String for kinds 5 and 17, a copied NetworkParameters for kinds 8 and 9, an array for 14,
     * a list for 24 and a Float for 21.
     */
    override fun invoke(obj: Any?): Any? {
        return when (kind) {
            0 -> {
                val receiver = target as ContactPickerFragment
                val result = obj as ActivityResult

                // If the result contains a valid contact it should return this URI
                val uri = result.data?.data
                // A cancelled picker or a result without a data URI ends the flow with a null
                // result before any query is made.
                if (uri == null) {
                    // no contact selected
                    receiver.returnResult(null)
                    return Unit
                }

                // Attempt to resolve the contact and its details from the content provider
                receiver.viewModel()

                // The projection asks only for contact_id, display_name and data1. Only the first
                // row is read, and a null cursor or an empty one both produce a null contact.
                val cursor = receiver.requireContext().applicationContext
                    .contentResolver
                    .query(uri, arrayOf("contact_id", "display_name", "data1"), null, null, null)
                val contact = cursor?.takeIf { it.moveToNext() }?.let {
                    val id = it.getStringOrEmpty("contact_id")
                    val name = it.getStringOrEmpty("display_name")
                    val phone = it.getStringOrEmpty("data1")

                    Contact(id, TextInputState(name), TextInputState(phone), null)
                }

                // Close the cursor to release resources
                cursor?.close()

                // The cursor is already closed here, so only the copied text values reach the
                // coroutine.
                if (contact != null) {
                    val vm = receiver.viewModel()
                    val phone = contact.phone.value.text
                    val name = contact.name.value.text

                    // loadContact runs on the IO dispatcher inside the view model's scope, so it
                    // is cancelled together with the view model and does not block the caller's
                    // thread.
                    vm.viewModelScope.launch(Dispatchers.IO) {
                        vm.loadContact(phone, name)
                    }
                } else {
                    // No contact was found - end the flow with no result
                    receiver.returnResult(null)
                }

                Unit
            }
            1 -> {
                // The branch disposes of two objects, the Surface passed in and the SurfaceTexture
                // held by the receiver, in that order.
                val receiver = target as l1.c_2

                // Release the Surface first, then its SurfaceTexture.
                (obj as Surface).release()
                (receiver.d as SurfaceTexture).release()

                Unit
            }
            2 -> {
                val receiver = target as l1.d_2
                val view = obj as TextureView

                // Only act when the internal listener is still installed.
                if (view.surfaceTextureListener is l1.d_2) {
                    // Flag c is set to true right after provider.b.c() is called, so repeated
                    // calls with the same provider make that call at most once.
                    val provider = receiver.e
                    if (provider != null && !provider.c) {
                        provider.b.c()
                        provider.c = true
                    }
                }

                // Null out the SurfaceTextureListener so that our callbacks won't be triggered anymore.
                view.surfaceTextureListener = null

                Unit
            }
            3 -> {
                val receiver = target as StoreMapPreview

                val success = obj as Boolean
                // A false argument closes the preview with finish instead of drawing anything.
                if (success) {
                    val cache = MapItemCache()
                    val coordState = MapBuilder(CoordType.SPHERICAL)

                    // An item is skipped when its geom string is null or empty, when the Base64
                    // decode gives no bytes, or when createMapItem returns null. Each area that is
                    // kept is added to the cache under the item's name.
                    StoreMapPreview.items.forEach { item ->
                        val area = item.geom?.takeIf { it.isNotEmpty() }
                            ?.let { Base64.decode(it, Base64.DEFAULT) }
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { GeometryUtils.fromWkb(it) }

                        if (area != null) {
                            StoreItemUtils.createMapItem(item, area, coordState)?.also {
                                cache.addItem(item.name, it)
                            }
                        }
                    }

                    // show areas on the map
                    MapOverlays.showOneTimeItem("MIOT_STORE_AREA_PREVIEWS", cache)
                    // The map moves only when coordState reports itself valid after all items are
                    // processed. The bounding box is passed with 10.0f as the second argument.
                    if (coordState.isValid) {
                        // move map to bounding box
                        receiver.mapFragment.mapView.mapCore.mapMoveToBb(
                            coordState.bounds(),
                            10.0f,
                        )
                    }
                } else {
                    receiver.finish()
                }

                Unit
            }
            4 -> {
                val receiver = target as ContactFieldHolder

                val actionItem = obj as ActionItem
                // Action ids 1, 2 and 3 each add an empty, focused row to the email, phone or URL
                // container. Any other id adds nothing, but the branch still returns true.
                when (actionItem.id.toInt()) {
                    1 -> {
                        receiver.addContactRow(
                            receiver.emailContainer as LinearLayout,
                            null,
                            type = ContactFieldType.EMAIL,
                            focusInputField = true
                        )
                    }

                    2 -> {
                        receiver.addContactRow(
                            receiver.phoneContainer as LinearLayout,
                            null,
                            type = ContactFieldType.PHONE,
                            focusInputField = true
                        )
                    }

                    3 -> {
                        receiver.addContactRow(
                            receiver.urlContainer as LinearLayout,
                            null,
                            type = ContactFieldType.URL,
                            focusInputField = true
                        )
                    }
                }

                true
            }
            5 -> {
                val receiver = target as EditCommand
                val command = obj as EditCommand

                // mark the command that failed
                val isCommitted = receiver === command
                // Example: if the receiver is command A and the list holds A and B, A is prefixed
                // with " > " and B with three spaces. The prefixes have the same width, so the
                // entries line up.
                val status =
                    if (isCommitted) " > " else "   "
                // Text-carrying commands print only the text length and cursor position, never the
                // text itself. Unrecognised subclasses print their simple class name, or a fixed
                // placeholder when the class is anonymous.
                status + when (command) {
                    is CommitTextCommand -> {
                        "CommitTextCommand(text.length=${command.text.length}, " +
                                "newCursorPosition=${command.newCursorPosition})"
                    }

                    is SetComposingTextCommand -> {
                        "SetComposingTextCommand(text.length=${command.text.length}, " +
                                "newCursorPosition=${command.newCursorPosition})"
                    }

                    is l5.t_2 -> {
                        command.toString()
                    }

                    is l5.e_2 -> {
                        command.toString()
                    }

                    is l5.f_2 -> {
                        command.toString()
                    }

                    is l5.v_2 -> {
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
                // Screen name and class are always written. start_mode and arguments are added
                // only when they are not null, so absent keys mean null values.
                bundle.putString("screen_name", receiver.screenName)
                bundle.putString("screen_class", receiver.screenClass)

                receiver.startMode?.let { bundle.putString("start_mode", it) }
                receiver.arguments?.let { bundle.putString("arguments", it) }

                // A square screen, where width equals height, is reported as LANDSCAPE because the
                // test uses strict less-than.
                val portrait = DisplayInfo.screenWidth < DisplayInfo.screenHeight
                bundle.putString("device_orientation", if (portrait) "PORTRAIT" else "LANDSCAPE")
                // The online flag and install day count are read when the bundle is filled, not
                // when the params object was created.
                bundle.putBoolean("device_is_online", NetworkSnapshots.isOnline())

                bundle.putInt("install_days", InstallInfo.daysSinceInstall())
                Unit
            }
            7 -> {
                val receiver = target as RootDir

                val bundle = obj as Bundle
                val isPrivate = receiver.isInPrivate()
                // Internal storage is checked before the SD card, so a root that reports both is
                // labelled internal. For example, an internal private root gives
                // "internal_private" and an unmatched public one gives "unknown_public".
                val itemName = when {
                    receiver.isInInternal() -> "internal_" + (if (isPrivate) "private" else "public")
                    receiver.isInSdCard() -> "external_" + (if (isPrivate) "private" else "public")
                    else -> "unknown_" + (if (isPrivate) "private" else "public")
                }
                bundle.putString("item_name", itemName)
                Unit
            }
            8 -> {
                // Here the captured value is the new LinkProperties and the argument is the
                // NetworkParameters. The branch returns the result of copy with only that field
                // passed, and leaves the argument itself untouched.
                val linkProperties = target as LinkProperties
                val receiver = obj as NetworkParameters
                receiver.copy(linkProperties = linkProperties)
            }
            9 -> {
                // This mirrors kind 8 but replaces networkCapabilities, so the two kinds can
                // update either field of the same parameters object independently.
                val networkCapabilities = target as NetworkCapabilities
                val receiver = obj as NetworkParameters
                receiver.copy(networkCapabilities = networkCapabilities)
            }
            10 -> {
                val receiver = target as SearchCacheGcCodeFragment

                receiver.viewModel().search()
                Unit
            }
            11 -> {
                val receiver = target as CoordinateSystemChooserFragment

                (obj as Int?)?.let { code ->
                    val vm = receiver.viewModel()
                    // A null code skips the whole block. A new code is appended to the end of the
                    // recent list. Example: recent [10], select 20 gives [10, 20]; selecting 10
                    // again leaves the list unchanged.
                    val recentCodes = CrsSettings.recentCodes().get()

                    // Remember the selected code
                    if (code !in recentCodes) {
                        CrsSettings.recentCodes().set(recentCodes + code)
                    }

                    // Refresh the whole list
                    val list = CoordinateFormats.itemsProvider?.invoke(true) ?: emptyList()
                    vm.items.value = list
                }

                Unit
            }
            12 -> {
                CrsChooserView.selectCrs(target as CrsChooserView, obj as CrsMetadata)

                Unit
            }
            13 -> {
                val receiver = target as BroadcastObject.TiltCompensatedPositionObject
                val location = obj as Location

                // Fill the location from the received GNSS data.
                location.latitude = receiver.pos.lat
                location.longitude = receiver.pos.lon
                location.altitude = receiver.pos.h.toDouble()
                // Horizontal accuracy combines the east and north components as the square root of
                // their squares. Example: e = 3, n = 4 gives sqrt(9 + 16) = 5. Vertical accuracy
                // copies the up component unchanged.
                val north = receiver.acc.n.toDouble().pow(2.0)
                location.accuracyHor = sqrt(receiver.acc.e.toDouble().pow(2.0) + north).toFloat()
                location.accuracyVer = receiver.acc.u
                // The timestamp is the app's current time when the location is filled, not a time
                // taken from the received message.
                location.time = AppEnv.now()

                Unit
            }
            14 -> {
                val receiver = target as ResponseTags

                // Each icon URL is the base URL followed directly by the icon value, with no
                // separator added. Example: base "B/" and icon "x.png" give "B/x.png". An empty
                // tag list yields an empty array.
                receiver.tags.map {
                    Tag(
                        id = it.id,
                        resource = it.resource,
                        iconUrl = receiver.iconBaseUrl + it.icon,
                        category = it.category,
                    )
                }.toTypedArray()
            }
            15 -> {
                val receiver = target as GeoNamesSearchFragment
                (obj as FileEntry?)?.let { entry ->
                    val documentFile = entry.uri.let { uriString ->
                        // in case of a file, we read its path directly
                        if (uriString.startsWith("file://")) {
                            val file = File(URI(uriString).path!!)
                            DocumentFile.fromFile(file)
                        } else {
                            // Other strings are first resolved as a document URI. If that yields
                            // null, the string is treated as a plain file path.
                            DocumentFileUtils.createDocumentFile(Uri.parse(uriString))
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
                    FileUtils.copy(inStream!!, File(outputDir, entry.name))
                }

                Unit
            }
            16 -> {
                val zoom = target as Int?
                val params = obj as MapMoveParams

                // The zoom level is set only when a zoom was captured. Animation duration and
                // centering mode are set on every call.
                if (zoom != null) {
                    params.zoomLevel = CoordinateGridItem.createZoomLevelItem(zoom, 6, 0.0)
                }
                params.animationDuration = AnimationDuration.MEDIUM
                params.centeringMode = CenteringMode.DISABLE_CENTERING

                Unit
            }
            17 -> {
                val receiver = target as Bundle

                // Produces "key=value" for logging. A key missing from the bundle prints as
                // "key=null".
                val key = obj as String
                "$key=${receiver.get(key)}"
            }
            18 -> {
                val receiver = target as StoreMapFragment

                val state = obj as FileItem
                // The receiver's applyState does all the work with the FileItem passed in.
                receiver.applyState(state)

                Unit
            }
            19 -> {
                val receiver = target as StoreDetailItemView

                // The flag is set before onHide runs, so it is already in place during that call.
                // The non-null assertion throws if the view has no item.
                receiver.skipNextEvent = true
                receiver.onHide()
                val viewModel = receiver.activity.storeViewModel()
                viewModel.openItem(receiver.item!!)
                true
            }
            20 -> {
                val receiver = target as x2.o_2

                val semantics = obj as d5.z_2
                val key = x2.p0_2.a
                val position = receiver.a()
                semantics.d(
                    key,
                    x2.o0_2(m2.h0_2.Cursor, position, x2.n0_2.Middle, true)
                )
                Unit
            }
            21 -> {
                val receiver = target as m2.m1_2

                val value = obj as Float
                val start = receiver.a
                val end = receiver.b

                // The delta is clamped so the new value stays between 0 and end's value. Example:
                // current 30, end 100, value 80 gives delta 70 and a new value of 100. Value -50
                // gives delta -30 and a new value of 0.
                val delta = if (start.j() + value > end.j()) {
                    // over the edge up
                    end.j() - start.j()
                } else if (start.j() + value < 0f) {
                    // over the edge down
                    -start.j()
                } else {
                    value
                }
                start.k(start.j() + delta)
                // The branch returns the delta actually applied, which can be smaller than the one
                // requested.
                delta
            }
            22 -> {
                val receiver = target as TaggedHolder

                // Each file is formatted with FileFormatter(0) and the results are joined with
                // joinToString's default ", " separator under the "files" key.
                val files = (receiver.files as ArrayList<*>).joinToString(transform = FileFormatter(0))
                (obj as ReportBuilder).put("files", files)
                Unit
            }
            23 -> {
                val receiver = target as PendingAction

                // The pending action runs inline on the caller's thread, and true is returned
                // after it finishes.
                receiver.run()
                true
            }
            24 -> {
                val receiver = target as nb.w_2
                val connection = obj as ea.a_2

                // The query selects the workspec rows whose id appears in workname under a given
                // name. Column positions 0 to 22 follow the order of the SELECT list and are read
                // by those indices below.
                val stmt = connection.D0(
                    "SELECT id, state, output, run_attempt_count, generation, required_network_type, required_network_request, requires_charging, requires_device_idle, " +
                            "requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, " +
                            "initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, " +
                            "next_schedule_time_override, stop_reason FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)"
                )
                try {
                    // The single ? placeholder is filled with the worker name at index 1.
                    stmt.n(1, "upload_lo_point_photo_worker")

                    val tagsMap = s1.e_2<String, ArrayList<String>>(0)
                    val progressMap = s1.e_2<String, ArrayList<fb.i_2>>(0)

                    // first pass: prepare containers for related rows
                    while (stmt.B0()) {
                        val workId = stmt.k0(0)
                        if (!tagsMap.containsKey(workId)) {
                            tagsMap[workId] = ArrayList()
                        }
                        val progressId = stmt.k0(0)
                        if (!progressMap.containsKey(progressId)) {
                            progressMap[progressId] = ArrayList()
                        }
                    }
                    // reset is called between the two loops so that the second loop walks the same
                    // result again after receiver.b and receiver.a have received the prepared
                    // maps.
                    stmt.reset()

                    receiver.b(connection, tagsMap)
                    receiver.a(connection, progressMap)
                    val result = ArrayList<nb.o_2>()

                    while (stmt.B0()) {
                        val id = stmt.k0(0)
                        val state = h90.n_2.U(stmt.getLong(1).toInt())
                        val output = zc.b_2.q(stmt.getBlob(2))
                        val runAttemptCount = stmt.getLong(3).toInt()
                        val generation = stmt.getLong(4).toInt()
                        val initialDelay = stmt.getLong(14)
                        val intervalDuration = stmt.getLong(15)
                        val flexDuration = stmt.getLong(16)
                        val backoffPolicy = h90.n_2.R(stmt.getLong(17).toInt())
                        val backoffDelayDuration = stmt.getLong(18)
                        val lastEnqueueTime = stmt.getLong(19)
                        val periodCount = stmt.getLong(20).toInt()
                        val nextScheduleTimeOverride = stmt.getLong(21)
                        val stopReason = stmt.getLong(22).toInt()
                        val requiredNetworkType = h90.n_2.S(stmt.getLong(5).toInt())
                        val requiredNetworkRequest = h90.n_2.k0(stmt.getBlob(6))
                        // Each boolean constraint column is stored as an integer. Any nonzero
                        // value reads as true.
                        val requiresCharging = stmt.getLong(7).toInt() != 0
                        val requiresDeviceIdle = stmt.getLong(8).toInt() != 0
                        val requiresBatteryNotLow = stmt.getLong(9).toInt() != 0
                        val requiresStorageNotLow = stmt.getLong(10).toInt() != 0
                        val contentTriggerUpdateDelay = stmt.getLong(11)
                        val contentTriggerMaxDelay = stmt.getLong(12)
                        val contentUriTriggers = h90.n_2.g(stmt.getBlob(13))
                        val constraints = fb.f_2(
                            requiredNetworkRequest,
                            requiredNetworkType,
                            requiresCharging,
                            requiresDeviceIdle,
                            requiresBatteryNotLow,
                            requiresStorageNotLow,
                            contentTriggerUpdateDelay,
                            contentTriggerMaxDelay,
                            contentUriTriggers,
                        )
                        val wmTags = tagsMap.getValue(stmt.k0(0))
                        val progressValue = progressMap.getValue(stmt.k0(0))

                        result.add(
                            nb.o_2(
                                id,
                                state,
                                output,
                                initialDelay,
                                intervalDuration,
                                flexDuration,
                                constraints,
                                runAttemptCount,
                                backoffPolicy,
                                backoffDelayDuration,
                                lastEnqueueTime,
                                periodCount,
                                generation,
                                nextScheduleTimeOverride,
                                stopReason,
                                wmTags,
                                progressValue,
                            )
                        )
                    }
                    result
                } finally {
                    // Closing in finally releases the statement even when reading a row or
                    // building a result throws.
                    stmt.close()
                }
            }
            25 -> {
                val receiver = target as AutoCloseHolder

                // The holder is closed only for a true argument. False does nothing.
                if (obj as Boolean) {
                    receiver.close()
                }
                Unit
            }
            26 -> {
                val receiver = target as gp0.o_2?

                val image = (obj as cc.g_2).b.a
                if (receiver != null) {
                    val width = image.width.toFloat()
                    val height = image.a().toFloat()
                    // Width fills the high 32 bits and height the low 32 bits, each as its raw
                    // float bit pattern, so both fit in one Long.
                    val size = (width.toRawBits().toLong() shl 32) or
                            (height.toRawBits().toLong() and 0xffffffffL)
                    // an unspecified size is stored as zero
                    receiver.a = if (size == 9205357640488583168L) 0L else size
                    // receiver.d() is called only after the new packed size has been stored.
                    receiver.d()
                }
                Unit
            }
            27 -> {
                val receiver = target as VerticalPosition

                val scope = obj as v4.g0_2
                val drawScope = scope.a
                val canvas = d4.c_2.b(drawScope.b.v())

                // save layer
                val saveCount = canvas.saveLayer(null, null)
                scope.a()

                val color = d4.t_2.j
                // The radius adds the o0 result for 2f to half the o0 result for receiver.size.
                val trackOffset = scope.o0(receiver.size) / 2f
                val radius = scope.o0(2f) + trackOffset
                val x = Float.fromBits((drawScope.d() shr 32).toInt())
                // x comes from the high 32 bits of drawScope.d(). y comes from the low 32 bits,
                // except with TOP alignment, where it is 0.
                val y = if (receiver.alignment() != Alignment.TOP) {
                    Float.fromBits((drawScope.d() and 0xffffffffL).toInt())
                } else {
                    0f
                }
                // center packed as two float bit patterns
                val center = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
                f4.d_2.B(scope, color, radius, center, null, 56)

                // restore back to saved layer
                canvas.restoreToCount(saveCount)
                Unit
            }
            28 -> {
                val receiver: Navigator = target as TrackNavigator

                val navigationManager = obj as NavigationManager
                val tripBuilder = Trip.Builder()

                // "Current location"
                receiver.previousPointText?.let {
                    tripBuilder.setCurrentRoad(it)
                }

                // Destination:
                val destination = Destination.Builder()
                    .setName(ResourceUtils.getString(R.string.destination))
                    .build()
                // The destination always gets an estimate built from the remaining time and
                // distance, whether or not any steps follow.
                val distance = receiver.remainingDistance()
                tripBuilder.addDestination(
                    destination,
                    CarNavigationUtils.writeEstimate(receiver.remainingTime(), distance),
                )

                // first leg
                val selectedPoint = receiver.selectedPoint
                // Steps are added in route order, first to the selected point and then to the next
                // point. Either step is left out when its point is null, so a trip can have zero,
                // one or two steps.
                if (selectedPoint != null) {
                    val step1 = CarNavigationUtils.writeStep(receiver.previousPointText, selectedPoint)
                    val distanceToSelected = receiver.distanceToSelected
                    tripBuilder.addStep(
                        step1,
                        CarNavigationUtils.writeEstimate(receiver.timeToSelected, distanceToSelected),
                    )
                }

                // second leg
                val nextPoint = receiver.pointNext
                if (nextPoint != null) {
                    val stepNext = CarNavigationUtils.writeStep(receiver.selectedPointText, nextPoint)
                    val segmentLength = receiver.segmentLength
                    tripBuilder.addStep(
                        stepNext,
                        CarNavigationUtils.writeEstimate(receiver.segmentTime, segmentLength),
                    )
                }

                val trip = tripBuilder.build()
                // The trip is built and sent to the car navigation manager on every call,
                // replacing what it showed before.
                navigationManager.updateTrip(trip)
                Unit
            }
            else -> GcaTrackableLogType.handleAction(target as GcaTrackableLogType, obj as ActionItem)
        }
    }
}
