package app.dashboard

import app.files2.FileUtils
import app.themes.ThemeStorage
import dashboards.DashboardStore
import java.io.File

/**
 * The stored dashboards, as the ones that can be shown on the map (data/dashboard/ *.lb).
 */
object DashboardRegistry {

    /**
     * One stored dashboard: [name] is the name it shows under (the name in its info, or its file
     * name without ".lb" when the info can't be read) and [payload] the value the dashboard
     * selection stores for it ([ThemeStorage.getThemes], the file's absolute path).
     */
    class Item(val name: String, val payload: Any)

    /**
     * All stored dashboards, in the order of [ThemeStorage.getThemes]; empty when none is stored.
     */
    @JvmStatic
    fun getItems(): List<Item> =
        ThemeStorage.getThemes().map { path ->
            val fileName = FileUtils.removeExtension(File(path).name)
            val name = DashboardStore.loadDashboardInfo(fileName)?.name?.takeIf { it.isNotBlank() }
                ?: fileName
            Item(name, path)
        }
}
