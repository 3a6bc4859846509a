package app.dashboard

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui6.ImageContent
import com.dradenia.locus.features.tasksQueue.tasks.Task
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction

/**
 * The badge of a running or waiting [task] (NotificationViewModel.buildNotificationState): a thin
 * ring filled to the task's progress, or a spinning one while no progress is known yet.
 */
@Composable
fun TaskFrame(task: Task) {
    val percent = (task as? TaskAction)?.progress ?: 0
    if (percent > 0) {
        // progress is kept in percent and read each time the ring is drawn
        val progress = remember(task) { { ((task as? TaskAction)?.progress ?: 0) / 100f } }
        CircularProgressIndicator(
            progress = progress,
            modifier = Modifier.fillMaxSize(),
            strokeWidth = 2.dp,
            gapSize = 0.dp,
        )
    } else {
        CircularProgressIndicator(
            modifier = Modifier.fillMaxSize(),
            strokeWidth = 2.dp,
        )
    }
}

/**
 * [ImageContent] whose badge is drawn by [content]; the key is that of the task badge's
 * composable lambda.
 */
fun ImageContent(content: @Composable () -> Unit): ImageContent =
    ImageContent(composableLambdaInstance(1273471088, true, content) as ComposableLambda)
