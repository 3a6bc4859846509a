package ntrip.ui

/**
 * The notification rows' mapping flow under the name TasksViewModel imports: [CasterListFlow]
 * (kind 4 maps the visible rows of the "notification" table to the app's notifications, as
 * app.dashboard.NotificationViewModel uses it).
 */
typealias MappedFlow = CasterListFlow
