package app.dialog2

import android.content.Context

/**
 * The context that the dialog's "More info" button opens the elevation manual (item 102) from:
 * the parent activity the dialog was attached to, else the dialog's own context. LambdaDispatch
 * case 21 reads it under this name.
 */
val GetElevationDialog.pendingPoints: Context
    get() = getActivity() ?: requireContext()
