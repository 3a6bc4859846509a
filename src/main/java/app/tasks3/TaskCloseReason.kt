package app.tasks3

/**
 * Why a task is closed and taken out of the [TaskQueue]: the user swiped it away in the tasks
 * list, or the app closed it itself (nothing for the user to trace).
 */
enum class TaskCloseReason {
    /** Swiped away by the user in the tasks-queue dialog. */
    SWIPE,

    /** Closed by the app itself, for example an inactive or cancelled sync task. */
    UNTRACEABLE
}
