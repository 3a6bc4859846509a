package widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dradenia.android.library.weather.api.domain.model.Event
import dates.DayFormat
import weltatra.android.locus.R

/**
 * Top bar of the weather screen: its title, under it the day of the shown [event] once the
 * forecast is loaded, and a back arrow that runs [onBack].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(event: Event?, onBack: () -> Unit) {
    TopAppBar(
        title = {
            Column {
                Text(stringResource(R.string.weather))
                if (event != null) {
                    Text(DayFormat.format(event.calendar), style = MaterialTheme.typography.bodySmall)
                }
            }
        },
        navigationIcon = {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
            }
        },
    )
}
