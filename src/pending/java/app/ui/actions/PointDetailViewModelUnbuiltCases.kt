package app.ui.actions

import app.context.AppContextHolder
import app.flow.FlowConverters
import app.geo.intent.PointUtils
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * PointDetailViewModel's combined UI state (point state, settings, the point's OSM info): its only
 * reader is MelleMexSuspendLambda case 0, which no site builds, and FlowConverters, the settings
 * flow, PointUtils.getOsmInfo and PointDetailUi stand nowhere in this version. Out of the build.
 */
internal class PointDetailViewModelUnbuiltCases(private val vm: PointDetailViewModel) {
    private val pointState get() = vm.pointState
    private val refreshChannel get() = vm.refreshChannel

    /**
     * combine emits only after every source has emitted once, so no UI state appears until
     * something is sent on refreshChannel. The OSM info lookup reruns only when the point id
     * changes, and mapLatest cancels a lookup still running for the previous point.
     */
    val combinedState = combine(
        pointState,
        FlowConverters.observe(AppContextHolder.getSettings()),
        refreshChannel.receiveAsFlow(),
        pointState.map { it.extractData() }
            .distinctUntilChanged { old, new -> old?.id == new?.id }
            .mapLatest { point -> point?.let { PointUtils.getOsmInfo(it) } }
    ) { state, settings, _, extras ->
        PointDetailUi(state, settings, extras)
    }

}
