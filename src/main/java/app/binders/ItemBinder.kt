package app.binders

import app.context.FormatUtils
import app.listing.ListItemParams
import locus.api.objects.geoData.Point

/**
 * Turns one item of a list's data into its row ([ListItemParams]); the adapters of the point
 * lists take it as their item converter. Merged lambda class: the case chosen by [case] is the
 * building site's.
 *
 * - 21: a point of the nearest points list (BackgroundTask's result, shown by ItemListAdapter
 *   kind 1): the point's name, its distance from the place the search started (the "dist" tag
 *   that the search puts on each point, in metres) in the user's length units, and the point as
 *   the payload that the click listener opens.
 */
class ItemBinder(private val case: Int) : Function1<Any?, ListItemParams> {

    override fun invoke(item: Any?): ListItemParams = when (case) {
        21 -> nearestPointRow(item as Point)
        else -> throw IllegalStateException("ItemBinder: case $case not written")
    }

    private fun nearestPointRow(point: Point): ListItemParams {
        val row = ListItemParams(point.id)
        row.title = point.name
        // A point that the search did not tag shows no distance.
        val distance = point.e("dist") as Double?
        if (distance != null) {
            row.summary = FormatUtils.lengthUnits.formatValue(distance)
        }
        row.payload = point
        return row
    }
}
