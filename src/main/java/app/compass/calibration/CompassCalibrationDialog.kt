/*
 * Shows a dialog with a compass calibration picture and a colored label that reports the current
 * compass accuracy, refreshed on each orientation update. The dialog adds itself as a listener on
 * the shared OrientationSensor in onStart and removes itself in onStop, creating that sensor under
 * its lock if none exists yet. Each onOrientation call reads the companion's accuracyLevel and
 * rewrites the label that createDialog2 builds.
 */
package app.compass.calibration

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.ads.appendStyledText
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.dialog.DialogSize
import app.graphics.ThemeColors
import app.ui4.AnalyticsParams
import weltatra.android.locus.R

class CompassCalibrationDialog : BaseDialogFragment2(), SensorListener {

    companion object {
        @JvmField
        var lastUpdateTime = 0L

        /**
         * Shared by every instance; 1, 2 and 3 pick the low, medium and high labels, while the
         * default -1 or any other value shows the unknown label.
         */
        @JvmField
        var accuracyLevel = -1
    }

    @JvmField
    var accuracyText: AppCompatTextView? = null

    override fun onStart() {
        super.onStart()
        // lazily create the shared orientation sensor
        if (OrientationSensor.instance == null) {
            // The second null check inside the lock keeps two threads that both saw null from each
            // creating a separate sensor.
            synchronized(OrientationSensor.lock) {
                if (OrientationSensor.instance == null) {
                    OrientationSensor.instance = OrientationSensor()
                }
            }
        }
        OrientationSensor.instance!!.addListener(this)
    }

    override fun onStop() {
        super.onStop()
        // The sensor is created here too if missing, so the non-null assertion below cannot fail
        // even when onStart never set it.
        if (OrientationSensor.instance == null) {
            synchronized(OrientationSensor.lock) {
                if (OrientationSensor.instance == null) {
                    OrientationSensor.instance = OrientationSensor()
                }
            }
        }
        OrientationSensor.instance!!.removeListener(this)
    }

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        accuracyText = AppCompatTextView(requireContext()).apply {
            gravity = Gravity.CENTER
        }

        val panel = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(ImageView(requireContext()).apply {
                setImageResource(R.drawable.var_compass_calibrate)
            }, DisplayUtils.getDpPixels2(256f).toInt(), DisplayUtils.getDpPixels2(256f).toInt())
            // A fixed single-line list height keeps the panel from resizing as the label text
            // changes.
            addView(accuracyText!!, ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.getDimenPixels(R.dimen.component_lists_single_line_height))
        }

        return DialogBuilder(requireContext(), true).apply {
            setTitle(R.string.compass, R.drawable.ic_compass)
            setMessage(R.string.compass_calibrate_recommended)
            quickPanelView = panel
            quickPanelStyled = false
            setNegativeClose()
        }.create(DialogSize.MAX_W)
    }

    override fun onOrientation(orientationData: OrientationData?) {
        val builder = SpannableStringBuilder()
        // For example, accuracyLevel 2 appends the medium text in the medium color, and the
        // initial -1 falls to the unknown branch.
        when (accuracyLevel) {
            1 -> builder.appendStyledText(ResourceUtils.getStringRes(R.string.compass_accuracy_low), color = ThemeColors.getColorLow())
            2 -> builder.appendStyledText(ResourceUtils.getStringRes(R.string.compass_accuracy_medium), color = ThemeColors.getColorMedium())
            3 -> builder.appendStyledText(ResourceUtils.getStringRes(R.string.compass_accuracy_high), color = ThemeColors.getColorHigh())
            else -> builder.appendStyledText(ResourceUtils.getStringRes(R.string.compass_accuracy_unknown), color = ThemeColors.getColorNeutral())
        }
        // The safe call skips updates that arrive while the label has not been created.
        accuracyText?.text = builder
    }

    override fun getState(): AnalyticsParams =
        AnalyticsParams("Sensor ori not calibrated", "SensorOriNotCalibratedFragment", null, null)

    override fun getRequirement(): SensorRequirement =
        SensorRequirement.REQUIRED_SENSOR
}
