package app.themes

import app.dialog.BaseDrawerActivity
import app.geocaching2.GeocachingUtils
import app.locus.util2.LocusUtils
import app.progress.ProgressDialogFragment
import app.ui4.OfflinizerTask
import java.io.File

/**
 * The dashboards ("themes" of the map screen) stored in the app's data directory: one ".lb" file
 * each in data/dashboard/ under the root directory.
 */
object ThemeStorage {

    /** Sub-directory of the root directory that holds the dashboard files. */
    private const val DASHBOARD_DIR = "data/dashboard/"

    /** Extension of a dashboard file. */
    private const val DASHBOARD_EXTENSION = ".lb"

    /** Tag of the progress dialog that installs the default dashboards. */
    private const val TAG_INSTALL_DEFAULTS = "DIALOG_TAG_NO_SKINS_DEFAULT"

    /**
     * The absolute paths of the stored dashboards, sorted; empty when the directory is missing or
     * holds none. These are the values the dashboard selection stores (lastDashboard).
     */
    @JvmStatic
    fun getThemes(): List<String> {
        val root = LocusUtils.rootPath ?: return emptyList()
        val files = File(root, DASHBOARD_DIR).listFiles { file ->
            file.isFile && file.name.endsWith(DASHBOARD_EXTENSION, ignoreCase = true)
        } ?: return emptyList()
        return files.map { it.absolutePath }.sorted()
    }

    /**
     * Copies the app's default dashboards into the dashboard directory in a progress dialog
     * (OfflinizerTask installing the default themes); when it finishes, a dashboard is selected
     * on the activity.
     */
    @JvmStatic
    fun installDefaultThemes(activity: BaseDrawerActivity) {
        val progress = ProgressDialogFragment()
        progress.setProgressSource(OfflinizerTask(activity, 3))
        GeocachingUtils.showFragment(activity, progress, TAG_INSTALL_DEFAULTS)
    }
}
