package app.actions4

import android.content.Context
import android.content.Intent
import app.context.IntentHelper
import app.locus.util2.LocusUtils
import com.dradenia.locus.settings.SettingsPage
import com.dradenia.locus.settings.ui.SettingsActivity

/**
 * The app's settings: the tree of settings pages and the way into the settings screen. The data
 * store ([app.actionlist.TrackActions.getSettings]) creates one lazily.
 */
open class SettingsProvider {

    /**
     * The top-level settings pages, in the order the settings screen lists them (the data store's
     * [SettingsCategories]).
     */
    fun getPages(): Array<SettingsPage> = LocusUtils.getDataStore().getRepository().categories()

    /**
     * Opens the settings screen on the page [pageId] (the screen's "type" extra).
     */
    fun launchSettings(context: Context, pageId: Long) {
        val intent = Intent(context, SettingsActivity::class.java)
        intent.putExtra("type", pageId)
        IntentHelper.startActivityOptions(context, intent)
    }
}
