package menus

import app.dialog.AppDialog
import app.elmevio.TrackActionListener
import app.listing.ListBuilder
import app.listing.ListItemParams
import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity
import kotlin.jvm.internal.Ref
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

/**
 * Sets up the list of a point's menu dialog (ListBuilder's configuration block), by [kind]:
 * - 15: the track editor's menu of the selected track point: [items] (details, show on the
 *   elevation chart) picked through TrackActionListener, which runs the entry on [point] /
 *   [track] and dismisses the dialog that [dialogRef] holds once it is shown.
 */
class PointMenuSetup(
    private val items: ArrayList<Any>,
    private val activity: ElmeVioActivity,
    private val point: GeoData,
    private val track: Track,
    private val dialogRef: Ref.ObjectRef<AppDialog>,
    private val kind: Int
) : (ListBuilder) -> Unit {

    override fun invoke(builder: ListBuilder) {
        when (kind) {
            15 -> {
                @Suppress("UNCHECKED_CAST")
                val entries = items as ArrayList<ListItemParams>
                builder.createAdapter(entries)
                builder.clickListener = TrackActionListener(entries, activity, point as Point, track, dialogRef)
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
