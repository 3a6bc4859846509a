package app.livetracking3

import android.view.View
import app.dialog.OnDialogButtonClick
import app.livetracking.extras.ExtraField
import app.popup.PopupMenuHelper
import app.ui4.DialogBuilder
import app.ui4.DialogType
import weltatra.android.locus.R

/**
 * The button at the end of a parameter row of the URL-type live-tracking screen: opens the row's
 * menu, the options of its field (formats, units) and the removal of the row, which asks first.
 *
 * @param field the row's parameter
 * @param valueView the row's value view, which the field's options act on (null when it has none)
 * @param row the row's index in the table (the header is row 0)
 * @param content the screen's view, whose table is filled again after a removal
 */
class DeleteRowListener(
    private val fragment: LiveTrackingCustomDetailFragment,
    private val field: ExtraField,
    private val valueView: View?,
    private val row: Int,
    private val content: View
) : View.OnClickListener {

    override fun onClick(view: View) {
        val menu = PopupMenuHelper(fragment.requireActivity(), view, 0, 0)
        if (valueView != null) {
            field.bindOptions(menu, valueView)
        }
        menu.addItem(MENU_DELETE, R.string.delete, R.drawable.ic_delete) { _: Any? ->
            confirmDelete()
            true
        }
        menu.show(false)
    }

    private fun confirmDelete() {
        val dialog = DialogBuilder(fragment.requireActivity(), DialogType.DELETE, null)
        dialog.setMessage("$row. ${field.key}")
        dialog.positiveListener = OnDialogButtonClick { _, _ ->
            // the edits of the other rows are kept: the table is filled again from the item
            fragment.saveItem(true)
            fragment.item.parameters.remove(field)
            fragment.fillItemsTable(content)
            true
        }
        DialogBuilder.show(dialog)
    }

    private companion object {
        const val MENU_DELETE = 1000L
    }
}
