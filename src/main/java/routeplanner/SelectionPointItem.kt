package routeplanner

import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint
import app.ui6.BitmapImage
import locus.api.objects.extra.TrackStats
import locus.api.objects.geoData.Point

/**
 * A single selection point of the planned route.
 *
 * @property point the actual track point
 * @property pointIcon marker icon for this point
 * @property selectionPoint the wrapped [SelectionPoint]
 * @property statistics statistics of this point, if any
 */
data class SelectionPointItem(
    @JvmField val point: Point,
    val pointIcon: BitmapImage,
    @JvmField val selectionPoint: SelectionPoint,
    val computeTypeId: Int?,
    val computeTypeIcon: Int,
    val statistics: TrackStats?,
) : TimestampedValue(selectionPoint.timestamp) {

    /**
     * point is compared by identity, so two items holding equal but distinct Point objects are
     * unequal. The generated hashCode stays consistent with this, because identical points hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectionPointItem) return false
        return this.point === other.point &&
                this.pointIcon == other.pointIcon &&
                this.selectionPoint == other.selectionPoint &&
                this.computeTypeId == other.computeTypeId &&
                this.computeTypeIcon == other.computeTypeIcon &&
                this.statistics == other.statistics
    }

    /**
     * The text starts with "SelectionPoint", not the class name.
     */
    override fun toString(): String {
        return "SelectionPoint(point=$point, pointIcon=$pointIcon, selectionPoint=$selectionPoint, " +
                "computeTypeId=$computeTypeId, computeTypeIcon=$computeTypeIcon, statistics=$statistics)"
    }
}
