package app.dataexport

import android.app.Activity
import android.view.ViewGroup
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.dialog.BaseDrawerActivity
import app.share2.ShareAndDismissAction
import app.share2.ShareContentFile
import weltatra.android.locus.R
import zc.AppHelpers

/**
 * Scope of content that [runIfActivityAlive] shows over an activity. [dismiss] removes the
 * content and then runs the close handler that was handed in with it.
 */
class ActivityContentScope(val dismiss: () -> Unit) {

    /**
     * The export result: what was written and where, with actions to share or open the file.
     */
    @Composable
    fun ShareContentFile.Content(activity: BaseDrawerActivity) {
        ShareResultDialog(this, activity, dismiss)
    }
}

/**
 * Shows [content] over [activity] while it is neither finishing nor destroyed. [onClose] runs
 * once the content has been dismissed.
 */
fun AppHelpers.Companion.runIfActivityAlive(
    activity: Activity,
    onClose: () -> Unit,
    content: @Composable ActivityContentScope.() -> Unit
) {
    if (activity.isFinishing || activity.isDestroyed) {
        return
    }
    activity.runOnUiThread {
        if (activity.isFinishing || activity.isDestroyed) {
            return@runOnUiThread
        }
        val view = ComposeView(activity)
        var dismissed = false
        val scope = ActivityContentScope {
            // The content is removed only once, so a second dismiss does not run onClose again.
            if (!dismissed) {
                dismissed = true
                (view.parent as? ViewGroup)?.removeView(view)
                onClose()
            }
        }
        view.setContent { scope.content() }
        // addContentView also sets the activity as the view tree's lifecycle and state owner.
        activity.addContentView(view, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}

/**
 * Dialog shown after an export: the export icon and title, the file name and the counts of
 * exported points and tracks. With a file, it can be shared (ShareAndDismissAction kind 0) or
 * opened (kind 1); both close the dialog afterwards.
 */
@Composable
fun ShareResultDialog(content: ShareContentFile, activity: BaseDrawerActivity, onDismiss: () -> Unit) {
    val file = content.file
    AlertDialog(
            onDismissRequest = onDismiss,
            icon = { Icon(painterResource(R.drawable.ic_export), null) },
            title = { Text(stringResource(R.string.export)) },
            text = { Text(shareResultText(content)) },
            confirmButton = {
                if (file != null) {
                    TextButton(onClick = { ShareAndDismissAction(activity, content, onDismiss, 0).invoke() }) {
                        Text(stringResource(R.string.share))
                    }
                } else {
                    TextButton(onClick = onDismiss) {
                        Text(stringResource(R.string.close))
                    }
                }
            },
            dismissButton = if (file == null) null else {
                {
                    TextButton(onClick = { ShareAndDismissAction(activity, content, onDismiss, 1).invoke() }) {
                        Text(stringResource(R.string.open))
                    }
                }
            }
    )
}

/**
 * The result text, as TaggedDispatcher kind 10 builds it: "export finished" (with the file name
 * when there is a file), then one bullet line for points and one for tracks, each only for a
 * positive count, points first.
 */
@Composable
private fun shareResultText(content: ShareContentFile): String {
    val file = content.file
    val sb = StringBuilder()
    if (file == null) {
        sb.append(stringResource(R.string.export_finished))
    } else {
        sb.append(stringResource(R.string.export_x_finished, file.name))
    }
    if (content.countPoints > 0) {
        sb.append("\n\n").append("  • ")
                .append(stringResource(R.string.exported_x_points, content.countPoints.toString()))
    }
    if (content.countTracks > 0) {
        sb.append("\n\n").append("  • ")
                .append(stringResource(R.string.exported_x_tracks, content.countTracks.toString()))
    }
    return sb.toString()
}
