package app.location.draw

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dialog.BaseDrawerActivity
import app.geocaching2.GeocachingUtils
import app.getlocation.GetLocationFragment
import app.getlocation.LocationSourceOptions
import app.locus.ui.CoordinateText
import app.search.BundleResultHandler
import app.search.SearchParams
import com.dradenia.locus.features.getLocation.GetLocationValue
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import uiutils.UiUtils
import weltatra.android.locus.R

/**
 * Panel that shows a picked location and lets the user pick another one from the location
 * sources (GetLocationFragment).
 */
object GetLocationPanelContent {

    /**
     * @param value currently picked location
     * @param onChange called with the location the user picked
     * @param lightResults holder of a delivered but not yet published result (see
     * [GetLocationPanelViewModel.lightResults]); a panel-local holder is used when null
     * @param searchParams parameters the search dialog is opened with
     */
    @Composable
    fun Panel(
        value: GetLocationValue,
        onChange: (GetLocationValue) -> Unit,
        lightResults: MutableStateFlow<GetLocationValue?>? = null,
        searchParams: SearchParams,
        modifier: Modifier = Modifier
    ) {
        val activity = UiUtils.findActivity(LocalContext.current, false) as? BaseDrawerActivity
        val pending = lightResults ?: remember { MutableStateFlow<GetLocationValue?>(null) }
        // One key per panel, kept over recreation, so that two panels on a screen never get each
        // other's results.
        val requestKey = rememberSaveable { "GET_LOCATION_PANEL_" + UUID.randomUUID() }
        DisposableEffect(activity, requestKey) {
            activity?.supportFragmentManager?.setFragmentResultListener(
                requestKey,
                activity,
                BundleResultHandler(0) { picked ->
                    (picked as? GetLocationValue)?.let { pending.value = it }
                }
            )
            onDispose {
                activity?.supportFragmentManager?.clearFragmentResultListener(requestKey)
            }
        }
        // hand a delivered result on once, then clear it
        val received by pending.collectAsState()
        LaunchedEffect(received) {
            received?.let {
                pending.value = null
                onChange(it)
            }
        }

        Row(
            modifier = modifier
                .fillMaxWidth()
                .clickable(enabled = activity != null) {
                    // the location sources (NavigationItems: my location, the library's points,
                    // the map, coordinates, projection...), as the panel's labels name them
                    GeocachingUtils.showDialogForClass(GetLocationFragment().apply {
                        arguments = searchParams.getLocationParams.toBundle()
                            .apply { putString("request_key", requestKey) }
                    }, activity!!)
                }
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.location),
                    style = MaterialTheme.typography.labelMedium
                )
                Text(
                    text = label(value),
                    style = MaterialTheme.typography.bodyLarge
                )
            }
            Icon(
                painter = painterResource(R.drawable.ic_search),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }
    }

    /**
     * Coordinate and map picks show their coordinates; other picks their point's name, or the
     * coordinates when it has none. Nothing picked yet gives an empty text.
     */
    private fun label(value: GetLocationValue): String {
        if (value.sourceId.isEmpty()) {
            return ""
        }
        val loc = value.point.location
        val coordinates = CoordinateText.formatCoordinates(loc.latitude, loc.longitude).toString()
        return when (value.sourceId) {
            LocationSourceOptions.coordinatesOption.id, LocationSourceOptions.mapKey -> coordinates
            else -> value.point.name?.takeIf { it.isNotBlank() } ?: coordinates
        }
    }
}
