package app.about

import android.app.AlertDialog
import android.widget.ScrollView
import app.dialog.BaseDrawerActivity
import app.ui4.ViewUtils
import locus.api.objects.geoData.GeoData
import weltatra.android.locus.R

/**
 * The "show more" action of a detail screen's description section: the whole description of an
 * item, whose preview was clipped or is complex HTML, in a dialog titled with the item's name.
 */
object ActionDisplayGeoDataDetail {

    /** Shows [text], the description of [gd], in full: complex HTML in a web view, other text as text. */
    fun actionShow(activity: BaseDrawerActivity, gd: GeoData, text: String) {
        val content = ScrollView(activity).apply {
            addView(ViewUtils.createTextLayout(activity, text, null, true))
        }
        AlertDialog.Builder(activity)
            .setTitle(gd.name?.takeIf { it.isNotBlank() } ?: activity.getString(R.string.description))
            .setView(content)
            .setPositiveButton(R.string.close, null)
            .show()
    }
}
