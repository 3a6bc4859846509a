/*
 * Holds the state of a flow that attaches a photo to a point, built from saved-state arguments:
 * point id, point name, user name, mode and an optional media type. On creation it launches a
 * request for the point's data and posts a message if the reply is flagged as failing. A photo
 * arrives either from a new camera file (createPhotoFile, then finishPhoto) or from the picker
 * (requestImagePick, then onPhotoPicked). Both routes end in applyPhotoUri, which saves at once in
 * GEEK mode and otherwise puts the uri into messageState. Because photoPath is lateinit,
 * finishPhoto only works after createPhotoFile has set it.
 */
package com.dradenia.locus.basic.features.pointScreen.uploadBravaLioPhoto

import android.content.Context
import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import java.io.File
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import o.BC
import o.Dp
import o.FirebaseRemoteConfigException
import o.Fr
import o.GnssCapabilities
import o.GnssClock
import o.MissingDependencyException
import o.OAuthCredential
import o.PhoneAuthCredential
import o.ProviderProperties.PlaybackStateCompat
import o.SAAgentV2
import o.`SAAgentV2$1`
import o.SQLDump
import o.ShortDynamicLinkImpl
import o.TextInputLayout
import o.dWl
import o.dYE
import o.dYm
import o.dyu
import o.getRelevantTags
import o.getValid_UTC
import o.handleMessage
import o.onActivityResult
import o.probe
import o.rekey
import o.releaseAgent
import o.setActiveSelection
import o.setChipEndPaddingResource
import o.setExtractView
import o.setMinuteHourDelegate
import o.set_encoding
import o.set_result_zeroblob
import o.yR
import o.StringResolver
/**
 * Main data store of LO photo upload flow. Its purpose is to keep `inner data` of the flow.
 */
