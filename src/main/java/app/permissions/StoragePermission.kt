package app.permissions

import android.os.Build
import android.os.Environment

/** State of the app's storage permissions. */
object StoragePermission {

    /**
     * Whether the user granted the app "All files access" (it is the external storage manager,
     * Android 11+). Before Android 11 that access does not exist, so the answer is false.
     */
    @JvmStatic
    fun isStorageManager(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()
}
