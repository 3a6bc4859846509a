package app.bravalio

import androidx.room.coroutines.createFlow
import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import android.media.MediaScannerConnection
import altitude.LocationTracker
import exif.ExifUtils
import media.PhotoMetadata
import app.ui.content.CallbackMutableState
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMedia
import androidx.core.net.toUri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.activity.compose.ManagedActivityResultLauncher
import app.common.AppUtils
import app.context.AppContextHolder
import app.context.IntentHelper
import app.context.ResourceUtils
import app.files2.FileUtils
import app.flows.MappedFlow
import kotlinx.coroutines.flow.map
import app.fs.logUriProblem
import app.geocaching2.GeocachingUtils
import app.address2.GeotagQuery as GeotaggedMediaByLocationQuery
import app.geotagged2.ServiceHolder
import app.locus.util2.DateFormats
import app.util7.AppUtils.Companion.getFileFromContentProvider as getFileFromContentProvider2
import app.network.NetworkSnapshots
import app.catalog.CatalogRequestHandler
import app.picker.StoragePaths
import yk.BravaLioRepository
import app.drarino.request.UploadCheckRequest
import app.drarino.request.UploadCheckResult
import app.resource.BackupSuccess
import app.storage.StorageRoots
import app.toast.Toaster
import app.dialog.EventViewModel
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMediaByLocationRequest
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import java.io.File
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import app.bravalio.UserMode

