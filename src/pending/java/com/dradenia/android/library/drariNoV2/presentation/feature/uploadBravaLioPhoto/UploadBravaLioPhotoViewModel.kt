/*
 * Lets the user take or pick a JPEG photo for a point, add a description and store it for sending.
 * takePhoto sets photoPath and hands a File to its launcher, and prepareFile later reads that
 * path; openGallery and pickImage cover the gallery route. Both routes end in handlePhoto, which
 * saves at once in GEEK mode and otherwise moves stateHolder to getImpliedScopes.read(uri).
 * savePhoto copies the file into the point-photo directory, builds the content record, clears
 * descriptionHolder and reports the result. startSending runs from init on viewModelScope and may
 * also change stateHolder.
 */
package com.dradenia.android.library.drariNoV2.presentation.feature.uploadBravaLioPhoto

import android.net.Uri

import com.dradenia.android.library.drariNoV2.R

import java.io.File
import java.util.Date
import java.util.Locale

import o.CrsDatabase_Impl
import o.CustomEventBanner
import o.CustomEventInterstitial
import o.FinishSyncResult
import o.FirebaseRemoteConfig
import o.InvalidOperationException
import app.error.ErrorInfo as LoggerHardwareDatabase_Impl
import o.MediationBannerAdapter
import androidx.lifecycle.ViewModel
import o.PullItemsRequest
import o.ResolvableApiException
import o.Rfc3339DateJsonAdapter
import o.appendDetours
import o.buildClient
import o.closeServiceConnection
import o.ensureViewModelStore
import o.getAdvertiser
import androidx.lifecycle.viewModelScope
import o.getImpliedScopes
import o.getPresentationContext
import o.getPriority
import o.isAlive
import o.setActiveIndicatorEnabled
import o.setEms
import o.setItemKeepLayout
import o.setMd5
import javax.inject.Inject
import o.StringResolver
import o.setSegmentId
import kotlinx.coroutines.launch
import o.setUncaughtExceptionHandler
import o.zzaop
import o.zzaov
import o.zzapc
import o.zzapf
import o.zzapm

