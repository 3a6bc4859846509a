package elevation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dashboard.view.VariableItem
import app.dashboard3.DashboardItems
import app.dashboard3.VariableDef
import app.sensor4.AltitudeType
import app.sensor4.CadenceType
import app.sensor4.HeartRateType
import app.sensor4.PowerType
import app.sensor4.SensorType
import app.sensor4.SlopeType
import app.sensor4.SpeedType
import app.sensor4.Temperature
import locus.api.objects.geoData.Track
import state.ToggleState

/**
 * Header of a chart section of the track screen: a row of the track's summary values for the
 * chart's type, the same values the track chart screen shows above each chart.
 */
object ElevationHeader {

    /**
     * The summary values of [type] for [track], side by side. For the elevation profile [state]
     * picks the pair shown: the climb and descent while it is on, the lowest and highest altitude
     * while it is off; a tap on the row switches between them.
     */
    @Composable
    fun Header(type: SensorType, state: ToggleState, track: Track, modifier: Modifier = Modifier) {
        val variables = variablesOf(type, state.value)
        Row(
            modifier = modifier.clickable { state.toggle() },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            for (variable in variables) {
                VariableItem(variable, track = track, modifier = Modifier.weight(1f))
            }
        }
    }

    private fun variablesOf(type: SensorType, first: Boolean): Array<VariableDef> {
        if (type is AltitudeType) {
            return if (first) {
                arrayOf(DashboardItems.elevationUphill, DashboardItems.elevationDownhill)
            } else {
                arrayOf(DashboardItems.minAltitude, DashboardItems.maxAltitude)
            }
        }
        // the other types have one pair, as on the track chart screen
        return when (type) {
            is SpeedType -> arrayOf(DashboardItems.averageSpeed, DashboardItems.maxSpeed)
            is SlopeType -> arrayOf(DashboardItems.distanceUphill, DashboardItems.distanceDownhill)
            is HeartRateType -> arrayOf(DashboardItems.heartRateAverage, DashboardItems.heartRateMax)
            is CadenceType -> arrayOf(DashboardItems.cadenceAverage, DashboardItems.cadenceMax)
            is PowerType -> arrayOf(DashboardItems.powerAverage, DashboardItems.powerMax)
            is Temperature -> arrayOf(DashboardItems.temperatureMin, DashboardItems.temperatureMax)
            else -> emptyArray()
        }
    }
}
