package app.notifications

/**
 * The notifications store under the name the tasks screen's view model takes: [ItemViewHolder]
 * holds the store (`source`, whose `dao` TasksViewModel queries), as app.dashboard's
 * NotificationViewModel takes it.
 */
typealias TaskRepository = ItemViewHolder
