package app.maps.model

import app.callback3.UploadCallback
import app.lorlevik.RouteProfileSettings
import app.mapcontrols.TripGeneratorViewModel
import com.dradenia.locus.data.directions.sources.ComputeType
import kotlin.jvm.internal.Ref

/**
 * Availability callback of a compute source chosen in [TripGeneratorViewModel].
 *
 * When the [computer] reports that it is available, the view model switches to the selected
 * source ([computeTypeIndex]) and to the compute type that source resolves, and [accessible] is
 * set so the view model does not fall back. On an error the view model stays on (or returns to)
 * [fallbackIndex].
 */
class ComputeCallback(
    private val computeTypeIndex: Int,
    private val fallbackIndex: Int,
    private val computer: RouteProfileSettings,
    private val viewModel: TripGeneratorViewModel,
    private val computeType: ComputeType,
    private val accessible: Ref.BooleanRef
) : UploadCallback {

    override fun onSuccess() {
        accessible.element = true
        viewModel.distanceIndex = computeTypeIndex
        viewModel.computeType = computer.resolveType(computeType, false) ?: computeType
    }

    override fun onError(str: String?) {
        accessible.element = false
        viewModel.distanceIndex = fallbackIndex
    }
}
