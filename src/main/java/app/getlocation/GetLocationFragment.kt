/*
 * Shows a bottom sheet of location sources and returns the chosen location to the fragment that
 * requested it. Parameters and the current selection come from GetLocationViewModel. When the
 * selection is a LocationContractItem, its activity contract is launched and the returned
 * GetLocationValue goes to onLocationResult. That method sets the point's coordinate text, may
 * pass the point to AppHelpers.addPoint, posts a fragment result under the view model's request
 * key, and then closes the screen. A plain dismiss() takes the same path with null, so the
 * requester still receives a result bundle.
 */
package app.getlocation

import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.ui4.AnalyticsParams
import app.dialog.BaseViewModelFragment
import app.helpers.AppHelpers
import app.locus.ui.CoordinateFormats
import app.locus.util2.LocusUtils
import app.maputil.MapUtils
import app.geo.intent.PointUtils
import app.settings.AppSettings
import app.coordprefs.CoordPrefs
import app.fullscreen.ScaffoldState
import app.ui6.SheetScaffold
import com.dradenia.locus.features.getLocation.GetLocationValue
import app.fullscreen.ScreenPresentation
import java.util.UUID
import locus.api.objects.extra.Location

class GetLocationFragment : BaseViewModelFragment<GetLocationViewModel>() {

    val viewModel: GetLocationViewModel by viewModels()
    override fun createViewModel() = viewModel

    @Composable
    override fun setupContent(onDismiss: () -> Unit) {
        val selectedGroup = rememberSaveable {
            mutableStateOf<String?>(null)
        }
        // A random token that rememberSaveable keeps for this screen instance. The effect below
        // copies it into selectedGroup on the first launch, so a restored composition finds the
        // two equal and does not launch the contract again.
        val selectedOption = rememberSaveable {
            UUID.randomUUID().toString()
        }
        val state = viewModel.selectedOption.collectAsState()

        // launcher for options that are handled by an activity contract
        val contractItem = state.value as? LocationContractItem
        val launcher = if (contractItem == null) {
            null
        } else {
            rememberLauncherForActivityResult(contractItem.contract) { result ->
                onLocationResult(result)
            }
        }

        // The option sheet is composed only when no source id was passed in and nothing is
        // selected yet.
        if (viewModel.sourceId == null && state.value == null) {
            SheetScaffold(
                { GetLocationTitle(this@GetLocationFragment) },
                { GetLocationOptions(this@GetLocationFragment) },
                listState = rememberLazyListState(),
                footer = { GetLocationFooter(this@GetLocationFragment) },
            )
        }

        DisposableEffect(state.value) {
            onDispose { }
        }

        // handle user selection
        LaunchedEffect(state.value) {
            if (state.value is LocationContractItem && selectedGroup.value != selectedOption) {
                selectedGroup.value = selectedOption
                launcher?.launch(Unit)
            }
        }
    }

    override fun dismiss() {
        // Sends a plain dismissal through onLocationResult(null), so the requester gets an empty
        // result bundle before the screen closes.
        onLocationResult(null)
    }

    @Composable
    override fun createDefaults(): ScreenPresentation {
        // The last flag is true only when the screen was opened without a preset source id.
        return ScaffoldState(3, false, false, viewModel.sourceId == null)
    }

    fun onLocationResult(action: GetLocationValue?) {
        // update location details, if available
        if (action != null) {
            val point = action.point
            // Custom-named points keep their existing text; only other points get coordinate text.
            if (point != null && !PointUtils.isCustomNamedPoint(point)) {
                var location: Location? = point.G0
                // Without applyOfflineAddress the point's own location is dropped here, so the
                // text comes from the configured coordinate format below.
                if (!viewModel.params.applyOfflineAddress) {
                    location = null
                }
                val locationText = location?.let { MapUtils.formatCoordinateText(3, it) }
                    ?: run {
                        val pointLocation = point.G0
                        // Uses the user's chosen coordinate format and falls back to format id 501
                        // when that lookup returns null; the !! throws if 501 is not found either.
                        val format = CoordinateFormats.getFormat(CoordPrefs.coordinateFormat().value)
                            ?: CoordinateFormats.getFormat(501)!!
                        format.format(pointLocation.E0, pointLocation.Z, false).toString()
                    }
                point.q(locationText)
            }
        }

        // When params.url is set and a point was returned, the point is also passed to
        // AppHelpers.addPoint together with that url.
        viewModel.params.url?.let { contractId ->
            action?.point?.let {
                AppHelpers.addPoint(it, contractId, null)
            }
        }

        // The result is posted even when action is null, in which case the bundle is empty and has
        // no get_location_value entry.
        setFragmentResult(
            requestKey = viewModel.requestKey,
            result = Bundle().apply {
                action?.let {
                    LocusUtils.putToBundle(this, "get_location_value", it)
                }
            },
        )

        // This must call super, because calling this class's dismiss() would re-enter
        // onLocationResult and recurse.
        super.dismiss()
    }

    override fun getState(): AnalyticsParams {
        // sourceId is concatenated as it is, so a missing id reads "Source ID: null".
        return AnalyticsParams(
            "Get location",
            "GetLocationFragment",
            null,
            "Source ID: " + viewModel.sourceId,
        )
    }
}
