package widgets

import android.R as AndroidR
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Spinner
import android.widget.TextView
import app.context.ResourceUtils
import app.preset.PresetManager
import weltatra.android.locus.R

/**
 * Fills [spinner] with the stored presets behind a first "disabled" entry (id -1, no preset) and
 * selects the one with [selectedId]; an id no preset has selects the first entry. The spinner's
 * selectedItemId then is the id (timestamp) of the chosen preset, or -1.
 */
fun setupPresetSpinner(spinner: Spinner, selectedId: Long) {
    val entries = ArrayList<Pair<Long, String>>()
    entries += -1L to ResourceUtils.getStringRes(R.string.disabled)
    PresetManager.listPresets().forEach { entries += it.timestamp to it.presetName }

    spinner.adapter = PresetSpinnerAdapter(entries)
    val index = entries.indexOfFirst { it.first == selectedId }
    spinner.setSelection(if (index >= 0) index else 0)
}

/** Entries as (preset id, name); an entry's item id is its preset id. */
private class PresetSpinnerAdapter(private val entries: List<Pair<Long, String>>) : BaseAdapter() {

    override fun getCount(): Int = entries.size

    override fun getItem(position: Int): Any = entries[position].second

    override fun getItemId(position: Int): Long = entries[position].first

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        bind(convertView, parent, position, AndroidR.layout.simple_spinner_item)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        bind(convertView, parent, position, AndroidR.layout.simple_spinner_dropdown_item)

    private fun bind(convertView: View?, parent: ViewGroup, position: Int, layoutRes: Int): View {
        val view = convertView
            ?: LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        (view as TextView).text = entries[position].second
        return view
    }
}
