package app.notifications

/**
 * The notification list's use cases under the name the tasks screen's view model takes (twice):
 * [StateRefresher] on the notifications store, kind 1 cancels every notification and kind 2 marks
 * every unread one as read (kind 0 marks one read by its id).
 */
typealias TaskUseCase = StateRefresher
