package widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.dialog.BaseDrawerActivity
import app.geotagged.GeotaggedMediaModule
import weltatra.android.locus.R

/**
 * Body of the geotagged-media module's screen: while the storage account is not signed in, a
 * login button that starts the module's sign-in from the showing activity.
 */
@Composable
fun ModuleScreenContent(module: GeotaggedMediaModule) {
    val activity = LocalContext.current as? BaseDrawerActivity
    Column {
        if (!module.isMultiSelect && activity != null) {
            Button(onClick = { module.login(activity) }) {
                Text(stringResource(R.string.login))
            }
        }
    }
}
