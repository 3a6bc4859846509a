package dashboards

import app.dashboard4.OverlayPosition
import app.locus.util2.LocusUtils
import com.dradenia.kmp.logger.logE
import com.dradenia.locus.basic.features.dashboard.DashboardInfo
import locus.api.utils.DataReaderBigEndian
import java.io.File

/**
 * Changes of the dashboards' stored data.
 */
object DashboardStore {

    /**
     * File of the dashboard of given name (its id): "data/dashboard/<name>.lb" under the root
     * directory, as the dashboard editor writes it.
     */
    @JvmStatic
    fun getDashboardFile(name: String): File =
        File(LocusUtils.rootPath + "data/dashboard/" + name + ".lb")

    /**
     * Reads the info (name, author, overlay position, ...) of the dashboard of given name; null
     * when no such file exists or it can't be read. The reverse of the editor's save: the file
     * holds the dashboard as one block (version, size) that starts with its info block.
     */
    @JvmStatic
    fun loadDashboardInfo(name: String): DashboardInfo? {
        val file = getDashboardFile(name)
        if (!file.isFile) {
            return null
        }
        return try {
            val reader = DataReaderBigEndian(file.readBytes())
            // version and size of the dashboard block
            reader.readInt()
            reader.readInt()
            DashboardInfo().apply { read(reader) }
        } catch (e: Exception) {
            logE("loadDashboardInfo($name)", e)
            null
        }
    }

    /**
     * Write the values of the dashboard's settings form into [dashboardInfo]. The dashboard (with
     * its info) is written to its file by the editor when it closes.
     *
     * @param clickAction position in [OverlayPosition.allValues] where the dashboard is shown
     */
    @JvmStatic
    fun saveDashboardInfo(
        dashboardInfo: DashboardInfo,
        name: String,
        version: String,
        description: String,
        author: String,
        showOverlay: Boolean,
        clickAction: Int,
        isLocked: Boolean,
        isFavorite: Boolean
    ) {
        dashboardInfo.name = name
        dashboardInfo.formatVersion = version
        dashboardInfo.description = description
        dashboardInfo.author = author
        dashboardInfo.showOverlay = showOverlay
        // an index outside the list (no selection) keeps the current position
        dashboardInfo.overlayPosition =
            OverlayPosition.allValues.getOrElse(clickAction) { dashboardInfo.overlayPosition }
        dashboardInfo.isLocked = isLocked
        dashboardInfo.isFavorite = isFavorite
    }
}
