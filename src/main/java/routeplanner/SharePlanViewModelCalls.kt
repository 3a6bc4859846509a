package routeplanner

import app.error.ErrorInfo
import app.form.UiStateHolder
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint

/*
 * The calls SharePlanViewModel makes on its state holder and on the plan's points.
 */

/** Shows [error] on the share screen (the holder's error state). */
internal fun UiStateHolder.showError(error: ErrorInfo) {
    UiStateHolder.setError(this, error)
}

/** Shows the finished share link [data] (the holder's success state). */
internal fun UiStateHolder.showResult(data: Any?) {
    setSuccess(data)
}

/**
 * The routing mode of the plan's segment at this point: the route type that the plan stores per
 * point (its extraRouteType, kept in SelectionPoint.size).
 */
internal val SelectionPoint.routingMode: Int
    get() = size
