package app.config

import android.os.Build

/**
 * Switches that follow from the device the app runs on.
 */
object AppFlags {

    /**
     * True where the system contact picker (Intent action "android.provider.action.PICK_CONTACTS")
     * exists: Android 17, API level 37, and up. It hands the picked contacts' requested data to the
     * app without the READ_CONTACTS permission, so the contact picker screen uses it there instead
     * of its own searchable contact list.
     */
    @JvmStatic
    val useSystemPicker: Boolean
        get() = Build.VERSION.SDK_INT >= 37
}
