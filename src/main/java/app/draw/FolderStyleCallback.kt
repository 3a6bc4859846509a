/*
 * Turns a dialog button click into an OnTaskResult posted on the default EventBus, and forwards
 * stepper value changes to the line style dialog's onDismiss2.
 */
package app.draw

import android.app.Activity
import android.content.Intent
import android.widget.CompoundButton
import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick
import app.event.OnTaskResult
import app.storeitems.NumberStepperView
import app.storeitems.ValueChangeListener
import org.greenrobot.eventbus.EventBus

class FolderStyleCallback(

    val lineStyleEdit: LineStyleEditDialog,

    ) : OnDialogButtonClick, ValueChangeListener {

    // Callback for dialog button click.
    override fun onClick(dialog: AppDialog, which: Int): Boolean {
        // The extras hold the folder-style toggle state, which needs a CompoundButton toggle view
        // or the cast throws, and the built style as bytes.
        val data = Intent()
            .apply {
                putExtra("EXTRA_USE_FOLDER", (lineStyleEdit.psdUseFolderStyle.toggleView as CompoundButton).isChecked)
                putExtra("EXTRA_STYLE", lineStyleEdit.buildStyle().asBytes)
            }
        // Posted with the dialog's requestCode and always RESULT_OK, whichever button was clicked.
        val resultBus = OnTaskResult(lineStyleEdit.requestCode, Activity.RESULT_OK, data)
        EventBus.getDefault().post(resultBus)
        return true
    }

    override fun onValueChanged(aView: NumberStepperView, newValue: Double) {
        // A value of the stepper has changed.
        lineStyleEdit.onDismiss2()
    }
}
