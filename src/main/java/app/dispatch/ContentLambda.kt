package app.dispatch

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambda
import app.notification.NotificationsFragment
import app.notification.NotificationsList

/**
 * A screen body given to a scaffold as a composable block of the scaffold's padding (its
 * ScreenScaffold invokes it with the padding, the composer and the changed flags). Kind 2, the one
 * site (NotificationsFragment.setupContent, `ContentLambda(2, this, tasksState)`), is the tasks
 * and notifications list of the fragment's view model.
 */
@Suppress("FunctionName", "UNCHECKED_CAST")
fun ContentLambda(kind: Int, fragment: NotificationsFragment, tasksState: State<*>): Any {
    require(kind == 2) { "ContentLambda: kind $kind has no site" }
    val body: @Composable (PaddingValues) -> Unit = { padding ->
        NotificationsList(fragment, tasksState.value as List<Any>, padding)
    }
    // the scaffold's ComposableLambda calls its block as a Function3 (padding, composer, changed)
    return { padding: PaddingValues, composer: Composer, changed: Int ->
        (body as ComposableLambda).invoke(padding, composer, changed)
    }
}
