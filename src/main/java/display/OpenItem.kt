package display

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.backup4.BackupHelper
import app.dialog.BaseDrawerActivity
import com.dradenia.kmp.logger.logI
import com.dradenia.kmp.logger.logW
import com.dradenia.locus.features.backup.BackupFile
import source.OpenSource

/**
 * Opens [item] found by a screen of [source] in its own flow, once this composition is applied:
 * a backup file starts its restore ([BackupHelper.startRestore2]) in the activity that shows the
 * screen. Nothing happens for a null item.
 */
@Composable
fun openItem(source: OpenSource, item: BackupFile?) {
    val context = LocalContext.current
    LaunchedEffect(item) {
        if (item == null) {
            return@LaunchedEffect
        }
        val activity = findDrawerActivity(context)
        if (activity == null) {
            logW("openItem($source), no activity to open the backup in")
            return@LaunchedEffect
        }
        logI("openItem($source), restoring backup")
        BackupHelper.startRestore2(activity, item)
    }
}

/** The [BaseDrawerActivity] behind [context], unwrapping context wrappers. */
private fun findDrawerActivity(context: Context): BaseDrawerActivity? {
    var current: Context? = context
    while (current != null) {
        if (current is BaseDrawerActivity) {
            return current
        }
        current = (current as? ContextWrapper)?.baseContext
    }
    return null
}
