package app.lorlevik.segments

import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat
import com.dradenia.locus.basic.features.parking.ParkingActivity
import java.io.File

/**
 * The parking screen's camera (TaskDispatcher case 18, run once capture access is granted): its
 * launcher of the photo capture contract (PickerContract 3), whose result callback loads the photo.
 */
@Suppress("UNCHECKED_CAST")
internal val ParkingActivity.cameraHelper: ActivityResultLauncher<Any?>
    get() = pickPhotoLauncher as ActivityResultLauncher<Any?>

/** Has the camera app capture a photo into [output]. */
internal fun ActivityResultLauncher<Any?>.capture(output: File, options: ActivityOptionsCompat?) {
    launch(output, options)
}
