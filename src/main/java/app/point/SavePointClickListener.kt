/*
 * Applies the name, note, icon choice and label checkbox from a point dialog to a selection point,
 * then closes the dialog. When the passed selection is null or hidden, a point is found or created
 * from the dialog's point first. An existing selection point is shown again, while recorded and
 * route track points are converted, the route one after its old entry is removed.
 */
package app.point

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import app.context.ResourceUtils
import app.geo.intent.PointUtils
import app.map.util.LocusUtils as TrackPointUtils
import app.icons.SourceIcon
import app.locus.util2.LocusUtils
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint
import locus.api.objects.geoData.Track
import weltatra.android.locus.R

class SavePointClickListener(
    private val selection: SelectionPoint?,
    private val nameField: EditText,
    private val descriptionField: EditText,
    private val pointFragment: SelectionItemFragment,
    private val viewButton: ImageButton,
    private val checkBox: CheckBox
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A null name ends the click with nothing changed and the dialog still open, while a null
        // note becomes an empty string.
        val name = LocusUtils.getText(nameField, true) ?: return
        var desc = LocusUtils.getText(descriptionField, false)
        if (desc == null) {
            desc = ""
        }

        var point = selection
        // check if point for current item exists
        if (point == null || !point.visible) {
            val selectionPoint = app.draw2.MapSelection.getSelectionPoint(pointFragment.point)
            if (selectionPoint != null) {
                val mapSelection = pointFragment.mapSelection
                mapSelection.pushState()
                selectionPoint.visible = true
                selectionPoint.label = name
                mapSelection.mapScreen.repaintView()
                point = selectionPoint
            } else if (PointUtils.isRecordedTrack(pointFragment.point)) {
                val mapSelection = pointFragment.mapSelection
                // A recorded track point is converted at its navigation index within the track and
                // labeled with the new name.
                point = mapSelection.changeToSelectionPoint2(
                    track = pointFragment.point.e("default") as Track,
                    trackIndex = TrackPointUtils.getNavIndex(pointFragment.point),
                    isPoi = true,
                    mapLabel = name
                )
            } else if (PointUtils.isRouteTrack(pointFragment.point)) {
                val mapSelection = pointFragment.mapSelection
                mapSelection.removePoint2(pointFragment.point)

                point = mapSelection.changeToSelectionPoint2(
                    track = pointFragment.point.e("default") as Track,
                    trackIndex = TrackPointUtils.getNavIndex(pointFragment.point),
                    isPoi = true,
                    mapLabel = name
                )
            }
        }
        // If no branch produced a point, nothing is saved and the dialog stays open.
        if (point != null) {
            // A button tag that is not a SourceIcon yields an empty icon name.
            val icon = (viewButton.tag as? SourceIcon)?.iconName ?: ""
            point.icon = icon
            point.label = name
            // A name equal to the via_point string, ignoring case, marks the point disabled, and
            // any other name enables it.
            point.enabled = !name.equals(ResourceUtils.getStringRes(R.string.via_point), ignoreCase = true)
            point.note = desc
            point.showLabel = checkBox.isChecked

            pointFragment.dismiss()
        }
    }
}
