package action

import kotlinx.coroutines.Job

/**
 * A running action: its [owner] holds the coroutine job that runs it. When a new task takes over,
 * the previous task's job is cancelled (SheetOffsetCoroutine case 2).
 */
class ActionTask(@JvmField val owner: ActionTaskOwner)

/** The scope that runs an [ActionTask]: the [job] to cancel when the task is replaced. */
class ActionTaskOwner(@JvmField val job: Job)
