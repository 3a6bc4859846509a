package app.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Perform the suspend [block] inside a new coroutine scope and return its result.
 */
suspend fun <T> runSuspendAction(block: suspend () -> T): T = coroutineScope { block() }

/**
 * Launch the suspend [block] in this scope, its result is ignored.
 */
fun <T> CoroutineScope.launchSuspendAction(block: suspend () -> T): Job = launch { block() }
