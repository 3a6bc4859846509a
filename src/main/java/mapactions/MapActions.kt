package mapactions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.Settings
import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap

/**
 * Button handlers of the map screen's dialogs, gathered into one class; [kind] selects the
 * handler and [map] is the screen it acts on.
 */
class MapActions(@JvmField val map: MainActivityMap, @JvmField val kind: Int) : OnDialogButtonClick {

    override fun onClick(dialog: AppDialog, which: Int): Boolean {
        return when (kind) {
            // "How to" of the notice that the system's battery optimization delays the app
            // (MainActivityBase.onResume): opens the system list of battery optimization
            // exceptions, where the user exempts the app, and closes the notice. Where the system
            // has no such screen the notice just closes.
            2 -> {
                val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                if (intent.resolveActivity(map.packageManager) != null) {
                    try {
                        map.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // the screen went away between the lookup and the start
                    } catch (e: SecurityException) {
                        // the system refused to open it for this app
                    }
                }
                true
            }

            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
