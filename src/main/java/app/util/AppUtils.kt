package app.util

import android.os.Build
import app.db.FolderRepository

/**
 * App-wide shared helpers.
 */
object AppUtils {

    @Volatile
    private var repoInstance: FolderRepository? = null

    /**
     * The shared folder repository (its DAOs are taken from Koin on first use, so one instance
     * serves the whole app). The application hands over its injected instance in onCreate; a
     * read before that creates one lazily, which the application's instance then replaces.
     */
    @JvmStatic
    var repo: FolderRepository
        get() = repoInstance ?: synchronized(this) {
            repoInstance ?: FolderRepository().also { repoInstance = it }
        }
        set(value) {
            repoInstance = value
        }

    /** True on Android 10+ where apps see the shared storage through scoped storage. */
    @JvmStatic
    val hasScopedStorage: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
