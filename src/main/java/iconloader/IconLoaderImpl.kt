package iconloader

import app.graphics.DefaultOptions
import app.icons.IconLoader
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * Requests icons by name from the app's icon loader ([IconLoader]), so that they stand in the
 * icon cache before a map draws them; an icon that can't be loaded is logged.
 */
class IconLoaderImpl {

    /** Loads the icon [name] at the default size into the cache; returns whether it exists. */
    fun requestIcon(name: String): Boolean {
        val icon = IconLoader.load(name, DefaultOptions.DEFAULT, true)
        if (icon == null) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 6) {
                (Logger.instance ?: LoggerDefault).error(
                    Logger.buildTag(category, null), "requestIcon($name), icon does NOT exist", null
                )
            }
            return false
        }
        return true
    }
}
