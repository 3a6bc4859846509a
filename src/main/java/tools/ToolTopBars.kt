package tools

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
 * Top bars of the geocaching tool screens (their layouts' cv_topbar): the tool's name and a close
 * button that leaves the screen without a result, as the screen's cancel button does.
 */
object ToolTopBars {

    /** Top bar of the middle point screen (MiddlePointActivity). */
    @JvmField
    val middlePoint: @Composable () -> Unit = { ToolTopBar(R.string.middle_point) }

    /** Top bar of the draw circle screen (DrawCircleActivity). */
    @JvmField
    val drawCircle: @Composable () -> Unit = { ToolTopBar(R.string.draw_circle) }
}

@Composable
private fun ToolTopBar(titleRes: Int) {
    val context = LocalContext.current
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = { (context as? Activity)?.finish() }) {
            Icon(painterResource(R.drawable.ic_close), contentDescription = null)
        }
        Text(
            text = stringResource(titleRes),
            style = MaterialTheme.typography.titleLarge,
            modifier = Modifier.padding(start = 8.dp)
        )
    }
}
