package ui

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import app.ui4.ViewHelper.setupSpinner
import weltatra.android.locus.core.gui.extension.DialogUtils

/**
 * Enable or disable [view]; with [recursive] also every view inside it.
 */
fun setViewEnabled(view: View, enabled: Boolean, recursive: Boolean) {
    if (recursive) {
        DialogUtils.setViewEnabled(view, enabled)
    } else {
        view.isEnabled = enabled
    }
}

/**
 * Fill [spinner] with [items], select [selected] and report the position of each selected item
 * to [onSelected].
 */
fun setupSpinner(spinner: Spinner, items: Array<CharSequence>, selected: CharSequence?, onSelected: (Int) -> Unit) {
    spinner.setupSpinner(items, selected, object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            onSelected(position)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    })
}
