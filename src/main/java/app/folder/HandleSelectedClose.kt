package app.folder

import app.dialog.BaseViewModelFragment

/**
 * Closes this screen: the fragment is removed from its manager ([BaseViewModelFragment.requestClose]),
 * the same way its top bar's back arrow closes it.
 */
fun BaseViewModelFragment<*>.close() {
    requestClose()
}
