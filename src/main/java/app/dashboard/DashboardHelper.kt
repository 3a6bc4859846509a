package app.dashboard

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.files2.FileUtils
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.themes.ThemeStorage
import com.dradenia.locus.basic.features.dashboard.DashboardInfo
import dashboards.DashboardStore
import java.io.File

/**
 * Dashboard helpers of the dashboard screens.
 */
object DashboardHelper {

    /**
     * Info of the dashboard with given id, null when there is no such dashboard.
     */
    @JvmStatic
    fun loadInfo(id: String): DashboardInfo? = DashboardStore.loadDashboardInfo(id)

    /**
     * List of the stored dashboards for the editor's "save as" dialog: one row per dashboard
     * file, titled by the dashboard's name (the file name without ".lb"), which is also the row's
     * payload, so choosing a row saves over that dashboard. Null when no dashboard is stored yet
     * (the dialog then hides the list's title).
     */
    @JvmStatic
    fun findRecycler(context: Context): RecyclerView? {
        val names = ThemeStorage.getThemes().map { FileUtils.removeExtension(File(it).name) }
        if (names.isEmpty()) {
            return null
        }
        val items = names.mapIndexed { index, name ->
            ListItemParams(index).apply {
                title = name
                payload = name
            }
        }
        val builder = ListBuilder(context)
        // the adapter is set on the list that the builder creates next
        builder.createAdapter(items)
        return builder.createRecyclerView()
    }
}
