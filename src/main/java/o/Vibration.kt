package o

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.content.ContextCompat

/**
 * Short haptic feedback through the device vibrator.
 */
object Vibration {

    /**
     * Vibrates once for [durationMs] milliseconds. A null [context] falls back to the
     * application context; nothing happens on a device without a vibrator.
     */
    @JvmStatic
    fun vibrate(context: Context?, durationMs: Long) {
        val ctx = context ?: StringResolver.context()
        val vibrator = ContextCompat.getSystemService(ctx, Vibrator::class.java) ?: return
        if (!vibrator.hasVibrator()) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(durationMs)
        }
    }
}
