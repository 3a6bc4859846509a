package app.dispatch

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.lorlevik.settings.OptionLorlevikSetting
import app.lorlevik.settings.ProfileSettings

/**
 * Composable contents handed to the compiled screens as (Composer, changed) lambdas, one case a
 * building site. Case 7: the help of a routing profile's parameters (RouteProfileSettings' help
 * dialog): each parameter's title, with the hint and details that an option parameter carries.
 */
class ComposableContent(private val data: Any?, private val case: Int) : Function2<Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    private fun draw(composer: Composer, content: @Composable () -> Unit) {
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (case) {
            7 -> draw(composer) { ProfileHelp(data as ProfileSettings) }
            else -> throw IllegalStateException("case $case not written")
        }
    }

    @Composable
    private fun ProfileHelp(settings: ProfileSettings) {
        Column(Modifier.verticalScroll(rememberScrollState())) {
            for (setting in settings.settings) {
                Text(setting.title, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp))
                if (setting is OptionLorlevikSetting) {
                    for (line in listOf(setting.hint, setting.details)) {
                        if (line.isNotBlank()) {
                            Text(line, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }
    }
}
