package services

import com.dradenia.locus.settings.Prefs
import items.ItemsManager

/**
 * The app's shared services, as the items databases reach them.
 */
object Services {

    private val itemsManager by lazy { ItemsManager() }

    /** The fixed directories of the application storage (the same object [Prefs.getStorage] gives). */
    @JvmStatic
    fun getStorage() = Prefs.getStorage()

    /** The finder of the folders' map items, one for the app. */
    @JvmStatic
    fun getItemsManager(): Any = itemsManager
}