class UploadBravaLioPhotoViewModel @dyu constructor(
    savedStateHandle: getValid_UTC,
    private val callback: SAAgentV2.RequestAgentCallback,
    private val sender: SAAgentV2.e
) : setChipEndPaddingResource() {
    /**
     * Starts in the GnssCapabilities.IconCompatParcelizer state, which is the only state in which
     * applyPhotoUri accepts a photo.
     */
    val messageState: dYm<GnssCapabilities> = dYE.read(GnssCapabilities.IconCompatParcelizer)
    /**
     * The key is attached to each saved item and is cleared back to "" afterwards.
     */
    val photoKey: dYm<String> = dYE.read("")

    /**
     * When the "id" argument is missing, -1 is used, and that value also goes into file names and
     * records.
     */
    val pointId: Long = savedStateHandle.write<Long?>("id") ?: -1L
    val pointName: String = savedStateHandle.write<String?>("point_name") ?: ""

    val userName: String = savedStateHandle.write<String?>("user_name") ?: ""
    val mode: PlaybackStateCompat = savedStateHandle.write<PlaybackStateCompat?>("mode")
        ?: PlaybackStateCompat.DEFAULT

    val mediaType: String? = savedStateHandle.write<String?>("type")

    init {
        loadPointData()
    }

    lateinit var photoPath: String

    private fun loadPointData() {
        viewModelScope.launch(dWl.RemoteActionCompatParcelizer()) {
            // The request uses pointId unless a media type is present and the callback returns a
            // result of the IconCompatParcelizer type, in which case that result's Long replaces
            // it.
            var typeId = pointId
            mediaType?.let { type ->
                val result = callback.IconCompatParcelizer(type, pointId)
                if (result is MissingDependencyException.IconCompatParcelizer) {
                    typeId = result.write() as Long
                }
            }

            val res = sender.send(
                handleMessage(
                    typeId,
                    releaseAgent.IMAGE_LOCAL,
                    Locale.getDefault().getLanguage()
                )
            )

            // A message is posted only when the reply is of the IconCompatParcelizer type and its
            // own flag is false; the message carries the reply's reason.
            if (res is MissingDependencyException.IconCompatParcelizer && !(res.write() as `SAAgentV2$1`).write()) {
                messageState.write(
                    GnssCapabilities.read(
                        (res.write() as `SAAgentV2$1`).reason()
                    )
                )
            }
        }
    }

    fun createPhotoFile(onResultListener: onActivityResult<File, Boolean?>) {
        setExtractView.write.IconCompatParcelizer()
        val uploadMediaDir = SQLDump.fileManager.subDir(
            TextInputLayout.SavedState.read.storage(), "DrariNo"
        )
        // The file is named from the current formatted date, then "_" and the point id, with a
        // jpeg extension, so point 42 gives "<date>_42".
        val photoUri = Fr.read(
            uploadMediaDir.absolutePath, BC.dateFormat.format(Date()) +
                    "_" + pointId, "jpeg"
        )

        // If the Uri has no path, its full string form is used instead.
        photoPath = photoUri.path ?: photoUri.toString()
        onResultListener.IconCompatParcelizer(File(photoPath))
    }

    fun finishPhoto() {
        val photoFile = File(photoPath)
        val canDelete: PhoneAuthCredential? = OAuthCredential.fileChecker.RemoteActionCompatParcelizer(photoFile)
        // Runs when the check returns null, and also when it returns a result whose read() is
        // false.
        if (!(canDelete != null && canDelete.read())) {
            Dp.read.IconCompatParcelizer(photoFile)
        }
        val parent = photoFile.getParentFile()
        // The parent directory is passed to scanFile only when both the parent and its absolute
        // path are non-null.
        if (parent != null) {
            val parentPath: String? = parent.absolutePath
            if (parentPath != null) {
                set_result_zeroblob.mediaScanner.scanFile(
                    setActiveSelection.read.write() as Context,
                    arrayOf<String>(parentPath)
                )
            }
        }

        applyPhotoUri(photoFile.toUri())
    }

    fun savePhotoFromUri(sourceUri: Uri) {
        val fromFile = getRelevantTags.RemoteActionCompatParcelizer(sourceUri)
        val imagesDirectory = FirebaseRemoteConfigException.RemoteActionCompatParcelizer_4.write(
            FirebaseRemoteConfigException.write.LO_POINT_PHOTOS
        )
        // The copy keeps the source file's name inside the point-photos directory.
        val destinationFile = File(imagesDirectory, fromFile.getName())
        Fr.read(fromFile, destinationFile)
        val id = GnssClock(
            mediaType, pointId,
            destinationFile.absolutePath, photoKey.write(),
            Locale.getDefault().getLanguage(), Date().getTime()
        )

        addMediaItem(id)
        // Clearing the key after adding the item stops the next photo from reusing it.
        photoKey.write("")
        // In GEEK mode no text message is built; every other mode gets one of three messages.
        if (mode == PlaybackStateCompat.GEEK) {
            MediaDescriptionCompat()
        } else {
            // Both offline branches fill the same template and differ only in the word they
            // insert: "wifi", or "internet" in lower case.
            val text = when {
                yR.write_3.onMenuOpened().v_()
                        && !ShortDynamicLinkImpl.WarningImpl.IconCompatParcelizer.IconCompatParcelizer() -> {
                    // not connected to WiFi AND wifi only setting is enabled
                    StringResolver.getString(
                        weltatra.android.locus.R.string.photo_will_be_added_to_lo_point_offline_message_X, *arrayOf<Any?>(
                            StringResolver.getString(
                                weltatra.android.locus.R.string.wifi
                            )
                        )
                    )
                }

                !yR.write_3.onMenuOpened().v_()
                        && !ShortDynamicLinkImpl.WarningImpl.IconCompatParcelizer.RemoteActionCompatParcelizer() -> {
                    // Wifi only is disabled
                    StringResolver.getString(
                        weltatra.android.locus.R.string.photo_will_be_added_to_lo_point_offline_message_X, *arrayOf<Any?>(
                            StringResolver.getString(
                                weltatra.android.locus.R.string.internet
                            ).lowercase(Locale.ROOT)
                        )
                    )
                }

                else -> {
                    // required connection is available
                    StringResolver.getString(weltatra.android.locus.R.string.photo_will_be_added_to_lo_point_online_message)
                }
            }
            messageState.write(GnssCapabilities.CustomActionResultReceiver(text))
        }
        setExtractView.write.read()
    }

    fun requestImagePick(onResultListener: onActivityResult<set_encoding.write, Array<rekey>>) {
        setExtractView.write.RemoteActionCompatParcelizer()
        // The picker is asked only for the "image/jpeg" MIME type.
        onResultListener.IconCompatParcelizer(
            set_encoding.write(
                arrayOf<String>("image/jpeg")
            )
        )
    }

    fun onPhotoPicked(uri: Uri) {
        // The resolved uri shadows the parameter and becomes null if the path can't be resolved or
        // its MIME type isn't "image/jpeg".
        val uri = set_encoding.read(
            setActiveSelection.read.write() as Context, uri
        )
            ?.toUri()
            ?.takeIf { setMinuteHourDelegate.read.mimeTypeOf(it.toString()) == "image/jpeg" }
        uri?.let {
            applyPhotoUri(it)
        } ?: run {
            // Any rejected pick shows an error and does not change the state.
            probe.fallback.showError()
        }
    }

    private fun applyPhotoUri(uri: Uri) {
        val currentState = messageState.write()
        // A photo delivered while messageState holds any other state, such as a pending uri or a
        // message, is ignored.
        if (currentState is GnssCapabilities.IconCompatParcelizer) {
            if (mode == PlaybackStateCompat.GEEK) {
                savePhotoFromUri(uri)
            } else {
                messageState.write(GnssCapabilities.write(uri))
            }
        }
    }

}
