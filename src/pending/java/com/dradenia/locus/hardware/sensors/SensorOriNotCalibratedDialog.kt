/*
 * Shows a compass calibration dialog at most once per process, and only when a reported accuracy
 * is unreliable, low or medium and a main or map activity is alive. The companion's show() stores
 * the reported accuracy in shared state and records the time of the first display. The dialog
 * instance reads that shared value. While started, the dialog is registered with the sensor
 * registry, and each sensor update redraws the accuracy line from the stored value. The text
 * therefore changes only when show() is called again with a new accuracy.
 */
package com.dradenia.locus.hardware.sensors

import android.app.Dialog
import android.hardware.SensorManager
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.core.R

import o.ActivityHolder
import com.dradenia.android.library.core.gui.CoreActivity
import o.MaterialDialog
import o.DialogShower
import o.InfoTextView
import o.MainActivity
import o.MapActivity
import o.SensorListener
import o.SensorRegistry
import o.TextUtils2
import o.ThemeColors
import o.StringResolver

/**
 * Dialog shown when a recommendation to calibrate compass is needed.
 */
class SensorOriNotCalibratedDialog : DialogFragmentEx(), SensorListener {

    companion object {

        /**
         * Last accuracy passed to show(), shared by every dialog instance; -1 matches no status
         * constant, so the text shows unknown until show() runs.
         */
        private var accuracy = -1
        /**
         * Stays zero until the first display; after that, any call to show() returns early.
         */
        private var lastShownTime = 0L

        fun show(newAccuracy: Int) {
            // Stored before any check, so even a high reading passed here reaches an open dialog's
            // text on its next sensor update.
            accuracy = newAccuracy

            // check desired accuracy
            if (accuracy != SensorManager.SENSOR_STATUS_UNRELIABLE
                    && accuracy != SensorManager.SENSOR_STATUS_ACCURACY_LOW
                    && accuracy != SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
                return
            }

            // check if we have active main activity
            val activity = ActivityHolder.getCurrentActivity()
            // The activity checks run only before the first display; once a time is saved, the
            // else branch returns at once.
            if (lastShownTime <= 0) {
                if (!ActivityHolder.isAvailable() || activity == null
                        || !activity.isAlive) {
                    return
                }

                // check if correct activity is shown
                if (activity !is MainActivity && activity !is MapActivity) {
                    return
                }
            } else {
                return
            }

            // save values
            lastShownTime = System.currentTimeMillis()

            // The time is saved before showing, so further calls are blocked even if this call
            // does not end with a visible dialog.
            DialogShower.showDialog(SensorOriNotCalibratedDialog(), activity as CoreActivity, "DIALOG_TAG_CALIBRATE SENSOR")
        }
    }

    /**
    * TextView used for accuracy info.
    */
    private var accuracyView: TextView? = null

    /**
     * Ask for dialog.
     *
     * @param savedInstanceState data
     * @return created dialog
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Kept in a field so updateAccuracyText can fill it; it stays empty until the first sensor
        // update arrives.
        accuracyView = InfoTextView(requireActivity()).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        }

        // general view
        val parent = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // image size is converted by a method looked up by name
            addView(ImageView(requireContext()).apply {
                // The image width and height each come from the same reflective call with 256.0f,
                // truncated to Int.
                setImageResource(R.drawable.var_compass_calibrate)
            }, try {
                (Class.forName("o.\u0408\u04cf").getMethod("\u0399", Float::class.javaPrimitiveType)
                        .invoke(null, 256.0f) as Float).toInt()
            } catch (e: Throwable) {
                // Rethrows the wrapped cause when there is one, so the underlying exception is
                // reported instead of the reflection wrapper.
                throw e.cause ?: e
            }, try {
                (Class.forName("o.\u0408\u04cf").getMethod("\u0399", Float::class.javaPrimitiveType)
                        .invoke(null, 256.0f) as Float).toInt()
            } catch (e: Throwable) {
                throw e.cause ?: e
            })
            // Full width, with the height taken from the single-line list dimension resource.
            addView(accuracyView, LinearLayout.LayoutParams.MATCH_PARENT,
                    StringResolver.getDimension(R.dimen.component_lists_single_line_height)
            )
        }

        // create dialog
        val dialog = MaterialDialog.Builder(requireContext(), true).apply {
            this.setTitle(R.string.compass, R.drawable.ic_compass)
            this.setMessage(R.string.compass_calibrate_recommended)
            this.setCustomView(parent)
            this.addButton(R.string.close, MaterialDialog.closeListener)
        }.build(MaterialDialog.DialogSize.MAX_W)
        return dialog
    }

    /**
     * Start listening for sensor updates.
     */
    override fun onStart() {
        // Registration is paired with the unregister call in onStop, so updates arrive only while
        // the dialog is started.
        super.onStart()

        // Register for sensor data
        SensorRegistry.get().register(this)
    }

    /**
     * Stop listening for sensor updates.
     */
    override fun onStop() {
        super.onStop()

        // Unregister from sensor data
        SensorRegistry.get().unregister(this)
    }

    /**
     * Update accuracy text.
     */
    private fun updateAccuracyText() {
        val sb = SpannableStringBuilder()
        // Example: LOW (1) gives the low text in the low colour; UNRELIABLE (0) and the initial -1
        // both fall through to unknown.
        when (accuracy) {
            SensorManager.SENSOR_STATUS_ACCURACY_LOW -> TextUtils2.append(sb, StringResolver.getS(R.string.compass_accuracy_low), style = ThemeColors.lowColor())
            SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> TextUtils2.append(sb, StringResolver.getS(R.string.compass_accuracy_medium), style = ThemeColors.mediumColor())
            SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> TextUtils2.append(sb, StringResolver.getS(R.string.compass_accuracy_high), style = ThemeColors.highColor())
            else -> TextUtils2.append(sb, StringResolver.getS(R.string.compass_accuracy_unknown), style = ThemeColors.unknownColor())
        }

        // Safe call because the view is null until onCreateDialog has run.
        accuracyView?.text = sb
    }

    override fun getRequirement(): SensorListener.Requirement {
        return SensorListener.Requirement.REQUIRED_SENSOR
    }

    /**
     * Timestamp and axis values are ignored; each update only redraws the text from the shared
     * accuracy.
     */
    override fun onSensorChanged(timestamp: Float, x: Float, y: Float, z: Float) {
        updateAccuracyText()
    }

}
