package app.callbacks

import androidx.activity.result.ActivityResultCallback
import app.graphics.BitmapHelper
import com.dradenia.locus.basic.features.parking.ParkingActivity
import java.io.File

/**
 * Receives an activity result; the kind selects the receiver:
 * 24 is the parking photo capture of [ParkingActivity] (PickerContract kind 3, whose result is
 * true when the camera app saved the photo into [ParkingActivity.PHOTO_FILE_PATH]): the photo
 * becomes the parking's photo and its preview is shown in the screen's image view.
 */
class ResultCallback(private val owner: Any, private val kind: Int) : ActivityResultCallback<Any?> {

    override fun onActivityResult(result: Any?) {
        when (kind) {
            24 -> {
                // A cancelled or failed capture leaves the earlier photo (if any) as it is.
                if (result != true) {
                    return
                }
                val activity = owner as ParkingActivity
                val photoFile = File(ParkingActivity.PHOTO_FILE_PATH)
                val preview = if (photoFile.exists()) BitmapHelper.getDefaultPreview(photoFile, true) else null
                if (preview != null) {
                    activity.photoPath = ParkingActivity.PHOTO_FILE_PATH
                    activity.photoBitmap = preview
                    activity.ivPhoto.setImageBitmap(preview)
                }
            }
            else -> throw IllegalArgumentException("no result callback of kind $kind")
        }
    }
}
