package app.util

import android.os.Build
import app.db.FolderRepository

/**
 * App-wide shared helpers.
 */
object AppUtils {

    /**
     * The shared folder repository (its DAOs are taken from Koin on first use, so one instance
     * serves the whole app).
     */
    @JvmStatic
    val repo: FolderRepository by lazy { FolderRepository() }

    /** True on Android 10+ where apps see the shared storage through scoped storage. */
    @JvmStatic
    val hasScopedStorage: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
