package effects

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import app.geocache4.LocationResultLambda
import app.geocache4.WaypointEditFragment
import app.search.BundleResultHandler

/**
 * Effects of compose screens that register a listener while their content is shown and remove it
 * when the content leaves, one case per [kind]:
 * - 25: the waypoint editor ([owner], a [WaypointEditFragment]) receives the location picked in
 *   the get-location screen it opens under the request key [key]; a result without a location is
 *   ignored (LocationResultLambda index 0).
 */
class EffectHandlers(
    private val kind: Int,
    private val owner: Any?,
    private val key: Any?,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return when (kind) {
            25 -> {
                val fragment = owner as WaypointEditFragment
                val requestKey = key as String
                // The get-location screen is shown through the activity's fragment manager, so
                // its result arrives there.
                val manager = fragment.requireActivity().supportFragmentManager
                manager.setFragmentResultListener(
                    requestKey,
                    fragment,
                    BundleResultHandler(0, LocationResultLambda(fragment, 0)),
                )
                scope.onDispose {
                    manager.clearFragmentResultListener(requestKey)
                }
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
