/*
 * Opens the found-count edit dialog for a geocaching preference in two steps, chosen by index.
 * Index 0 hands the pref key and a new FoundCountAction with index 1 to the pref's prefState,
 * which decides when to open the dialog. Any other index builds and shows the dialog. The dialog
 * holder is filled only after the load button's listener is created, so that listener gets the
 * holder rather than the dialog.
 */
package app.prefs

import app.dialog.BaseDrawerActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.dradenia.locus.basic.settings.GcFoundCountPref as FoundCountPref
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.settings.AppSettings
import kotlin.jvm.internal.Ref
import app.draw.MultiClickListener
import weltatra.android.locus.R
import app.ui4.SelectionMode
import app.ui4.ViewUtils

class FoundCountAction(
    val prefs: FoundCountPref,
    val context: BaseDrawerActivity,
    val index: Int
) : () -> Unit {

    override fun invoke() {
        when (index) {
            0 -> {
                // from its callers: the pref's requirement gate (prefState) runs the edit, as LineStyleDialogOpener's does
                prefs.prefState.requestDialog(
                    prefs.key,
                    context,
                    FoundCountAction(prefs, context, 1)
                )
            }

            else -> {
                // This label starts on the button and is also given to the click listener,
                // together with the holder and the field.
                val loadProfileTextView = AppSettings.instance.getString(R.string.load_from_profile)
                // Stays empty until the dialog is created at the end of this branch.
                val dialogRef = Ref.ObjectRef<AppDialog?>()
                val view = View.inflate(context, R.layout.pref_gc_found_count, null)
                val editText = view.findViewById<EditText>(R.id.edit_text_found)
                // getCurrentValue is cast to CharSequence, so a value of another type throws here
                // before any dialog is built.
                editText.setText(prefs.getCurrentValue() as CharSequence)
                ViewUtils.selectText(editText, SelectionMode.END_OF_TEXT)
                val button = view.findViewById<Button>(R.id.button_load_from_profile)
                button.text = loadProfileTextView
                // Loading from the profile is offered only to a logged-in user.
                // from its callers: this version's geocaching account lock (app.gca.GeocachingAccount)
                button.isEnabled = AppSettings.instance.isAvailable()
                // Listener case 1 gets the holder, not a dialog, because the dialog is only
                // created further down.
                button.setOnClickListener(
                    MultiClickListener(button, dialogRef, editText, loadProfileTextView, 1)
                )
                val builder = DialogBuilder(context, true)
                builder.setTitle(
                    R.string.pref_gc_field_notes_found_count,
                    null
                )
                builder.contentView = view
                builder.fullHeight = true
                builder.setPositiveButton(
                    R.string.set,
                    app.dialog.DialogConfirmAction(23, editText, prefs)
                )
                builder.setCancelButton()
                val dialog2 = builder.create(builder.size)
                // Filled before show, so the holder is set by the time the user can press the load
                // button.
                dialogRef.element = dialog2
                dialog2.show()
            }
        }
    }
}
