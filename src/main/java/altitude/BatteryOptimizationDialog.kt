package altitude

import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.provider.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.coroutine.AppUtils
import android.app.Activity
import app.listeners2.Utils
import weltatra.android.locus.R

/**
 * The explanation behind the battery hint of the GPS auto-off settings (GpsAutoOffContent): the
 * system's battery optimization may stop the app's work in the background. The text and the two
 * buttons are those of the track recording panel's battery optimization hint.
 */
object BatteryOptimizationDialog {

    /**
     * Disable opens the system's list of battery optimization exceptions, or, where there is
     * none, the battery saver settings (in power save mode) or the system settings, as
     * RecordingActions does before a recording start. Both buttons and a dismiss call [onDismiss].
     */
    @Composable
    fun showBatteryWarning(activity: Activity?, onDismiss: () -> Unit) {
        val appName = AppUtils.getAppName()
        val text = stringResource(R.string.problem_battery_optimization_01, appName) + "\n\n" +
            stringResource(R.string.problem_battery_optimization_02, appName)
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(stringResource(R.string.info)) },
            text = { Text(text) },
            confirmButton = {
                TextButton(onClick = {
                    if (activity != null && !activity.isFinishing) {
                        openBatterySettings(activity)
                    }
                    onDismiss()
                }) {
                    Text(stringResource(R.string.disable))
                }
            },
            dismissButton = {
                TextButton(onClick = onDismiss) {
                    Text(stringResource(R.string.close))
                }
            }
        )
    }

    private fun openBatterySettings(context: Context) {
        if (Utils.requestBatteryOptimizationExemption(context, true)) {
            return
        }
        val power = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
        if (power != null && power.isPowerSaveMode &&
            context.packageManager.resolveActivity(Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS), 0) != null
        ) {
            context.startActivity(Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS))
        } else {
            context.startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }
}
