package app.chart.track

import androidx.core.view.WindowInsetsCompat
import app.ui4.InsetsLayoutParams

/**
 * Insets blocks of the track dialogs, selected by [kind]:
 * - 1: the scroll view of [TrackStatsFragment]: padded at the bottom by the system bars, so the
 *   last statistics row is not hidden behind the navigation bar.
 */
class AddMapsBackAction(private val kind: Int) : (InsetsLayoutParams, WindowInsetsCompat) -> Unit {

    override fun invoke(params: InsetsLayoutParams, insets: WindowInsetsCompat) {
        when (kind) {
            1 -> params.bottomPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            else -> throw IllegalArgumentException("no insets block of kind $kind")
        }
    }
}
