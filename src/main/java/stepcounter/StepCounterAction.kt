package stepcounter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * The actions of the step counter's notices; [kind] names the site.
 *
 * Kind 0 (the notice that the activity-recognition permission is denied for good): opens this
 * app's page of the system settings, where the user can allow the permission.
 */
class StepCounterAction(val kind: Int) : (Activity) -> Any? {

    override fun invoke(activity: Activity): Any? {
        return when (kind) {
            0 -> {
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.packageName, null)
                )
                activity.startActivity(intent)
                Unit
            }
            else -> throw IllegalArgumentException("StepCounterAction: no kind $kind")
        }
    }
}
