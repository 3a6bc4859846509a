package screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dialog.BaseDrawerActivity
import app.geotagged.GeotaggedMediaModule

/**
 * Screen frame of the geotagged-media module: the module's name as the title and the given
 * content below it.
 *
 * @param activity the activity that shows the screen
 * @param module the module the screen belongs to
 * @param content the screen's body
 */
@Composable
fun ModuleScreen(
    activity: BaseDrawerActivity,
    module: GeotaggedMediaModule,
    content: @Composable () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Text(
            text = module.getName().toString(),
            style = MaterialTheme.typography.titleLarge,
            modifier = Modifier.padding(bottom = 8.dp)
        )
        content()
    }
}
