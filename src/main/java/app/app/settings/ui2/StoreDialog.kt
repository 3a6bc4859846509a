package app.app.settings.ui2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.locus.util.AppHelpers
import com.dradenia.android.library.logger.Logger
import weltatra.android.locus.R

/**
 * Dropdown menu item that shares the resource at [url] with other apps; [title] is the shown
 * name of the shared content.
 */
@Composable
fun ColumnScope.StoreDialog(title: String, url: Uri) {
    val context = LocalContext.current
    DropdownMenuItem(
        text = { Text(stringResource(R.string.share)) },
        leadingIcon = { Icon(painterResource(R.drawable.ic_share), contentDescription = null) },
        onClick = {
            val intent = AppHelpers.createProvideFileIntent(url, Intent.ACTION_SEND, title, null)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger.logError(e, "StoreDialog($title, $url)")
            }
        }
    )
}
