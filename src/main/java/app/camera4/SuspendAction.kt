/*
 * Runs one of many small suspend tasks, chosen by a case index, as a function object that
 * launchers call with one argument. Each call goes through create, which builds a fresh action
 * whose first value is either the call's argument or the captured first value. It then runs
 * invokeSuspend on that copy and passes the outcome through invoke's filter. The cases act on view
 * models, fragments, activity launchers, Bluetooth scan results, contacts, photo files and widget
 * preferences, each casting its two values to the types it expects. The action holds only
 * immutable values, so one instance can be invoked repeatedly.
 */
package app.camera4

import advert.AdvertisementData
import android.bluetooth.BluetoothGatt
import android.bluetooth.le.ScanResult
import android.content.ContentResolver
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.ContactsContract
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.bluetooth2.DeviceChooserFragment
import app.bluetooth2.GattSessionBase
import com.dradenia.android.library.loMedia.domain.model.dto.SortType
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import app.core3.Contact
import app.core3.LocationPickerViewModel
import app.context.AppContextHolder
import app.context.Texts
import app.sensor.SensorType
import devices.DeviceSource
import app.ui6.AnnotatedText as DisplayText
import app.ui6.LocalUriImage
import app.error.ErrorInfo
import exif.ExifUtils
import app.filebrowser.model.FileEntry
import app.folder.FolderEditModel
import camera.CaseInvoker
import app.gallery.model.GalleryFragment
import altitude.LocationTracker
import hardware.DeviceItem
import app.filebrowser.FilePickResult
import kotlinx.coroutines.launch
import app.library.ActivityAwareBase
import app.library.SearchState
import app.location.ui.LocationViewModel
import locus.api.objects.extra.GeoDataExtra
import locus.api.objects.extra.Location
import app.logging.LogCategories
import app.bravalio.UploadBravaLioPhotos
import app.bravalio.EnqueueUpload
import app.bravalio.UploadBravaLioPhotoFragment
import media.PhotoMetadata
import weltatra.android.locus.R
import ntrip.ui.ConnectionTerminatedEvent
import ntrip.ui.NtripSingleClientFragment
import ntrip.NtripLog
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.map.controls.SwitchedTask
import app.system.AndroidVersion
import app.util7.AppUtils
import app.ui.compose.UserProfileViewModel
import scan.FileScanner
import app.importer.FileImporter
import sql.SqlUtils
import app.util3.getStringOrEmpty
import app.net2.HtmlUtils
import app.track6.TrackItem
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.ElmeVioEvent
import app.views.ViewUtils
import java.io.File

/**
 * Suspend action whose behaviour is selected by a case index. Each case works on the two
 * captured values, where some cases receive their first value as the action's argument.
 */
