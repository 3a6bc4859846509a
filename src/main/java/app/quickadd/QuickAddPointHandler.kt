package app.quickadd

import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick as ButtonListener
import app.dispatch5.QuickPointStorage
import app.icons.SourceIcon
import app.locus.util2.LocusUtils
import app.locus.background.PaidStorage

/**
 * Button handler of the quick point editor dialog. Stores the edited definition before the dialog is closed.
 *
 * @see [QuickAddPointFragment.EditPointFragment]
 */
class QuickAddPointHandler(
	val host: QuickAddPointFragment.EditPointFragment,
	val nameField: EditText,
	val descriptionField: EditText,
	val noteField: EditText,
	val defaultRadio: RadioButton,
	val iconButton: ImageButton
) : ButtonListener {

	/**
	 * Returns false without saving when no folder is selected or the name is empty, and true after
	 * the definitions are stored.
	 */
	override fun onClick(dialog: AppDialog, whichId: Int): Boolean {
		host.apply {
			val draft = this.draft!!
			// check status
			// from its callers: the folder the chooser shows; with none, -1 fails the check below
			val selectedFolderId = folderChooser!!.a.value?.id ?: -1L
			if (selectedFolderId < 0) {
				return false
			}
			// Trims every character up to and including a space, so control characters are removed
			// too.
			val pTemp = nameField.text.toString().trim { it <= ' ' }
			val pName = LocusUtils.getText(descriptionField, true)
			val pNote = noteField.text.toString()

			// validate name
			if (TextUtils.isEmpty(pName)) {
				return false
			} else {
				draft.text = pTemp
			}

			// target folder
			targetSelector!!.selectedButton.also {
				if (it == defaultRadio) {
					// The default radio stores folder -1000, and any other choice stores lastId.
					draft.folderId = -1000L
				} else {
					draft.folderId = lastId
				}
			}

			// basic params
			draft.apply {
				icon = (iconButton.tag as? SourceIcon)?.iconName.orEmpty()
				// pName is not null here, because the empty check above returned earlier for null.
				name = pName!!
				description = pNote
			}

			// persist changes, replace the stored definition with the same id or add a new one
			val points = QuickPointStorage.loadPoints()
			var replaced = false
			// The loop does not stop at the first match, so every stored entry with this id is
			// replaced.
			for (i in 0 until points.size) {
				if (points[i].time == pointId) {
					points[i] = draft
					replaced = true
				}
			}
			if (!replaced) {
				points.add(draft)
			}
			QuickPointStorage.savePoints(points)

			// reload data
			(listener!!.supportFragmentManager.findFragmentByTag("DIALOG_TAG_QUICK_ADD_POINT") as QuickAddPointFragment?)?.also {
				it.buttons?.reload()
			}

			// Stores the chosen folder id, not draft.folderId.
			PaidStorage.prim.putPref(selectedFolderId, "KEY_L_QUICK_ADD_POINT_LAST_CATEGORY_ID")
			return true
		}
	}
}
