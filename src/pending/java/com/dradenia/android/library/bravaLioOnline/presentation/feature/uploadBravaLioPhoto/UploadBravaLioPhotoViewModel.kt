/*
 * Handles adding a photo to a bravalio point. On creation, prepareUpload asks the service about
 * the upload and records a reported error in uploadState. An image then arrives from the camera
 * (takePhoto, then onPhotoCaptured) or from a picker (pickImageTypes, then handlePickedUri). Both
 * paths meet in handleImageUri, which acts only while uploadState still holds its initial
 * IconCompatParcelizer value. saveImageFromUri copies the image into the point-photos directory,
 * passes a record of it to IconCompatParcelizer and sets a message in uploadState that depends on
 * the connection checks.
 */
package com.dradenia.android.library.bravaLioOnline.presentation.feature.uploadBravaLioPhoto

import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import com.dradenia.android.library.drariNoOnline.R
import java.io.File
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import o.ActivityTransition
import o.CloudMessage
import o.CountFileRequestsErrorException
import o.Function
import o.InvalidAccessTokenException
import o.JsonReaderFileLoadException
import o.RemoveTagErrorException
import o.SignInAccount
import o.SignInConfiguration
import o.addContentView
import o.createServiceInterface
import o.getApiFeatures
import o.getApkVersion
import o.getBindServiceExecutor
import o.getClientChanges
import o.getRangeOffsetValue
import androidx.lifecycle.ViewModel
import o.onConnectionSuspended
import o.StringResolver
import o.onInitializeAccessibilityNodeInfo
import javax.inject.Inject
import o.setFabAnchorMode
import o.setMaxImageSize
import kotlinx.coroutines.flow.MutableStateFlow
import o.setSelectedMinValue
import o.updateActionButtonlambda18lambda17
import androidx.lifecycle.SavedStateHandle
import o.zbag
import o.zzakk
import o.zzakl
import o.zzakr
import o.zzalf

class UploadBravaLioPhotoViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val uploader: CloudMessage,
    private val service: getApkVersion
) : ViewModel() {

    val type: String? = savedStateHandle.get("type")
    /**
     * If "id" is absent it falls back to -1. When type is non-null, prepareUpload may swap it for
     * the id returned by the uploader.
     */
    val id: Long = savedStateHandle.get<Long>("id") ?: -1

    val pointName: String = savedStateHandle.get("point_name") ?: ""
    val userName: String = savedStateHandle.get("user_name") ?: ""
    /**
     * Defaults to DEFAULT; GEEK is the only value the code tests for.
     */
    val mode: getApiFeatures.MediaBrowserCompatCustomActionResultReceiver = savedStateHandle.get("mode") ?: getApiFeatures.MediaBrowserCompatCustomActionResultReceiver.DEFAULT

    /**
     * Starts empty. saveImageFromUri reads it into the record and then passes "" back to it.
     */
    val photoPathState = MutableStateFlow("")
    /**
     * Starts at IconCompatParcelizer; once it holds any other state, handleImageUri ignores new
     * images.
     */
    val uploadState = MutableStateFlow<getBindServiceExecutor>(getBindServiceExecutor.IconCompatParcelizer)

    init {
        prepareUpload()
    }

    fun prepareUpload() {
        // The coroutine runs in the context from onInitializeAccessibilityNodeInfo.read(), which
        // replaces the matching elements of viewModelScope's own context.
        viewModelScope.launch(onInitializeAccessibilityNodeInfo.read()) {
            var bravalioId = id
            // Without a type, the saved id is used as is. With a type, only an
            // InvalidAccessTokenException.read result replaces it, so any other result keeps the
            // saved id, which may be -1.
            if (type != null) {
                val remoteBravaLio = uploader.AudioAttributesCompatParcelizer(type, id)
                if (remoteBravaLio is InvalidAccessTokenException.read) {
                    bravalioId = remoteBravaLio.AudioAttributesCompatParcelizer()
                }
            }
            // The request carries the device language code; for example, a French default locale
            // gives "fr".
            val language = Locale.getDefault().language
            val serviceRequest = SignInConfiguration(
                bravalioId,
                SignInAccount.IMAGE_LOCAL,
                language
            )

            // uploadState changes only when a read response holds an error whose
            // RemoteActionCompatParcelizer() is false. The other branch leaves the state
            // untouched.
            when (val response = service.AudioAttributesCompatParcelizer(serviceRequest)) {
                is InvalidAccessTokenException.read -> {
                    val error = response.AudioAttributesCompatParcelizer()
                    if (!error.RemoteActionCompatParcelizer()) {
                        uploadState.IconCompatParcelizer(getBindServiceExecutor.RemoteActionCompatParcelizer(error.read()))
                    }
                }
                is InvalidAccessTokenException.AudioAttributesCompatParcelizer -> Unit
            }
        }
    }

    fun saveImageFromUri(uri: Uri) {
        // The copy keeps the source name inside LO_POINT_PHOTOS, so two images with the same name
        // go to the same destination file.
        val src = Function.Si_(uri)
        val dstFile = File(
            CountFileRequestsErrorException.AudioAttributesCompatParcelizer.AudioAttributesCompatParcelizer(
                CountFileRequestsErrorException.read.LO_POINT_PHOTOS
            ), src.name
        )
        setMaxImageSize.write(src, dstFile)
        val dstPath = dstFile.absolutePath
        // The record holds type, id, the copied file's absolute path, the value read from
        // photoPathState, the language code and the current time in epoch milliseconds.
        IconCompatParcelizer(
            createServiceInterface(
                type, id, dstPath, photoPathState.AudioAttributesCompatParcelizer(),
                Locale.getDefault().language, Date().time
            )
        )
        photoPathState.IconCompatParcelizer("")

        // In GEEK mode no message is set; the method calls MediaBrowserCompatMediaItem() and
        // onConnectionSuspended.IconCompatParcelizer() and then returns early.
        if (mode == getApiFeatures.MediaBrowserCompatCustomActionResultReceiver.GEEK) {
            MediaBrowserCompatMediaItem()
            onConnectionSuspended.IconCompatParcelizer()
            return
        }

        // r_() is compared with true and with false, so a null result fails both branches. true
        // with the IconCompatParcelizer check failing gives the offline message with the wifi
        // string. false with the AudioAttributesImplApi26Parcelizer check failing gives it with
        // the lower-cased internet string. Every other case gives the online message.
        val message = when {
            zbag.RemoteActionCompatParcelizer_4.performMenuItemShortcut().r_() == true &&
                    !JsonReaderFileLoadException.AudioAttributesCompatParcelizer.IconCompatParcelizer() -> {
                StringResolver.getString(
                    R.string.photo_will_be_added_to_lo_point_offline_message_X,
                    StringResolver.getString(R.string.wifi)
                )
            }
            zbag.RemoteActionCompatParcelizer_4.performMenuItemShortcut().r_() == false &&
                    !JsonReaderFileLoadException.AudioAttributesCompatParcelizer.AudioAttributesImplApi26Parcelizer() -> {
                StringResolver.getString(
                    R.string.photo_will_be_added_to_lo_point_offline_message_X,
                    StringResolver.getString(R.string.internet).lowercase()
                )
            }
            else -> {
                StringResolver.getString(R.string.photo_will_be_added_to_lo_point_online_message)
            }
        }
        uploadState.IconCompatParcelizer(getBindServiceExecutor.read(message))

        onConnectionSuspended.IconCompatParcelizer()
    }

    private fun handleImageUri(uri: Uri) {
        // Once uploadState holds a stored Uri, a message or an error, later images are dropped.
        if (uploadState.AudioAttributesCompatParcelizer() !is getBindServiceExecutor.IconCompatParcelizer) {
            return
        }

        if (mode == getApiFeatures.MediaBrowserCompatCustomActionResultReceiver.GEEK) {
            saveImageFromUri(uri)
            return
        }

        // Outside GEEK mode no file is copied here; the Uri is only stored in uploadState.
        uploadState.IconCompatParcelizer(getBindServiceExecutor.AudioAttributesCompatParcelizer(uri))
    }

    fun takePhoto(onCreated: addContentView<File, Boolean>) {
        val dirPath = zzalf.RemoteActionCompatParcelizer(updateActionButtonlambda18lambda17.RemoteActionCompatParcelizer(), "DrariNo").absolutePath
        // The name is the formatted date, "_" and the id, with a "jpeg" extension, inside the
        // "DrariNo" directory.
        photoPath = setMaxImageSize.read(
            dirPath,
            ActivityTransition.MediaBrowserCompatSearchResultReceiver.format(Date()) + "_" + id,
            "jpeg"
        )

        // onCreated receives the target File; its Boolean result is not used here.
        onCreated.IconCompatParcelizer(File(photoPath))
    }

    /**
     * takePhoto must run before onPhotoCaptured. Reading this lateinit property before it is set
     * throws UninitializedPropertyAccessException.
     */
    lateinit var photoPath: String
    fun onPhotoCaptured() {
        val file = File(photoPath)

        // add metadata
        val hasLocation = getClientChanges.RemoteActionCompatParcelizer(file)?.read() ?: false
        // A null result from the lookup counts as having no location, so setFabAnchorMode runs in
        // that case too.
        if (!hasLocation) {
            setFabAnchorMode.IconCompatParcelizer(file)
        }
        // add new photo into gallery
        file.parentFile?.absolutePath?.apply {
            // The parent directory's path goes to zzakr.read; this step is skipped when the file
            // has no parent.
            zzakr.read(getRangeOffsetValue.read(), arrayOf(this))
        }

        handleImageUri(Uri.fromFile(file))
    }


    fun pickImageTypes(onCreated: addContentView<zzakl.write, Array<zzakk>>) {
        // Offers only image/jpeg, which matches the MIME check in handlePickedUri.
        onCreated.IconCompatParcelizer(zzakl.write(arrayOf("image/jpeg")))
    }


    fun handlePickedUri(uri: Uri) {
        // The picked Uri is resolved to a string, turned back into a Uri and kept only if its type
        // is image/jpeg. let returns Unit, so handled is true whenever handleImageUri is reached,
        // even if its guard returns early.
        val handled = zzakl.aRp_(getRangeOffsetValue.read(), uri)
            ?.toUri()
            ?.takeIf { setSelectedMinValue.read.read(it.toString()) == "image/jpeg" }
            ?.let { handleImageUri(it) } != null

        if (handled) return

        // Reached when the resolution returns null or the type is not image/jpeg.
        RemoveTagErrorException.RemoteActionCompatParcelizer()
    }
}
