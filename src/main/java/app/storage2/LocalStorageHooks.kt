package app.storage2

import app.bluetooth.ContentInfoWrapper
import app.context.ResourceUtils
import app.dialog.BaseDrawerActivity
import app.filebrowser.model.BrowserUiHooks
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.locus.features.fileBrowser.FileBrowserActivity
import weltatra.android.locus.R

/**
 * File-browser hooks of the device's own storage ([LocalFileStorage.uiHooks]). The files are
 * reached without an account, so no login is ever required and the storage always counts as
 * signed in; it has no account state to reload, no login to start and no panel buttons of its
 * own. Under the meaning that ActionUploadStorage reads, [isReadOnly] is "needs a login" and
 * [isMultiSelect] "is signed in", as the other storages' hooks (Dispatcher kinds 20/21,
 * FileBrowserHooks) give them.
 */
object LocalStorageHooks : BrowserUiHooks {

    override fun isMultiSelect(): Boolean = isLoggedIn()

    override fun isReadOnly(): Boolean = isLoginRequired()

    override fun isLoginRequired(): Boolean = false

    override fun isLoggedIn(): Boolean = true

    /** The device storage keeps no account state to reload. */
    override fun refresh() {
    }

    /** The browser keeps its own selection; the device storage adds none. */
    override fun setSelectionListener(selectionListener: ContentInfoWrapper?) {
    }

    /** No login to start for the device storage. */
    override fun bindData(context: BaseDrawerActivity) {
    }

    /** The name the file browser lists the device storage under (StorageSourcesFragment). */
    override fun getTitle(): String = ResourceUtils.getStringRes(R.string.storage_local)

    /** The device storage adds no buttons (no login button) to the browser's panel. */
    override fun initPanel(context: FileBrowserActivity, panel: PanelButtons) {
    }
}
