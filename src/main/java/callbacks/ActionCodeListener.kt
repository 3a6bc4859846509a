package callbacks

import android.content.Context
import android.location.LocationManager
import app.context.AppContextHolder
import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * Dialog button that runs the action given by [code] and closes the dialog.
 * Code 6: resets the A-GPS data of the device's GPS (the aiding data is deleted, then fresh time
 * and orbit data are requested), as offered in the GPS settings.
 */
class ActionCodeListener(private val code: Int) : OnDialogButtonClick {

    override fun onClick(dialog: AppDialog, which: Int): Boolean {
        when (code) {
            6 -> resetAgpsData()
            else -> throw IllegalArgumentException("Unknown action code: $code")
        }
        return true
    }

    private fun resetAgpsData() {
        val lm = AppContextHolder.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            ?: return
        try {
            lm.sendExtraCommand(LocationManager.GPS_PROVIDER, "delete_aiding_data", null)
            lm.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_time_injection", null)
            lm.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_xtra_injection", null)
        } catch (e: SecurityException) {
            // needs ACCESS_LOCATION_EXTRA_COMMANDS
            val category = LogCategory.CORE
            if (category.minPriority.value <= 6) {
                (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "resetAgpsData()", e)
            }
        }
    }
}
