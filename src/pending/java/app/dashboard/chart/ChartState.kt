package app.dashboard.chart

import app.axis.XRange
import app.chart.SelectedLocation
import sensor.AxisType as AxisXType
import app.sensor.SensorDataset
import app.sensor4.SensorType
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
)