class UploadBravaLioPhotoViewModel @Inject constructor(
    savedStateHandle: appendDetours,
    private val bravaLioRepository: CustomEventInterstitial,
    private val sendBravaLioImageMediationAdapter: getAdvertiser,
) : ViewModel() {

  val type = savedStateHandle.IconCompatParcelizer<String>("type")
  /**
   * A missing "id" becomes -1L, and that value is still used in file names and requests.
   */
  val id = savedStateHandle.IconCompatParcelizer<Long>("id")?.toLong() ?: -1L
  val pointName = savedStateHandle.IconCompatParcelizer<String>("point_name").orEmpty()
  val userName = savedStateHandle.IconCompatParcelizer<String>("user_name").orEmpty()
  val mode = savedStateHandle.IconCompatParcelizer<getPriority.MediaBrowserCompatItemReceiver>("mode")
      ?: getPriority.MediaBrowserCompatItemReceiver.DEFAULT
  val descriptionHolder: isAlive<String> = setUncaughtExceptionHandler.AudioAttributesCompatParcelizer("")
  /**
   * The starting state is getImpliedScopes.IconCompatParcelizer, the only state in which
   * handlePhoto accepts a photo.
   */
  val stateHolder: isAlive<getImpliedScopes> =
      setUncaughtExceptionHandler.AudioAttributesCompatParcelizer(
          getImpliedScopes.IconCompatParcelizer,
      )

  /**
   * Set only by takePhoto, so calling prepareFile first throws
   * UninitializedPropertyAccessException.
   */
  lateinit var photoPath: String

  init {
    // Sending starts as soon as the ViewModel is built, before any photo exists.
    startSending()
  }

  fun takePhoto(launcher: ensureViewModelStore<File, Boolean>) {
    // Example: with id 42 the name is the formatted current date plus "_42", with the extension
    // "jpeg", in the "DrariNo" directory.
    val dir = zzapm.write(setMd5.write(), "DrariNo")
    // file name is made of the current date and the point id
    photoPath = Rfc3339DateJsonAdapter.AudioAttributesCompatParcelizer(
      dir.absolutePath,
      FirebaseRemoteConfig.MediaBrowserCompatMediaItem.format(Date()) + "_" + id,
      "jpeg",
    )
    launcher.AudioAttributesCompatParcelizer(File(photoPath))
  }

  fun openGallery(launcher: ensureViewModelStore<zzaov.read, Array<zzaop>>) {
    // Only the "image/jpeg" type is offered to the picker.
    launcher.AudioAttributesCompatParcelizer(zzaov.read(arrayOf("image/jpeg")))
  }

  fun pickImage(uri: Uri) {
    // pickedFile may be null, and then photoUri is null as well.
    val pickedFile = zzapc.RemoteActionCompatParcelizer(
         setSegmentId.AudioAttributesCompatParcelizer(), uri)
    // only JPEG images are accepted
    val photoUri = pickedFile?.let { Uri.fromFile(it) }
        ?.takeIf { setItemKeepLayout.RemoteActionCompatParcelizer_3.RemoteActionCompatParcelizer(it.toString()) == "image/jpeg" }

    // If nothing was resolved or the type is not "image/jpeg", handlePhoto is skipped and
    // PullItemsRequest.RemoteActionCompatParcelizer() runs instead.
    if (photoUri != null) {
      handlePhoto(photoUri)
    } else {
      PullItemsRequest.RemoteActionCompatParcelizer()
    }
  }

  private fun handlePhoto(uri: Uri) {
    val state = stateHolder.IconCompatParcelizer()
    // In any other state the photo is ignored, so a photo already being handled is not replaced.
    if (state is getImpliedScopes.IconCompatParcelizer) {
      if (mode == getPriority.MediaBrowserCompatItemReceiver.GEEK) {
        savePhoto(uri)
      } else {
        stateHolder.RemoteActionCompatParcelizer(getImpliedScopes.read(uri))
      }
    }
  }

  fun prepareFile() {
    val file = File(photoPath)
    val imageInfo = LoggerHardwareDatabase_Impl.IconCompatParcelizer(file)
    // If no image info can be read for the file, or its check returns false, the file goes to
    // closeServiceConnection.write.
    if (imageInfo == null || !imageInfo.RemoteActionCompatParcelizer()) {
      closeServiceConnection.write(file)
    }
    // The parent directory path goes to zzapf. This step is skipped when the file has no parent.
    file.parentFile?.absolutePath?.let { filePath ->
      zzapf.RemoteActionCompatParcelizer(
           setSegmentId.AudioAttributesCompatParcelizer(),
           arrayOf(filePath),
      )
    }
    // The photo then takes the same handlePhoto route as a gallery pick.
    handlePhoto(Uri.fromFile(file))
  }

  fun savePhoto(
    imageUri: Uri,
  ) {
    val file = getPresentationContext.RemoteActionCompatParcelizer(imageUri)

    // The target keeps the source file's name inside the LO_POINT_PHOTOS directory.
    val dirPath = File(FinishSyncResult.AudioAttributesCompatParcelizer_4.AudioAttributesCompatParcelizer(FinishSyncResult.RemoteActionCompatParcelizer.LO_POINT_PHOTOS), file.name)
    Rfc3339DateJsonAdapter.RemoteActionCompatParcelizer(file, dirPath)

    // The record stores the target path, not the original URI, plus the current description, the
    // device language and the time in milliseconds. type may be null here.
    val content = buildClient(
      type,
      id,
      dirPath.absolutePath,
      descriptionHolder.IconCompatParcelizer(),
      Locale.getDefault().language,
      Date().time,
    )
    RemoteActionCompatParcelizer(content)
    // The description is cleared so the next photo starts empty.
    descriptionHolder.RemoteActionCompatParcelizer("")
    if (mode == getPriority.MediaBrowserCompatItemReceiver.GEEK) {
      MediaBrowserCompatSearchResultReceiver()
    } else {
      stateHolder.RemoteActionCompatParcelizer(
        getImpliedScopes.RemoteActionCompatParcelizer(
          when {
            // Checked in order: if setItemInvoker() is true and the other flag is false, the
            // offline message names Wi-Fi. If both are false, it names the internet in lowercase.
            // Any other case gives the online message. The !! throws if getString returns null.
            setActiveIndicatorEnabled.setItemInvoker().AudioAttributesCompatParcelizer() && !InvalidOperationException.AudioAttributesCompatParcelizer.AudioAttributesCompatParcelizer() -> StringResolver.getString(
                                R.string.photo_will_be_added_to_lo_point_offline_message_X,
                                     StringResolver.getString(R.string.wifi),
              )

            !(setActiveIndicatorEnabled.setItemInvoker().AudioAttributesCompatParcelizer()) && !InvalidOperationException.AudioAttributesCompatParcelizer.AudioAttributesImplApi21Parcelizer() -> StringResolver.getString(
                                R.string.photo_will_be_added_to_lo_point_offline_message_X,
                                     StringResolver.getString(R.string.internet).lowercase(),
              )

            else -> StringResolver.getString(
                                R.string.photo_will_be_added_to_lo_point_online_message,
              )
          }!!,
        ),
      )
    }
    // This runs in both modes, after the result has been reported.
    ResolvableApiException.RemoteActionCompatParcelizer()
  }

  fun startSending() {
    this.viewModelScope.launch(
       setEms.IconCompatParcelizer(),
    ) {
      // resolve the point id from the repository when the point type is known
      var bravaLioId = id
      // With no type, the id from the saved state is sent as it is.
      if (type != null) {
        val result = bravaLioRepository.AudioAttributesCompatParcelizer(type, id)
        // Only an IconCompatParcelizer result replaces the id. Any other result keeps the original
        // id.
        if (result is CrsDatabase_Impl.IconCompatParcelizer) {
          bravaLioId = result.write()
        }
      }

      val sendImageMediation = MediationBannerAdapter(
        bravaLioId,
        CustomEventBanner.IMAGE_LOCAL,
        Locale.getDefault().language,
      )

      val sendResult = sendBravaLioImageMediationAdapter.write(sendImageMediation)
      if (sendResult is CrsDatabase_Impl.IconCompatParcelizer) {
        // A success whose IconCompatParcelizer() is false sets the state from its read() value.
        // Every other outcome leaves the state unchanged.
        if (!sendResult.write().IconCompatParcelizer()) {
          stateHolder.RemoteActionCompatParcelizer(
            getImpliedScopes.write(sendResult.write().read()),
          )
        }
      }
    }
  }
}
