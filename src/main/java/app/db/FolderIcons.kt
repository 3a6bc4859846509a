package app.db

import app.context.ResourceUtils
import app.icons.IconLoader
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * Icons of the default folders that the folder database creates.
 */
object FolderIcons {

    /**
     * Icon for the default folder named [title]: the entry name of the drawable [iconRes], the form
     * in which IconLoader reads built-in icons. A drawable without a name falls back to the
     * default icon.
     */
    fun iconFor(title: String?, iconRes: Int): String {
        val name = ResourceUtils.getResourceName(iconRes)
        if (name.isNullOrEmpty()) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null),
                        "iconFor($title, $iconRes), no resource name, default icon used", null)
            }
            return IconLoader.defaultIcon
        }
        return name
    }
}
