package app.pointinfo

import android.view.View
import app.point.SelectionItemFragment
import app.ui.actions.PointDetailsAction
import app.ui.actions.PointDetailsUi
import locus.api.objects.geoData.Point

/** Click listener of a point's "info" button; [kind] selects what [first] and [second] are. */
class PointInfoClickListener(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            // The point sheet's info button on a track point of a selected segment: the point's
            // details, with no further action (as a tap on a map point opens them).
            22 -> {
                val fragment = first as SelectionItemFragment
                val point = second as Point
                PointDetailsUi.showPoint(fragment.requireActivity(), point, PointDetailsAction.NOTHING)
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
