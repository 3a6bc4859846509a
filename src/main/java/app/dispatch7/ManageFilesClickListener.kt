/*
 * Turns an action code into a click response for ExternalMapsFragment. Code 0 opens the system
 * all-files-access settings for this package with request code 11016. Any other code opens the
 * fragment's file picker.
 */
package app.dispatch7

import android.content.Intent
import android.net.Uri
import android.view.View

class ManageFilesClickListener(
    val fragment: ExternalMapsFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val act = fragment.act
                val packageName: String = act.packageName
                act.startActivityForResult(
                    Intent(
                        "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION",
                        Uri.parse("package:$packageName")
                    ),
                    11016
                )
            }
            1 -> fragment.openFilePicker()
            else -> fragment.openFilePicker()
        }
    }
}
