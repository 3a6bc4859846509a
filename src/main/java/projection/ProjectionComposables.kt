package projection

import android.app.Activity
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import weltatra.android.locus.R

/**
 * The projection screen's Compose parts (its layout's cv_topbar).
 */
object ProjectionComposables {

    /**
     * Top bar of the projection screen (GetProjectionActivity): its name and a close button that
     * leaves the screen without a result, as the screen's cancel button (ProjectionLambda 1) does.
     */
    @JvmField
    val topBar: @Composable () -> Unit = { ProjectionTopBar() }
}

@Composable
private fun ProjectionTopBar() {
    val context = LocalContext.current
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = {
            (context as? Activity)?.let {
                it.setResult(Activity.RESULT_CANCELED)
                it.finish()
            }
        }) {
            Icon(painterResource(R.drawable.ic_close), contentDescription = null)
        }
        Text(
            text = stringResource(R.string.projection),
            style = MaterialTheme.typography.titleLarge,
            modifier = Modifier.padding(start = 8.dp)
        )
    }
}
