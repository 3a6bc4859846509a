package composables

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import app.ui6.SwitchRow
import com.dradenia.locus.settings.dialogs.PrefRouteWarnings
import weltatra.android.locus.R

/**
 * The content of a preference dialog (`PrefComposeContent(kind, pref, fragment)`, handed to
 * ComposeView.setContent as a composable lambda). Kind 19: the route warnings dialog, one switch
 * for each place the warnings show (map, route planner, navigation); each change is written to
 * the preference at once.
 */
class PrefComposeContent(
    private val kind: Int,
    private val pref: Any,
    private val owner: Any
) : (Composer, Int) -> Unit {

    private val body: @Composable () -> Unit = {
        when (kind) {
            19 -> RouteWarningsContent(pref as PrefRouteWarnings)
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) != 2 || !composer.skipping) {
            ((body as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

@Composable
private fun RouteWarningsContent(pref: PrefRouteWarnings) {
    var map by remember { mutableStateOf(pref.mapWarningsEnabled) }
    var routePlanner by remember { mutableStateOf(pref.rpWarningsEnabled) }
    var navigation by remember { mutableStateOf(pref.navWarningsEnabled) }
    Column {
        SwitchRow(
            checked = map,
            onCheckedChange = { checked ->
                map = checked
                pref.setValue(Unit, true, false) { pref.mapWarningsEnabled = checked }
            },
            title = { Text(stringResource(R.string.map)) }
        )
        SwitchRow(
            checked = routePlanner,
            onCheckedChange = { checked ->
                routePlanner = checked
                pref.setValue(Unit, true, false) { pref.rpWarningsEnabled = checked }
            },
            title = { Text(stringResource(R.string.route_planner)) }
        )
        SwitchRow(
            checked = navigation,
            onCheckedChange = { checked ->
                navigation = checked
                pref.setValue(Unit, true, false) { pref.navWarningsEnabled = checked }
            },
            title = { Text(stringResource(R.string.navigation)) }
        )
    }
}
