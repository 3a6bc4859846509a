package app.dashboard.chart

import app.axis.XRange
import app.chart.SelectedLocation
import sensor.AxisType as AxisXType
import app.sensor.SensorDataset
import app.sensor4.SensorType
import app.sensor4.TrackChartDataset
import com.dradenia.locus.basic.features.dashboard.items.DashboardItemChart
import locus.api.objects.geoData.Track

/**
 * Immutable chart snapshot. equals and copy() cover all seven fields, including the nullable ones.
 */
data class ChartState(
        val track: Track,
        val dataset: SensorDataset,
        val xRange: XRange?,
        val selectedLocation: SelectedLocation?,
        val axisX: AxisXType,
        val axisY1: SensorType?,
        val axisY2: SensorType?
) {

    /** The dataset under the name the chart views read. */
    val chartData: SensorDataset
        get() = dataset

    /** Type of the left Y axis; altitude when none is set. */
    val primaryType: SensorType
        get() = axisY1 ?: SensorType.ALTITUDE

    /** Type of the right Y axis, or null for none. */
    val secondaryType: SensorType?
        get() = axisY2

    /** The visible part of the X axis, or null for all of it. */
    val range: ClosedFloatingPointRange<Double>?
        get() = xRange?.let { it.start..it.end }

    companion object {

        /**
         * The state of a dashboard chart [item] showing [track] (null gives no state): its values
         * read into a new dataset, the visible [range] of the X axis and the [selectedLocation].
         */
        fun create(
            track: Track?,
            range: ClosedFloatingPointRange<Double>?,
            selectedLocation: SelectedLocation?,
            item: DashboardItemChart
        ): ChartState? {
            track ?: return null
            val dataset = TrackChartDataset().also { it.fill(track) }
            return ChartState(
                track,
                dataset,
                range?.let { XRange(it.start, it.endInclusive) },
                selectedLocation,
                item.axisType,
                item.altitudeType,
                item.sensorType
            )
        }
    }
}
