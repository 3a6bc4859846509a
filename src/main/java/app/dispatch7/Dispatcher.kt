package app.dispatch7

import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SideEffect
import app.actions5.ActionSource
import app.actions7.MenuActionHandler
import app.bluetooth.ContentInfoWrapper
import app.context.AppContextHolder
import app.dialog.BaseDrawerActivity
import app.drive.DriveFileSystem
import app.filebrowser.model.BrowserUiHooks
import app.playservices.GmsUtils
import app.ui4.SystemBarsColors
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.locus.features.fileBrowser.FileBrowserActivity
import dropbox.DropboxFileStorage
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * One class for several small jobs, chosen by [kind] at its building site:
 * - 11: the system bar colours of a BaseComposeActivity. [target] is the MutableStateFlow that the
 *   activity hands out as its system bar style, and [apply] puts the colours of the composed
 *   screen into it.
 * - 19: the action of an external app's item (ExternalAppActions). [target] is the app's explicit
 *   Intent, and [handle] starts it.
 * - 20: the file browser hooks of the Google Drive storage (DriveFileSystem). [target] is the
 *   storage. Written: [isAvailable] and the login state ([isLoginRequired], [isLoggedIn], and
 *   [isReadOnly] / [isMultiSelect] under the meaning that ActionUploadStorage reads). The login
 *   UI hooks (bindData, initPanel, refresh) and getTitle / setSelectionListener have no caller
 *   here and are not written (see [notWritten]).
 * - 21: the file browser hooks of the Dropbox storage (DropboxFileStorage), written as kind 20:
 *   every request needs the stored Dropbox credentials, and the user is signed in while they stand.
 */
class Dispatcher private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : MenuActionHandler, BrowserUiHooks {

    /** Kind 11: starts with no colours; the composed screen sets them. */
    constructor(kind: Int) : this(kind, if (kind == 11) MutableStateFlow<SystemBarsColors?>(null) else null)

    constructor(target: Any?, kind: Int) : this(kind, target)

    private fun notWritten(): Nothing = throw IllegalStateException("case $kind not written")

    /**
     * Kind 11: sets the system bar colours of the composed screen once the composition is applied.
     */
    @Composable
    fun apply(colors: SystemBarsColors?) {
        if (kind != 11) notWritten()
        @Suppress("UNCHECKED_CAST")
        val flow = target as MutableStateFlow<SystemBarsColors?>
        SideEffect {
            flow.value = colors
        }
    }

    /** Kind 19: starts the external app's intent from the activity. */
    override fun handle(baseDrawerActivity: BaseDrawerActivity, actionSource: ActionSource?, bundle: Bundle?) {
        if (kind != 19) notWritten()
        baseDrawerActivity.startActivity(Intent(target as Intent))
    }

    /**
     * Kind 20: whether the Google Drive storage can be offered. Its sign-in goes through the
     * Google account of Play services.
     */
    fun isAvailable(): Boolean {
        if (kind != 20) notWritten()
        return GmsUtils.isPlayServicesAvailable(AppContextHolder.app)
    }

    /** The item content of a kind that no site here shows. */
    fun Content(item: Any?, composer: Composer, changed: Int) {
        notWritten()
    }

    /** Kind 20: as ActionUploadStorage reads it, the account is signed in ([isLoggedIn]). */
    override fun isMultiSelect(): Boolean {
        if (kind != 20 && kind != 21) notWritten()
        return isLoggedIn()
    }

    /** Kind 20: as ActionUploadStorage reads it, the storage needs a login ([isLoginRequired]). */
    override fun isReadOnly(): Boolean {
        if (kind != 20 && kind != 21) notWritten()
        return isLoginRequired()
    }

    /** Kind 20: every Drive request carries the token of the Google account last used for it. */
    override fun isLoginRequired(): Boolean {
        if (kind != 20 && kind != 21) notWritten()
        return true
    }

    /**
     * Kind 20: signed in when the Google account last used for Drive still stands and holds a
     * token (the one DriveFileSystem.newRequestBuilder sends).
     */
    override fun isLoggedIn(): Boolean {
        // Kind 21: signed in while stored Dropbox credentials stand (DropboxFileStorage.loadCredentials).
        if (kind == 21) return DropboxFileStorage.loadCredentials() != null
        if (kind != 20) notWritten()
        val account = DriveFileSystem.getLastAccount() ?: return false
        return !account.token.isNullOrBlank()
    }

    override fun refresh() = notWritten()

    override fun setSelectionListener(selectionListener: ContentInfoWrapper?) = notWritten()

    override fun bindData(context: BaseDrawerActivity) = notWritten()

    override fun getTitle(): String = notWritten()

    override fun initPanel(context: FileBrowserActivity, panel: PanelButtons) = notWritten()
}