class SuspendAction(
    private val caseIndex: Int,
    private val firstArg: Any?,
    private val secondArg: Any?
) : suspend (Any?) -> Any? {

    /**
     * The launchers' form (first, second, completion, case): GattSessionBase (13),
     * ScanCallbackAdapter (12) and FolderScreenOpener (17) pass a null completion, which is not
     * kept, since [invoke] runs the case on a fresh action.
     */
    constructor(first: Any?, second: Any?, completion: kotlin.coroutines.Continuation<*>?, caseIndex: Int) :
            this(caseIndex, first, second)

    /**
     * Returns a new action rather than changing this one, because the index and captured values
     * are immutable. For cases outside the list, the argument is dropped and the copy matches this
     * action. Example: case 7 called with an event gets that event as firstArg and keeps the
     * fragment as secondArg.
     */
    fun create(param: Any?): SuspendAction = when (caseIndex) {
        // these cases take the action's argument as their first value
        1, 3, 4, 6, 7, 9, 11, 14, 18, 19, 20, 21, 22, 24, 26 -> SuspendAction(caseIndex, param, secondArg)
        else -> SuspendAction(caseIndex, firstArg, secondArg)
    }

    override suspend fun invoke(param: Any?): Any? {
        // Unit is passed as the resumed value, and no branch reads that parameter, so
        // invokeSuspend runs straight through without suspending.
        val result = create(param).invokeSuspend(Unit)
        // only these cases hand their value back, all others complete with Unit
        return when (caseIndex) {
            // Example: case 15 passes back the track description or null, and case 19 passes back
            // the rebuilt Preferences. Case 7 gets Unit from invokeSuspend and returns Unit here
            // as well.
            0, 1, 15, 19, 20 -> result
            else -> Unit
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun invokeSuspend(result: Any?): Any? {
        // Each branch casts its values unchecked, and a value of the wrong type throws
        // ClassCastException at that cast. Case indexes without a branch of their own, among them
        // 0, 1, 3 and 20, fall through to the gallery branch at the end.
        when (caseIndex) {
            2 -> {
                val locationViewModel = firstArg as LocationViewModel
                val stateFlow = locationViewModel.locationState
                // Replaces the whole value rather than editing the current search parameters.
                stateFlow.value = secondArg as app.search.SearchParams
                return Unit
            }
            7 -> {
                val uploadBravaLioPhotoFragment = secondArg as UploadBravaLioPhotoFragment
                val event = firstArg as ElmeVioEvent
                // Events other than EnqueueUpload are ignored. The fragment is closed only when
                // the event asks for it.
                if (event is EnqueueUpload) {
                    // The context is taken before scheduling, and requireContext throws if the
                    // fragment is no longer attached, so nothing is enqueued in that case.
                    val context = uploadBravaLioPhotoFragment.requireContext()
                    UploadBravaLioPhotos.enqueueUpload(context, event.type, event.id, event.photoPath, event.caption, event.captionLanguage, event.createdMillis)
                    if (event.dismiss) {
                        uploadBravaLioPhotoFragment.dismiss()
                    }
                }
                return Unit
            }
            8 -> {
                val photoRequested = secondArg as MutableState<Boolean>
                if (photoRequested.value) {
                    // The flag is cleared before the work so that the same request is not handled
                    // again the next time the state is read.
                    photoRequested.value = false
                    val viewModel = (firstArg as UploadBravaLioPhotoFragment).viewModel
                    val file = File(viewModel.photoAbsolutePath)
                    val metadata = ExifUtils.read(file)
                    // write own metadata when the photo lacks time or location
                    if (metadata == null || !metadata.hasTime || !metadata.hasLocation) {
                        val newMetadata = PhotoMetadata()
                        newMetadata.time = System.currentTimeMillis()
                        // When no location is returned, only the current time is set on the new
                        // metadata before it is written.
                        val location: Location? = LocationTracker.getValidLocation(3, false)
                        if (location != null) {
                            newMetadata.setLatitude(location.E0)
                            newMetadata.setLongitude(location.Z)
                            val altitude = location.d()
                            // Altitude is optional: hasAltitude is set only when the location
                            // supplies a value.
                            if (altitude != null) {
                                newMetadata.altitude = altitude.toDouble()
                                newMetadata.hasAltitude = true
                            }
                        }
                        ExifUtils.write(file, newMetadata)
                    }
                    // The parent folder is handed to the media scanner, not the photo itself. A
                    // file with no parent skips the scan but is still processed below.
                    val absolutePath = file.parentFile?.absolutePath
                    if (absolutePath != null) {
                        MediaScannerConnection.scanFile(AppContextHolder.app, arrayOf(absolutePath), null, null)
                    }
                    // The view model gets a file URI for the same path, whether or not new
                    // metadata was written.
                    viewModel.processPhotoUri(Uri.fromFile(file))
                }
                return Unit
            }
            11 -> {
                val event = firstArg as ElmeVioEvent
                // Only termination events are acted on. A successful result just writes a debug
                // log line, while a failed one shows an information dialog whose message is built
                // from the result.
                if (event is ConnectionTerminatedEvent) {
                    if (event.result.isOk) {
                        val category = NtripLog.log
                        if (category.minLevel.priority <= 3) {
                            (Logger.current ?: LoggerDefault)
                                .d(Logger.tag(category, null), "Content($event), terminated correctly", null)
                        }
                    } else {
                        val context = (secondArg as NtripSingleClientFragment).requireContext()
                        val notice = DialogBuilder(context, DialogType.INFO, null)
                        notice.message = ErrorInfo.buildMessage(event.result)
                        DialogBuilder.show(notice)
                    }
                }
                return Unit
            }
            12 -> {
                val deviceFragment = firstArg as DeviceChooserFragment
                // Scan results that arrive while the fragment is detached or hidden are dropped.
                if (deviceFragment.isAdded && !deviceFragment.isHidden) {
                    val scanResult = secondArg as ScanResult?
                    if (scanResult != null) {
                        // A non-blank prefix argument filters by device name, case-sensitively
                        // because ignoreCase is false. With prefix "GPS", "GPS-10" passes, while
                        // "gps-10" or an unnamed device is dropped. Without a prefix, the fixed
                        // name check applies only to that one sensor type, and every other type
                        // accepts any name.
                        val namePrefix = deviceFragment.arguments
                            ?.getString("adapterScanFilterNamePrefix")
                            ?.takeUnless { it.isBlank() }
                        if (namePrefix != null) {
                            val name = scanResult.device.name
                            if (name == null || !name.startsWith(namePrefix, false)) {
                                return Unit
                            }
                        } else if (deviceFragment.sensorTypeId == SensorType.QSTARZ.id) {
                            val name = scanResult.device.name
                            if (name == null || !name.startsWith("QSTARZ", false)) {
                                return Unit
                            }
                        }
                        // Hides the progress view as soon as any accepted result arrives, even if
                        // that device is already listed.
                        ViewUtils.hide(deviceFragment.getProgressView(), null)
                        val address = scanResult.device.address
                        // Devices are deduplicated by address, so repeated advertisements from one
                        // device add a single row. A null scan record is parsed as an empty byte
                        // array.
                        if (deviceFragment.devices.none { it.address == address }) {
                            val advertisement = AdvertisementData(scanResult.scanRecord?.bytes ?: ByteArray(0))
                            // The longer log line reads ScanResult fields (advertising set ID,
                            // periodic interval, legacy and connectable flags) that the platform
                            // offers only from Android 8.0. Older versions log just the name and
                            // service UUIDs.
                            if (AndroidVersion.isAtLeastO) {
                                val category = LogCategories.sensors
                                if (category.minLevel.priority <= 3) {
                                    val logger = Logger.current ?: LoggerDefault
                                    val tag = Logger.tag(category, null)
                                    val name = scanResult.device.name
                                    val uuidServices = advertisement.serviceUuids.joinToString(transform = CaseInvoker(19) as (Any?) -> CharSequence)
                                    val advertisingSid = scanResult.advertisingSid
                                    val periodicAdvertisingInterval = scanResult.periodicAdvertisingInterval
                                    val isLegacy = scanResult.isLegacy
                                    val isConnectable = scanResult.isConnectable
                                    logger.d(
                                        tag,
                                        " new device detected, name: $name, uuidServices: $uuidServices, " +
                                            "advertisingSid: $advertisingSid, " +
                                            "periodicAdvertisingInterval: $periodicAdvertisingInterval, " +
                                            "isLegacy: $isLegacy, isConnectable: $isConnectable",
                                        null
                                    )
                                }
                            } else {
                                val category = LogCategories.sensors
                                if (category.minLevel.priority <= 3) {
                                    (Logger.current ?: LoggerDefault).d(
                                        Logger.tag(category, null),
                                        " new device detected, name: ${scanResult.device.name}, uuidServices: " +
                                            advertisement.serviceUuids.joinToString(transform = CaseInvoker(20) as (Any?) -> CharSequence),
                                        null
                                    )
                                }
                            }
                            // The new item gets id 0 and falls back to the localized
                            // unknown-device text when the device reports no name.
                            val device = DeviceItem(0L)
                            val name = scanResult.device.name
                            device.setName(name ?: Texts.getString(R.string.unknown_device))
                            device.type = DeviceSource.BLUETOOTH_LE.code
                            device.address = address
                            device.scanResult = scanResult
                            if (AndroidVersion.isAtLeastO) {
                                device.connectable = scanResult.isConnectable
                            }
                            deviceFragment.devices.add(device)
                            // The whole list is refreshed after the append. If the recycler view
                            // has no adapter yet, the item is kept but nothing is redrawn.
                            deviceFragment.rv.adapter?.notifyDataSetChanged()
                            return Unit
                        }
                        return Unit
                    }
                }
                return Unit
            }
            13 -> {
                // Only the GATT object is used here; the captured first value is ignored.
                GattSessionBase.releaseGatt2(secondArg as BluetoothGatt)
                return Unit
            }
            14 -> {
                val event = firstArg as ElmeVioEvent
                // Events that are not activity-aware are ignored; the others receive the library
                // activity.
                if (event is ActivityAwareBase) {
                    event.onActivityAttached(secondArg as MyLibraryActivity)
                }
                return Unit
            }
            15 -> {
                val activity = firstArg as MyLibraryActivity
                val trackId = (secondArg as TrackItem).timestamp
                activity.viewModel
                var description: String? = null
                // The track's timestamp serves as the key for its extra data. With no extra data,
                // or a missing or blank value, the result stays null.
                val extra: GeoDataExtra? = AppUtils.getTracksDatabase().getItemExtraData(trackId)
                if (extra != null) {
                    val value = extra.k(30)?.takeUnless { it.isBlank() }
                    if (value != null) {
                        // HTML descriptions are converted to spanned text and then flattened to a
                        // plain string, which drops the markup. Plain values are returned as
                        // stored.
                        description = if (HtmlUtils.isHtml(value)) {
                            HtmlUtils.toSpanned(value, null).toString()
                        } else {
                            value
                        }
                    }
                }
                return description
            }
            16 -> {
                val sharedState = firstArg as MyLibraryActivity
                val movementConfig = secondArg as SearchState
                // Hands the whole search state to the activity's view model in one call.
                sharedState.viewModel.applySearchState(movementConfig)
                return Unit
            }
            17 -> {
                val activity = firstArg as MyLibraryActivity
                val fileImportRequest = secondArg as FilePickResult
                // The pick result's target and extra are cast to a String and a FileEntry array,
                // and any other type in either field throws at the cast.
                FileImporter.importData2(activity, fileImportRequest.target as String, fileImportRequest.extra as Array<FileEntry>)
                return Unit
            }
            18 -> {
                val sortType = firstArg as SortType
                val category = LogCategory.DEFAULT
                if (category.minLevel.priority <= 3) {
                    (Logger.current ?: LoggerDefault).d(Logger.tag(category, null), "photosSort, set to: $sortType", null)
                }
                val userProfileViewModel = secondArg as UserProfileViewModel
                val photosFlow = userProfileViewModel.photosFlow
                val photoGridItemSize = userProfileViewModel.photoGridItemSize
                // PagingConfig takes page size, then prefetch distance, so both equal the grid
                // item size. With 30, pages of 30 items load, and the next page is requested when
                // 30 loaded items remain unseen.
                val limit = PagingConfig(photoGridItemSize, photoGridItemSize)
                // Each call builds a new pager and source factory for the given sort type, so a
                // sort change replaces the paging stream instead of re-sorting the old one.
                val sourceFactory = SwitchedTask(17, userProfileViewModel, sortType)
                // Pager's own flow, cached in the view model's scope (Paging's cachedIn: shared
                // lazily with the last page data replayed).
                val pagerFlow = androidx.paging.Pager(limit, null, sourceFactory as () -> androidx.paging.PagingSource<Int, com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoAttachment>).flow
                val scope = userProfileViewModel.viewModelScope
                val flow2 = pagerFlow.cachedIn(scope)
                // Collectors of photosFlow move to the new cached flow once this value is
                // replaced.
                photosFlow.value = flow2
                return Unit
            }
            19 -> {
                // Works on a mutable copy of the incoming preferences, and the branch returns a
                // new immutable Preferences built from it.
                val preferences = (firstArg as androidx.datastore.preferences.core.Preferences).toMutablePreferences()
                val receivers = secondArg as ArrayList<GlanceAppWidgetReceiver>
                // The set key stores the runtime class names of all receivers. Each receiver then
                // gets its own key, "provider:" plus its canonical name, mapped to its widget's
                // canonical class name. Example: receiver a.B with widget a.W yields
                // list::Providers = {a.B} and provider:a.B = a.W. For nested classes, name uses
                // "$" while canonicalName uses dots, so the two keys can spell one class
                // differently.
                preferences.set(androidx.datastore.preferences.core.stringSetPreferencesKey("list::Providers"), receivers.map { it.javaClass.name }.toSet())
                for (receiver in receivers) {
                    val receiverName = receiver.javaClass.canonicalName
                    if (receiverName == null) {
                        // A receiver class without a canonical name, such as an anonymous class,
                        // goes to the helper. The null after that call is what invoke would pass
                        // back for this case.
                        util.ThrowHelpers.illegalArgument("no receiver name")
                        return null
                    }
                    val key = androidx.datastore.preferences.core.stringPreferencesKey("provider:" + receiverName)
                    val providerName = receiver.glanceAppWidget.javaClass.canonicalName
                    if (providerName == null) {
                        util.ThrowHelpers.illegalArgument("no provider name")
                        return null
                    }
                    preferences.set(key, providerName)
                }
                return preferences.toPreferences()
            }
            24 -> {
                val flags = firstArg as Array<Boolean>
                val booleanValue = flags[0]
                val booleanValue2 = flags[1]
                val booleanValue3 = flags[2]
                val folderEditModel = secondArg as FolderEditModel
                // Loading shows unless the first flag is set and either the second is clear or the
                // third is set. Example: true, true, false gives !(true && false), so loading is
                // true. True, false and any third value gives loading false.
                folderEditModel.isLoading.value = !(booleanValue && (!booleanValue2 || booleanValue3))
                return Unit
            }
            25 -> {
                val pickerOpened = secondArg as MutableState<Boolean>
                // The flag keeps the picker from being launched twice. It is set before the
                // launch, and this branch never clears it.
                if (!pickerOpened.value) {
                    pickerOpened.value = true
                    val pickContacts = firstArg as androidx.activity.result.ActivityResultLauncher<Intent>
                    // Asks the system contact picker for contacts' postal-address data and
                    // requires all requested fields to match. No launch options are passed.
                    val intent = Intent("android.provider.action.PICK_CONTACTS")
                    intent.putStringArrayListExtra(
                        "android.provider.extra.PICK_CONTACTS_REQUESTED_DATA_FIELDS",
                        arrayListOf("vnd.android.cursor.item/postal-address_v2")
                    )
                    intent.putExtra("android.provider.extra.PICK_CONTACTS_MATCH_ALL_DATA_FIELDS", true)
                    pickContacts.launch(intent, null)
                }
                return Unit
            }
            26 -> {
                val responsePair = firstArg as Pair<*, *>
                val contentResolver = responsePair.first as ContentResolver
                val value = responsePair.second as String
                val locationPickerViewModel = secondArg as LocationPickerViewModel
                val mutableState = locationPickerViewModel.isLoading
                // isLoading stays true while the query runs and is reset only after the results
                // are published.
                mutableState.value = true
                val entries = ArrayList<Contact>()
                val uri = ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI
                val projection = arrayOf("contact_id", "display_name", "data1", "photo_thumb_uri")
                val selection = SqlUtils.likeSelection("display_name", null)
                // Two selection arguments, both built from the same search value, go with the
                // selection from SqlUtils. Rows come back ordered by display name.
                val selectionArgs = arrayOf(SqlUtils.likeArg(value), SqlUtils.likeArg(value))
                val cursor = contentResolver.query(uri, projection, selection, selectionArgs, "display_name")
                // A null cursor leaves the list empty, and the loop ends when the cursor has no
                // further row.
                while (cursor != null && cursor.moveToNext()) {
                    val idString = cursor.getStringOrEmpty("contact_id")
                    val displayName = cursor.getStringOrEmpty("display_name")
                    val displayText = DisplayText(displayName)
                    val address = cursor.getStringOrEmpty("data1")
                    val addressText = DisplayText(address)
                    val columnIndex = cursor.getColumnIndex("photo_thumb_uri")
                    // A missing photo column (index -1) or a null cell leaves the contact without
                    // an image instead of failing.
                    val photoUri = if (columnIndex < 0 || cursor.isNull(columnIndex)) null else cursor.getString(columnIndex)
                    val image = if (photoUri != null) LocalUriImage(photoUri) else null
                    entries.add(Contact(idString, displayText, addressText, image))
                }
                cursor?.close()
                // The list is replaced as a whole, so an empty search result clears earlier
                // entries.
                locationPickerViewModel.uiState.value = entries
                mutableState.value = false
                return Unit
            }
            28 -> {
                val fileEntry = firstArg as FileEntry
                // The scan runs outside the lock, and only the append is synchronized on the
                // target list. This lets several actions add their results to one shared list
                // without their additions interleaving.
                val found = FileScanner.scan(fileEntry.path(), true)
                val target = secondArg as ArrayList<Any?>
                synchronized(target) {
                    target.addAll(found)
                }
                return Unit
            }
            else -> {
                val galleryFragment = firstArg as GalleryFragment
                val attachments = secondArg as MutableState<List<*>>
                // Attachments are removed from both the fragment arguments and the saved state,
                // but only when the list is non-empty. Later reads of either source then no longer
                // find them.
                if (attachments.value.isNotEmpty()) {
                    galleryFragment.arguments?.remove("attachments")
                    galleryFragment.viewModel.savedStateHandle.remove<Any>("attachments")
                }
                return Unit
            }
        }
    }
}
