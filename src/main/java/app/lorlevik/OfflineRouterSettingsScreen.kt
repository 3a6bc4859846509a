package app.lorlevik

import androidx.compose.foundation.lazy.LazyListScope
import app.auth.core.DispatcherHolder
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.dispatch3.AbstractPreference
import app.layout.FunctionDispatcher
import app.prefs.AppPrefs
import com.dradenia.locus.settings.SettingItem
import com.dradenia.locus.settings.SettingsContentRenderer
import com.dradenia.locus.settings.SettingsHeader
import com.dradenia.locus.settings.SettingsItem
import weltatra.android.locus.R

/**
 * The offline router's settings in the directions-source list (OfflineRouter.startScope): the
 * entries of LorleVikSettingsAction's offline list (its case 0), in its order: the settings
 * header, the LoRouter's "fill address" and "offline alternative routes" switches, then the router
 * data downloads. Entries are turned into settings items the way that list turns them.
 */
fun OfflineRouterSettingsScreen(scope: LazyListScope) {
    // the settings rows open over an activity; without one there is nothing to show
    val activity = AppContextHolder.currentActivity ?: return
    val entries = listOf(
        R.string.settings,
        AppPrefs.mainRoutingPref.value,
        AppPrefs.extraRoutingPref.value,
        R.string.router_data_download,
        DispatcherHolder.secondaryPool.value,
        DispatcherHolder.primaryPool.value
    )
    val items = entries.map { toSettingsItem(it) }
    SettingsContentRenderer.addContentItems(scope, activity, items.toTypedArray(), FunctionDispatcher(8))
}

private fun toSettingsItem(entry: Any?): SettingsItem = when (entry) {
    is SettingsItem -> entry
    is Int -> SettingsHeader(ResourceUtils.getStringRes(entry)!!)
    is CharSequence -> SettingsHeader(entry)
    is AbstractPreference -> SettingItem(entry)
    else -> throw IllegalArgumentException("Unsupported item: $entry")
}
