package browser

import app.bluetooth.ContentInfoWrapper
import app.dialog.BaseDrawerActivity
import app.filebrowser.model.BrowserUiHooks
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.locus.features.fileBrowser.FileBrowserActivity

/**
 * File-browser hooks of a storage that needs an account, written in Kotlin: [isReadOnly] tells
 * whether a login is required, [isMultiSelect] whether the account is signed in (the meaning
 * ActionUploadStorage reads from [BrowserUiHooks]).
 *
 * A Kotlin property cannot override the Java method `BrowserUiHooks.isMultiSelect()`, so an
 * implementer is handed to the browser through [asUiHooks], which implements [BrowserUiHooks]
 * with functions that delegate here.
 */
interface FileBrowserHooks {

    /** True when the account is signed in. */
    val isMultiSelect: Boolean

    /** True when the storage needs a signed-in account. */
    fun isReadOnly(): Boolean

    /** Reloads the account state. */
    fun refresh()

    /** Adds the storage's own buttons (the login button) to the browser's panel. */
    fun initPanel(fragment: FileBrowserActivity, panel: PanelButtons)

    /** Starts the login from [activity]. */
    fun login(activity: BaseDrawerActivity)

    /** The storage's name as shown to the user. */
    fun getName(): CharSequence

    /** These hooks as the file browser's [BrowserUiHooks]. */
    fun asUiHooks(): BrowserUiHooks {
        val hooks = this
        return object : BrowserUiHooks {
            override fun isMultiSelect(): Boolean = hooks.isMultiSelect

            override fun isReadOnly(): Boolean = hooks.isReadOnly()

            override fun isLoginRequired(): Boolean = hooks.isReadOnly()

            override fun isLoggedIn(): Boolean = hooks.isMultiSelect

            override fun refresh() = hooks.refresh()

            // The storage lists no selection of its own: the browser keeps its selection.
            override fun setSelectionListener(selectionListener: ContentInfoWrapper?) {
            }

            override fun bindData(context: BaseDrawerActivity) = hooks.login(context)

            override fun getTitle(): String = hooks.getName().toString()

            override fun initPanel(context: FileBrowserActivity, panel: PanelButtons) =
                hooks.initPanel(context, panel)
        }
    }
}
