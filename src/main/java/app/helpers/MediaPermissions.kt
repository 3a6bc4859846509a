package app.helpers

import app.system.AndroidVersion
import capture.Permission

/**
 * From Tiramisu on, the granular media permissions replace READ_EXTERNAL_STORAGE.
 * ACCESS_MEDIA_LOCATION is requested from Q on.
 */
fun mediaPermissions(): Array<Permission> {
    return when {
        AndroidVersion.isTiramisuOrNewer -> arrayOf(
            Permission.READ_MEDIA_IMAGES,
            Permission.READ_MEDIA_VIDEO,
            Permission.ACCESS_MEDIA_LOCATION,
        )
        AndroidVersion.isQOrNewer -> arrayOf(
            Permission.READ_EXTERNAL_STORAGE,
            Permission.ACCESS_MEDIA_LOCATION,
        )
        else -> arrayOf(
            Permission.READ_EXTERNAL_STORAGE,
        )
    }
}
