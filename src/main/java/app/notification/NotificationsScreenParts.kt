package app.notification

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.dashboard.TaskFrame
import com.dradenia.locus.features.tasksQueue.tasks.Task
import items.MessageItem
import kotlinx.coroutines.launch
import notifications.AppNotification
import notifications.NotificationState
import weltatra.android.locus.R

/*
 * The tasks screen's parts (NotificationsFragment): the list of the view model's entries (the
 * queue's tasks, then the notifications), its floating button and its bottom bar. From its
 * callers: TasksViewModel holds three use cases on the notifications, one to cancel a notification
 * by its id (NotificationUpdater), one to cancel them all (StateRefresher kind 1) and one to mark
 * them all read (StateRefresher kind 2); each has its control here: the row's close button, the
 * bottom bar's "clear" (shown only when more than one entry is listed and a notification can be
 * cleared) and the floating button (shown while a notification is unread).
 */

/**
 * The scaffold's floating button (kind 0) and bottom bar (kind 2) of [fragment], as composable
 * blocks of the composer and the changed flags (ComposableLambdaFactory wraps them).
 */
@Suppress("FunctionName")
fun NotificationsLambda(fragment: NotificationsFragment, kind: Int): Any {
    val body: @Composable () -> Unit = when (kind) {
        0 -> { { MarkAllReadButton(fragment) } }
        2 -> { { ClearAllBar(fragment) } }
        else -> throw IllegalArgumentException("NotificationsLambda: kind $kind has no site")
    }
    return body
}

/** Marks every notification read; drawn only while one is unread. */
@Composable
private fun MarkAllReadButton(fragment: NotificationsFragment) {
    val viewModel = fragment.createViewModel()
    val entries = viewModel.tasksState.collectAsState().value
    if (entries.any { it is AppNotification && it.state == NotificationState.UNREAD }) {
        FloatingActionButton(onClick = {
            viewModel.viewModelScope.launch { viewModel.otherTaskUseCase.runSuspend(null) }
        }) {
            Icon(painterResource(R.drawable.ic_check), stringResource(R.string.ok))
        }
    }
}

/** Cancels every notification (the queue's tasks stay). */
@Composable
private fun ClearAllBar(fragment: NotificationsFragment) {
    val viewModel = fragment.createViewModel()
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.End,
    ) {
        TextButton(onClick = {
            viewModel.viewModelScope.launch { viewModel.taskUseCase.runSuspend(null) }
        }) {
            Text(stringResource(R.string.clear))
        }
    }
}

/**
 * The screen's list inside the scaffold's [padding]: a task as its title and info with its
 * progress badge, a notification as its message row with a button that cancels it (it leaves the
 * list). An empty list says there is nothing to display.
 */
@Composable
fun NotificationsList(fragment: NotificationsFragment, entries: List<Any>, padding: PaddingValues) {
    val viewModel = fragment.createViewModel()
    if (entries.isEmpty()) {
        Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            Text(stringResource(R.string.nothing_to_display))
        }
        return
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = padding) {
        items(entries) { entry ->
            when (entry) {
                is Task -> ListItem(
                    headlineContent = { Text(entry.title) },
                    supportingContent = if (entry.info.isEmpty()) null else { { Text(entry.info) } },
                    leadingContent = { Box(Modifier.size(24.dp)) { TaskFrame(entry) } },
                )
                is AppNotification -> Row(verticalAlignment = Alignment.CenterVertically) {
                    MessageItem(entry, Modifier.weight(1f))
                    IconButton(onClick = {
                        viewModel.viewModelScope.launch { viewModel.taskIdUseCase.runSuspend(entry.id) }
                    }) {
                        Icon(painterResource(R.drawable.ic_close), stringResource(R.string.clear))
                    }
                }
            }
        }
    }
}
