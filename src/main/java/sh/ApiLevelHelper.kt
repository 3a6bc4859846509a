package sh

import app.system.AndroidVersion

/**
 * API level checks under the name GeotaggedMediaService uses; the flags come from [AndroidVersion].
 */
object ApiLevelHelper {

    /** Android 10 (API 29) or newer: MediaStore volume names and relative paths. */
    @JvmStatic
    val isOnQ: Boolean
        get() = AndroidVersion.isQOrNewer
}
