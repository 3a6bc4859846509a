package handlers

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.semantics.Role
import app.devicesearch.DeviceSearchFragment
import app.dialog.BaseDrawerActivity
import app.dialog2.ElevationCallback
import app.ui6.AnnotatedText
import app.ui6.ContentHolder
import app.ui6.TextBuilder
import app.util7.AppUtils
import locus.api.objects.extra.Location

/**
 * The vector's items in order, as a placement pass reads them: entries 0 until size (the vector's
 * own backing array is not public).
 */
internal val <T> MutableVector<T>.content: List<T>
    get() = asMutableList()

/** The role an option holds: the boxed [Role] itself, as the semantics block applies it. */
internal val Role.value: Role
    get() = this

/**
 * Appends [image] inline, one em wide and high, after no separator: [TextBuilder.appendText] with
 * its defaults (mask 2 | 4 | 16).
 */
internal fun TextBuilder.appendText(image: ContentHolder) {
    TextBuilder.appendText(this, image, 0L, 0L, null, 2 or 4 or 16)
}

/**
 * Appends the string resource [spanId] with every style default and no separator, as the Java
 * callers write it (`appendSpan(builder, id, new AnnotatedText[0], 0L, null, null, 508)`).
 */
internal fun TextBuilder.appendSpan(@StringRes spanId: Int) {
    TextBuilder.appendSpan(this, spanId, arrayOf<AnnotatedText>(), 0L, null, null, 508)
}

/**
 * Closes the device-search sheet, also after the state was saved (results arrive
 * asynchronously). With [showPreviousDialog], the last back-stack entry is popped, unless the
 * state was saved, so the screen that opened the sheet shows again; with [execute], pending transactions run at once. The same
 * close as BaseDialogFragment2.closeDialog, for this bottom sheet.
 */
internal fun DeviceSearchFragment.closeDialog(execute: Boolean, showPreviousDialog: Boolean) {
    if (!isAdded) {
        return
    }
    val manager = parentFragmentManager
    if (manager.isStateSaved) {
        dismissAllowingStateLoss()
    } else {
        dismiss()
    }
    if (showPreviousDialog && !manager.isStateSaved && manager.backStackEntryCount > 0) {
        manager.popBackStack()
    }
    if (execute && !manager.isStateSaved) {
        manager.executePendingTransactions()
    }
}

/**
 * [AppUtils.fillAltitude] from a fragment's context, which is its host activity (a drawer
 * activity for the altitude manager).
 */
internal fun AppUtils.Companion.fillAltitude(context: Context?, points: List<Location>, callback: ElevationCallback) {
    fillAltitude(context as BaseDrawerActivity, points, callback)
}
