package app.build

import androidx.core.content.pm.PackageInfoCompat
import app.context.AppContextHolder

/*
 * Version of the running application, as installed (read from the package manager, so it is the
 * same value the store and the system show).
 */

/** Version code of the installed application. */
val mapVersionCode: Long
    get() {
        val context = AppContextHolder.context
        return PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
    }

/** Version name of the installed application ("" when the package declares none). */
val mapVersionName: String
    get() {
        val context = AppContextHolder.context
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