internal class PhotoUploadViewModel(
    savedStateHandle: SavedStateHandle,
    serviceHolder: ServiceHolder,
    private val pointRepository: BravaLioRepository,
    private val photoRepository: CatalogRequestHandler,
) : EventViewModel() {

    /**
     * Set only by requestPhotoCapture. Reading it before a capture request throws
     * UninitializedPropertyAccessException.
     */
    lateinit var photoAbsolutePath: String

    private val pointType: String? = savedStateHandle[KEY_TYPE]
    /**
     * Falls back to -1 when no id was passed. That value then ends up in the photo file name and
     * in the upload event.
     */
    private val pointId: Long = savedStateHandle.get<Long>(KEY_ID) ?: -1
    private val pointName: String = savedStateHandle.get<String>(KEY_POINT_NAME) ?: ""
    /**
     * Latitude and longitude are required arguments. If either is missing, construction fails with
     * a NullPointerException.
     */
    private val latitude: Double = savedStateHandle[KEY_LATITUDE]!!
    private val longitude: Double = savedStateHandle[KEY_LONGITUDE]!!
    private val userName: String = savedStateHandle.get<String>(KEY_USER_NAME) ?: ""

    private val locoinHintVisible = PrefBoolean("KEY_B_LOMEDIA_LOCOIN_HINT_VISIBLE", true)

    private val mode: UserMode = savedStateHandle.get<UserMode>(KEY_MODE)
        ?: UserMode.DEFAULT

    private val descriptionLive = MutableStateFlow("")
    private val messageLive = MutableStateFlow<UploadState>(InitialState.instance)

    /**
     * The upload screen's state (initial, caption, done) that UploadBravaLioPhotoFragment renders;
     * the screen's back and close steps set it back to the initial state (UploadScreenSteps).
     */
    val state: MutableStateFlow<UploadState> get() = messageLive

    /** The caption typed on the caption step; handleFileUri sends it with the upload. */
    val caption: MutableStateFlow<String> get() = descriptionLive

    /** The name of the BravaLio point the photo is added to (the "point_name" argument). */
    val bravaLioName: String get() = pointName

    val mediaFlow = run {
        val geotagMediaByLocationRequest = GeotaggedMediaByLocationRequest(
            latitude = latitude,
            longitude = longitude
        )
        val dao = serviceHolder.service.dao
        val requestLatitude = geotagMediaByLocationRequest.latitude
        val requestLongitude = geotagMediaByLocationRequest.longitude
        // observes the "geotagged_media" table for media around the point
        val entityFlow = createFlow(
            dao.db, false, arrayOf("geotagged_media"),
            GeotaggedMediaByLocationQuery(requestLatitude, requestLongitude, dao)
        )
        // With a zero stop timeout, upstream collection stops as soon as the last subscriber
        // leaves. The last list is kept, and collectors start from an empty list.
        MappedFlow(entityFlow, 9).map { @Suppress("UNCHECKED_CAST") (it as List<GeotaggedMedia>) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(0L, Long.MAX_VALUE), emptyList())
    }

    val termsHintVisible = PrefBoolean("KEY_B_LOMEDIA_TERMS_HINT_VISIBLE", true)

    /**
     * How the screen was opened (PointShareAction): DEFAULT offers the gallery of photos taken
     * around the point, GEEK goes straight to the camera and skips the caption step.
     */
    val pickerMode: UserMode get() = mode

    /** The gallery grid's photos: the geotagged media around the point ([mediaFlow]). */
    val galleryPhotos get() = mediaFlow

    /** The gallery photo chosen in the grid, marked there; empty until one is tapped. */
    val selectedPhotos = MutableStateFlow<List<GeotaggedMedia>>(emptyList())

    /**
     * A photo tapped in the gallery grid: it is marked and goes on like a picked one (its MediaStore
     * entry, under its volume and id, resolved to a JPEG file by [pickImageUri]).
     */
    fun onPhotoSelected(photo: GeotaggedMedia) {
        selectedPhotos.value = listOf(photo)
        pickImageUri(ContentUris.withAppendedId(MediaStore.Files.getContentUri(photo.volume ?: "external"), photo.id))
    }

    /** A result of the screen's picker launchers: a picked image's URI, or null when cancelled. */
    fun onPhotoPicked(result: Any?) {
        when (result) {
            is Uri -> pickImageUri(result)
            is List<*> -> (result.firstOrNull() as? Uri)?.let { pickImageUri(it) }
            // PickerContract kind 3 (the camera) reports only whether it took the photo; the photo
            // itself is taken on by onPickerClosed, once the screen has seen the result.
            is Boolean -> Unit
            else -> Unit
        }
    }

    /** The camera has written the photo into [photoAbsolutePath]; it goes on to the caption step. */
    fun onPhotoCaptured() {
        onPickerClosed()
    }

    /**
     * The camera opened through the screen's pick launcher has returned (SuspendAction case 8 does
     * the same for the compiled screen): a photo it wrote into [photoAbsolutePath] gets the time
     * and the current location into its EXIF data when it lacks them, the media store scans its
     * folder, and it goes on like a picked one ([processPhotoUri]). A cancelled capture leaves the
     * file empty or missing, and nothing happens.
     */
    fun onPickerClosed() {
        if (!this::photoAbsolutePath.isInitialized) {
            return
        }
        val file = File(photoAbsolutePath)
        if (file.length() <= 0L) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val metadata = ExifUtils.read(file)
            if (metadata == null || !metadata.hasTime || !metadata.hasLocation) {
                val newMetadata = PhotoMetadata()
                newMetadata.time = System.currentTimeMillis()
                val location = LocationTracker.getValidLocation(3, false)
                if (location != null) {
                    newMetadata.setLatitude(location.E0)
                    newMetadata.setLongitude(location.Z)
                    location.d()?.let {
                        newMetadata.altitude = it.toDouble()
                        newMetadata.hasAltitude = true
                    }
                }
                ExifUtils.write(file, newMetadata)
            }
            file.parentFile?.absolutePath?.let {
                MediaScannerConnection.scanFile(AppContextHolder.app, arrayOf(it), null, null)
            }
            processPhotoUri(Uri.fromFile(file))
        }
    }

    /**
     * Opens the picker once when the screen starts: GEEK mode goes straight to taking a photo (the
     * pick launcher, PickerContract kind 3, through [pickPhoto]); DEFAULT mode shows the gallery
     * grid, whose own camera and gallery items use [capture] and [pickLauncher].
     */
    fun openPicker(capture: Any?, pickLauncher: ManagedActivityResultLauncher<*, *>) {
        if (mode == UserMode.GEEK) {
            pickPhoto(pickLauncher)
        }
    }

    /** The caption step's confirm button: the photo shown there is uploaded with the caption. */
    fun upload(screenState: CallbackMutableState) {
        val state = screenState.state.value as? CaptionState ?: return
        handleFileUri(state.photoUri)
    }

    init {
        // Runs once per view model, off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            pointRepository.refresh()
        }
    }

    /**
     * The upload check that [init] runs once, as the other versions of this screen do when their
     * view model is made: the point's OSM element ([pointType], [pointId]) is mapped to the id of
     * the server's point (this repository; without a type, or when the mapping fails, the id is
     * asked as it is), then the server is asked whether a local image may be uploaded to that point
     * ([photoRepository], the catalog request handler of kind 12, UploadCheckRequest). When it
     * answers no, the screen shows its message (CheckError, which also blocks picking a photo); a
     * failed request leaves the state as it is and the upload goes on.
     */
    private suspend fun BravaLioRepository.refresh() {
        var bravaLioId = pointId
        val type = pointType
        if (type != null) {
            val remapped = fetchCentrOID(type, pointId)
            if (remapped is BackupSuccess) {
                bravaLioId = remapped.value as Long
            }
        }
        val answer = photoRepository.handleRequest(UploadCheckRequest(bravaLioId, Locale.getDefault().language))
        val check = (answer as? BackupSuccess)?.value as? UploadCheckResult ?: return
        if (!check.upload) {
            messageLive.value = CheckError(check.message)
        }
    }

    fun processPhotoUri(uri: Uri) {
        // Only the first URI is taken while the state is still initial. Later calls are ignored
        // until the state is reset.
        if (messageLive.value !is InitialState) {
            return
        }

        // GEEK mode skips the caption step and goes straight to the upload.
        if (mode == UserMode.GEEK) {
            handleFileUri(uri)
            return
        }

        messageLive.value = CaptionState(uri)
    }

    fun pickImageUri(uri: Uri) {
        // Only a resolved JPEG file is accepted. A failed resolution or any other MIME type shows
        // a failure toast instead.
        val file = getFileFromContentProvider2(
            AppContextHolder.app, uri, null
        )?.toUri()?.takeIf { IntentHelper.getMimeType(it.toString()) == "image/jpeg" }
        if (file != null) {
            processPhotoUri(file)
        } else {
            Toaster.showUnsuccessful()
        }
    }

    /**
     * Opens the screen's photo picker: its pick launcher (PickerContract kind 3) takes a new photo
     * into the file that [requestPhotoCapture] prepares.
     */
    fun pickPhoto(launcher: ManagedActivityResultLauncher<*, *>) {
        @Suppress("UNCHECKED_CAST")
        requestPhotoCapture(launcher as ManagedActivityResultLauncher<File, *>)
    }

    fun requestPhotoCapture(holder: ManagedActivityResultLauncher<File, *>) {
        // If the app name resource cannot be read, the error is logged and "App" is used as the
        // folder name.
        val appName = try {
            ResourceUtils.getStringRes(R.string._app_name)
        } catch (e: Exception) {
            val category = LogCategory.CORE
            // log only when the category allows the error level
            if (category.level.priority <= 6) {
                (Logger.logger ?: LoggerDefault).e(Logger.createTag(category, null), "appName", e)
            }
            "App"
        }
        val drarinoDir = StorageRoots.getDirExtImages(appName, "DrariNo")
        val dateString = DateFormats.fileNameFormat.format(Date())
        // For example, point id 42 gives "<formatted date>_42", and a missing id gives "<formatted
        // date>_-1".
        val photoName = "$dateString" + "_$pointId"
        photoAbsolutePath = FileUtils
            .createUniqueFilePath(drarinoDir.absolutePath, photoName, "jpeg", false)!!
        // The path is stored before dispatching so the capture result can be matched to this file
        // afterwards.
        holder.launch(File(photoAbsolutePath), null)
    }

    private fun handleFileUri(uri: Uri) {
        // Any scheme other than "file" is logged and dropped, and no upload is enqueued.
        if (uri.scheme != "file") {
            uri.logUriProblem("Uri lacks 'file' scheme: ")
            return
        }

        val sourceFile = uri.path?.let(::File) ?: run {
            uri.logUriProblem("Uri path is null: ")
            return
        }
        // The upload works on a copy in the cache directory that keeps the source file name, not
        // on the source file itself.
        val destFile = File(AppUtils.getDirCache2(StoragePaths.bravalioPhotoDir), sourceFile.name)
        FileUtils.copyFile(sourceFile, destFile)

        dispatchEvent(EnqueueUpload(
            type = pointType,
            id = pointId,
            destFile.absolutePath,
            caption = descriptionLive.value,
            captionLanguage = Locale.getDefault().language,
            createdMillis = Date().time,
            dismiss = mode == UserMode.GEEK
        ))

        // Only DEFAULT mode clears the caption and shows a confirmation. In other modes the state
        // stays initial, so further URIs are still accepted.
        if (mode != UserMode.DEFAULT) {
            return
        }

        descriptionLive.value = ""

        // The offline text names Wi-Fi when the upload-over-Wi-Fi-only preference is set and Wi-Fi is
        // down. It names the internet when that preference is off and both Wi-Fi and mobile data are down.
        // Otherwise the online text is used.
        val subSourceString = when {
            Prefs.getBooleanSetting8().currentValue && !NetworkSnapshots.isWifiConnected() ->
                ResourceUtils.getStringFormat(
                    arrayOf<Any>(ResourceUtils.getStringRes(R.string.wifi)),
                    R.string.photo_will_be_added_to_lo_point_offline_message_X
                )
            !Prefs.getBooleanSetting8().currentValue && !NetworkSnapshots.isMobileConnected() &&
                !NetworkSnapshots.isWifiConnected() ->
                ResourceUtils.getStringFormat(
                    arrayOf<Any>(ResourceUtils.getStringRes(R.string.internet).lowercase()),
                    R.string.photo_will_be_added_to_lo_point_offline_message_X
                )
            else -> ResourceUtils.getStringRes(R.string.photo_will_be_added_to_lo_point_online_message)
        }
        messageLive.value = DoneState(subSourceString)
        GeocachingUtils.logAnalyticsEvent("lpo_upload_photo_confirmed", null as android.os.Bundle?)
    }

    companion object {
        private const val KEY_TYPE = "type"
        private const val KEY_ID = "id"
        private const val KEY_POINT_NAME = "point_name"
        private const val KEY_LATITUDE = "latitude"
        private const val KEY_LONGITUDE = "longitude"
        private const val KEY_USER_NAME = "user_name"
        private const val KEY_MODE = "mode"
    }
}
