package app.notification

import addmaps.BackgroundTask
import addmaps.WmsProviderListFragment
import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick
import app.geocaching2.GeocachingUtils
import app.progress.ProgressDialogFragment
import com.dradenia.locus.maps.services.ProviderSimple

/**
 * Button of the dialog that the web-map provider list shows when a provider could not be loaded
 * (DispatchTask case 5, built there with [kind] 7): "reinitialize map" adds the provider [source]
 * again in the background (addmaps.BackgroundTask behind a progress dialog), which then reloads the
 * list of [fragment] and selects the provider. The dialog closes.
 */
class CallbackDispatcher(
    @Suppress("unused") private val kind: Int,
    private val fragment: WmsProviderListFragment,
    private val source: ProviderSimple,
) : OnDialogButtonClick {

    override fun onClick(dialog: AppDialog, which: Int): Boolean {
        val progress = ProgressDialogFragment()
        progress.setProgressSource(BackgroundTask(fragment, source))
        GeocachingUtils.showFragment(fragment.host, progress, "DIALOG_TAG_HANDLE_ADD_WMS")
        return true
    }
}
