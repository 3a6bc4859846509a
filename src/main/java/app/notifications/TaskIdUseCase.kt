package app.notifications

/**
 * The notification list's use case on one notification, by its id, under the name the tasks
 * screen's view model takes: [NotificationUpdater] cancels the stored notification (it leaves the
 * list). Its sibling [StateRefresher] serves the list-wide use cases ([TaskUseCase]), so the
 * view model's one id use case of its own type is this one.
 */
typealias TaskIdUseCase = NotificationUpdater
