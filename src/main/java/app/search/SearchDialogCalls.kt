@file:JvmName("SearchDialogCalls")

package app.search

import app.dialog.BaseDrawerActivity

/**
 * Kotlin form of [SearchDialogKt.showSearchDialog] with default arguments: a null [requestKey]
 * writes no request_key entry, and null [params] open the dialog with the default SearchParams
 * (mask bit 4 of the Java method).
 */
fun showSearchDialog(
    activity: BaseDrawerActivity,
    requestKey: String? = null,
    params: SearchParams? = null
) {
    SearchDialogKt.showSearchDialog(activity, requestKey, params, if (params == null) 4 else 0)
}
