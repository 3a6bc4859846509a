package pickers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import app.dialog.BaseDrawerActivity
import app.search.ActionRunner
import zc.AppHelpers
import java.util.UUID

/**
 * Remembers a launcher that opens the CRS picker ([app.crs3.CrsPickerFragment]); the id of the
 * picked system goes to [onResult]. Without a host activity the launcher does nothing.
 */
@Composable
fun rememberCrsPicker(onResult: (Int) -> Unit): () -> Unit {
    val activity = AppHelpers.findHostActivity(LocalContext.current, false) as? BaseDrawerActivity
    // The key is restored after recreation, so the picker and the listener stay on the same key.
    val requestKey = rememberSaveable { "crs_picker_" + UUID.randomUUID() }
    val callback by rememberUpdatedState(onResult)
    if (activity != null) {
        DisposableEffect(activity, requestKey) {
            val fragmentManager = activity.supportFragmentManager
            fragmentManager.setFragmentResultListener(requestKey, activity) { _, bundle ->
                callback(bundle.getInt("result"))
            }
            onDispose {
                fragmentManager.clearFragmentResultListener(requestKey)
            }
        }
    }
    return remember(activity, requestKey) {
        { ActionRunner(activity, requestKey, 7).invoke() }
    }
}
