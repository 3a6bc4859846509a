package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import com.dradenia.android.library.androidCore.settings.values.PrefLong

/**
 * The value of a long preference as Compose state: follows the stored value, so a change made
 * elsewhere (SearchFilters' selected filter ids, for example) redraws the composition.
 */
@Composable
fun rememberPrefState(pref: PrefLong): State<Long> {
    val current = pref.dataFlow.collectAsState()
    return remember(current) { derivedStateOf { (current.value as Number).toLong() } }
}
