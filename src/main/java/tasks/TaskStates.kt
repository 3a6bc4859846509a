package tasks

import app.error.ErrorInfo
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess

// States of a task a screen runs, as its UiStateHolder carries them.

/** Nothing started yet. */
typealias TaskIdle = IdleState

/** Running, with its progress. */
typealias TaskRunning = ResourceLoading

/** Done; [result] holds what it produced. */
typealias TaskSuccess = ResourceSuccess

/** Failed; [notification] tells the user why. */
typealias TaskFailed = ResourceError

/** What the finished task produced. */
val ResourceSuccess.result: Any?
    get() = item

/** The error to show for the failed task. */
val ResourceError.notification: ErrorInfo
    get() = error
