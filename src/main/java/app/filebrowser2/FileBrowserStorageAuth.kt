package app.filebrowser2

import app.context.AppContextHolder
import app.drive.DriveFileSystem
import app.filebrowser.model.StorageProvider
import app.locus.background.PaidStorage

/*
 * The storage's account, as FileBrowserFragment calls it: `factory.auth.login { … }` while a
 * login is missing, and `factory.auth.logout()` from the toolbar's logout item. The fragment calls
 * both only for a storage whose UI hooks say that it needs a login (isLoginRequired), so the local
 * storage never reaches them.
 */

/** The account of this storage, through its UI hooks. */
val StorageProvider.auth: StorageAuth
    get() = StorageAuth(this)

/** Signs the [storage]'s account in and out. */
class StorageAuth(private val storage: StorageProvider) {

    /**
     * Runs [onLoggedIn] at once when the account is already signed in. Else starts the storage's
     * own login from the visible activity (the hooks' bindData, which FileBrowserHooks hands to the
     * storage's login). The login screen returns to the browser page, whose onStart loads the
     * initial entry again: then the account is signed in and [onLoggedIn] runs through that call.
     */
    fun login(onLoggedIn: () -> Unit) {
        val hooks = storage.uiHooks
        if (hooks.isAllowed()) {
            onLoggedIn()
            return
        }
        val activity = AppContextHolder.currentActivity ?: return
        hooks.bindData(activity)
    }

    /**
     * Signs the account out, so that the storage asks for a login again. Google Drive uses the
     * Google account last chosen for it (DriveFileSystem.getLastAccount), so forgetting that
     * choice signs it out. The other storages with a login here (OneDrive, through the session
     * stand-in) never hold a signed-in session, so they have none to end; the fragment shows
     * their logout item disabled (its enabled flag is isLoggedIn).
     */
    fun logout() {
        if (storage is DriveFileSystem) {
            PaidStorage.prim.putPref("", "KEY_S_LAST_GOOGLE_DRIVE_ACCOUNT_PROVIDER")
        }
    }
}

/**
 * An event that FileBrowserViewModel sends on its eventFlow: an action on the browser page,
 * run with the page that collects it. (The view model sends none yet; its listing goes through
 * `entries`.)
 */
@Suppress("UNCHECKED_CAST")
internal fun Any?.invoke(page: FileBrowserFragment) {
    (this as (FileBrowserFragment) -> Unit).invoke(page)
}
