package app.lambdas

import androidx.compose.runtime.Composer
import app.track.TrackRangeStats
import app.track.Warning
import bridemex.BrideMexFragment
import runtime.ComposerUtils

/**
 * Restart blocks of composable rows: each runs its row again with the same arguments, when the
 * row's recompose scope is invalidated. Cases:
 * - 4: a warning row of the track-warnings sheet ([BrideMexFragment.renderWarningsSection]).
 */
class WarningRowRestartLambda(
    private val fragment: BrideMexFragment,
    private val warning: Warning,
    private val range: TrackRangeStats,
    private val highlight: Boolean,
    private val changed: Int,
    private val case: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, flags: Int) {
        when (case) {
            // or 1: the re-run is forced, its skip check needs bit 0 clear
            4 -> fragment.renderWarningsSection(
                warning, range, highlight, composer, ComposerUtils.updateChangedFlags(changed or 1)
            )
            else -> throw IllegalStateException("case $case not written")
        }
    }
}
