package app.settings.ui2

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import weltatra.android.locus.R

/**
 * The pieces of the battery hint that GpsAutoOffContent shows in the GPS auto-off settings while
 * power save mode is on or the app is not exempt from battery optimization.
 */
object GpsAutoOffComposables {

    /** The hint's text: the battery optimization problem. */
    @JvmField
    val bannerTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.problem_battery_optimization))
    }

    /** "More info": opens the explanation dialog by setting [showDialog]. */
    @Composable
    fun MoreInfoButton(showDialog: MutableState<Any?>) {
        TextButton(onClick = { showDialog.value = true }) {
            Text(stringResource(R.string.more_info))
        }
    }
}
