package app.mapdownload2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.context.ResourceUtils
import app.map.layers.OnlineMapLayer
import weltatra.android.locus.R

/**
 * The header of the area selection screen's option list: the overview panel
 * (view_panel_big_image_overview, inflated into [header]) with the map that is to be downloaded.
 * The header shows only when there is such a map ([setMapData]); [setDescription] gives its line
 * (the provider's icon and name).
 */
class MapOverviewHeader(context: Context, private val header: LinearLayout) {

    private val description = TextView(context)

    init {
        // the panel inflated last into the header holds the description
        val panel = (if (header.childCount > 0) header.getChildAt(header.childCount - 1) else null) as? ViewGroup ?: header
        val padding = ResourceUtils.getDimenPixels(R.dimen.component_padding)
        description.setPadding(padding, padding, padding, padding)
        panel.addView(
            description,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    /** The map to download; without one the header is hidden. */
    fun setMapData(mapProvider: OnlineMapLayer?) {
        header.visibility = if (mapProvider == null) View.GONE else View.VISIBLE
    }

    fun setDescription(text: CharSequence) {
        description.text = text
    }
}
