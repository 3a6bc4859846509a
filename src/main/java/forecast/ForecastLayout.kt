package forecast

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dradenia.android.library.weather.api.domain.model.Event

/**
 * Body of the weather screen: the forecast of [event]'s day, drawn by [dayContent] over the whole
 * space left by the screen's bars ([modifier] carries their padding).
 */
@Composable
fun ForecastLayout(
    event: Event,
    modifier: Modifier = Modifier,
    dayContent: @Composable (day: Event) -> Unit,
) {
    Box(modifier.fillMaxSize()) {
        dayContent(event)
    }
}
