/*
 * Handles overlay button clicks in the image location picker, choosing the behavior by the action
 * code given at construction. Action 0 stores the overlay's center coordinate in the calibration
 * point being edited, drops its preview bitmap, refreshes the point view and closes the activity.
 * Action 1 zooms out and any other code zooms in, and then the overlay matrix is rebuilt.
 */
package app.calibration.ui

import android.view.View

import com.dradenia.locus.basic.features.onBoardCalib.ImageLocationPickerActivity
import com.dradenia.locus.basic.features.onBoardCalib.ImageLocationPickerOverlay
import com.dradenia.locus.basic.features.onBoardCalib.OnBoardMapCalibrator

class OverlayControlListener(private val activity: ImageLocationPickerActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val instance = ImageLocationPickerActivity.instance
                if (instance != null) {
                    val overlay = activity.overlay
                    val centerCoord = overlay.centerCoord
                    val target = instance.target as CalibrationPointView
                    val target2 = target.point
                    val calibrator = target.calibrator
                    target2.screenPoint.x = centerCoord.x
                    target2.screenPoint.y = centerCoord.y
                    // An existing location is kept as it is, even though the screen point has just
                    // moved.
                    if (target2.location == null) {
                        target2.location = OnBoardMapCalibrator.pixelToLocation(calibrator.buildMapConfig(false), target2.screenPoint.x, target2.screenPoint.y)
                    }
                    if (target.preview != null) {
                        val bitmap = target.preview
                        bitmap!!.recycle()
                        target.preview = null
                    }
                    target.updateValues(true)
                }
                activity.finish()
            }
            1 -> {
                // Each press moves the scale by 0.2 and the saved zoom by one step, so a scale of
                // 1.0 becomes 0.8; nothing here bounds either value.
                activity.overlay.zoomScale -= 0.2f
                ImageLocationPickerOverlay.savedZoom--
                activity.overlay.updateMatrix()
            }
            else -> {
                activity.overlay.zoomScale += 0.2f
                ImageLocationPickerOverlay.savedZoom++
                activity.overlay.updateMatrix()
            }
        }
    }
}
