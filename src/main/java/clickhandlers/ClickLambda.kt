package clickhandlers

import app.dialog.AppDialog
import app.dialog.BaseDrawerActivity
import app.listing.ItemClickListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.locus.util2.LocusUtils
import com.dradenia.locus.basic.geocaching.gui.LogsManagerFragment
import kotlin.jvm.internal.Ref
import locus.api.objects.geoData.Point

/**
 * Row click of the logs manager's "several points match this field note" list (the list that
 * ActionLambda kind 0 configures): closes the list dialog, then opens the clicked point.
 *
 * [kind] keeps the number the list configurator builds it with; kind 2 is the one known here.
 * [dialogRef] holds the list dialog, which is created only after the list, so it is read at click
 * time. Each row's payload is its point (PointDescriptions/GeoDataUtils.buildDescription).
 */
class ClickLambda(
    val kind: Int,
    val fragment: LogsManagerFragment,
    val items: ArrayList<*>,
    val dialogRef: Ref.ObjectRef<*>,
) : ItemClickListener {

    override fun onItemClick(listItemAdapter: ListItemAdapter, item: ListItemParams, position: Int) {
        // the dialog goes first, as the older logs screen did before opening the point
        (dialogRef.element as AppDialog?)?.dismiss()
        val point = (items[position] as ListItemParams).payload as Point
        // opened like any point picked from a list (flags -1, source key "basic")
        LocusUtils.getDataStore().openPoint(fragment.requireActivity() as BaseDrawerActivity, point, -1, "basic")
    }
}
