package app.core

import android.widget.EditText
import app.locus.util2.LocusUtils
import app.manual.ManualLinks
import o.EditTextUtils
import weltatra.android.locus.R

/**
 * Shared helpers of the app's screens: input errors at text fields and the help (manual) pages.
 */
object CoreHelper {

    /** Input error kind: the field is empty. */
    const val INPUT_ERROR_EMPTY = 0

    /** Input error kind: the field's value is not valid (e.g. not an e-mail address). */
    const val INPUT_ERROR_INVALID = 1

    /** The shared helper. */
    @JvmStatic
    fun instance(): CoreHelper = this

    /**
     * Opens the help pages: the data store's manual links, which open a manual page by its id
     * (ManualLinks.openManualFor; e.g. 14 is the route-planning page).
     */
    fun helpLauncher(): ManualLinks = LocusUtils.getDataStore().getManualLinks()

    /**
     * Shows an input error of [kind] at [field] and focuses it: [INPUT_ERROR_EMPTY] says the field
     * cannot be empty, [INPUT_ERROR_INVALID] (and any other kind) that its value is not valid. The
     * messages are the ones the app's forms use.
     */
    @JvmStatic
    fun showInputError(field: EditText, kind: Int) {
        val message = if (kind == INPUT_ERROR_EMPTY) {
            field.context.getString(R.string.field_cannot_be_empty)
        } else {
            field.context.getString(R.string.invalid_value)
        }
        EditTextUtils.showError(field, message)
    }
}
