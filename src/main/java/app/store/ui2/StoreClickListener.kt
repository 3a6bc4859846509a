/*
 * Click handler for the store item detail screen, with its behaviour fixed by the mode given at
 * construction. Mode 0 asks the user manager for a cached user. Modes 1 and 2 show a warning
 * dialog naming the app. Any other mode opens a store preview of the fragment's item. Each branch
 * takes its activity or item from the fragment, and the listener keeps no state between clicks.
 */
package app.store.ui2

import android.view.View
import app.context.ResourceUtils
import app.ui4.DialogBuilder as MessageDialog
import app.ui4.DialogType
import app.account2.RefreshPolicy
import app.account2.UserManager2 as UserManager
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.store.gui.StoreMapPreview
import weltatra.android.locus.R

class StoreClickListener(
    val fragment: StoreItemDetailFragment,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) { when (mode) {
        0 -> {
            fragment.getStoreActivity().viewModel
            UserManager.getUser2(20291, null, RefreshPolicy.CACHED, 6)
        }
        1 -> {
            val alert = MessageDialog(
                fragment.getStoreActivity(),
                DialogType.WARNING, null
            )
            // Falls back to "App" when the name resource cannot be read, so the dialog still
            // shows; the failure is only logged.
            var appName = "App"
            try {
                appName = ResourceUtils.getString(R.string._app_name)
            } catch (ex: Exception) {
                logError("appName", ex)
            }
            // The app name fills the one placeholder of the version warning text.
            alert.message = ResourceUtils.getStringFormat(
                arrayOf<Any?>(appName), R.string.invalid_locus_version_desc_X
            )
            MessageDialog.show(alert)
        }
        2 -> {
            val alert = MessageDialog(
                fragment.getStoreActivity(),
                DialogType.WARNING, null
            )
            var appName = "App"
            try {
                appName = ResourceUtils.getString(R.string._app_name)
            } catch (e: Exception) {
                logError("appName", e)
            }
            alert.message = ResourceUtils.getStringFormat(
                arrayOf<Any?>(appName),
                R.string.invalid_locus_version_desc_X
            )
            MessageDialog.show(alert)
        }
        else -> {
            // Both branches open the same preview; only the numeric argument differs. It is a
            // fixed value when the item has track stats and Double.MAX_VALUE when it has none.
            if (fragment.item.getTrackStats() != null) {
                gb.AppUtils.openStorePreview(
                    fragment.getStoreActivity(),
                    ResourceUtils.getString(R.string.store_item_coverage),
                    fragment.item, 23301.694803731516
                )
            } else {
                gb.AppUtils.openStorePreview(
                    fragment.getStoreActivity(),
                    ResourceUtils.getString(R.string.store_item_coverage),
                    fragment.item, Double.MAX_VALUE
                )
            }
        }
    } }

}

private fun logError(message: String, e: Throwable) {
    val category = LogCategory.DEFAULT
    // The error is written only when the default category's minimum level has priority 6 or lower;
    // otherwise it is dropped silently.
    if (category.minLevel.priority <= 6) {
        (Logger.instance ?: LoggerDefault).error(Logger.tag(category, null), message, e)
    }
}
