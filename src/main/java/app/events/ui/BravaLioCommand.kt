package app.events.ui

/**
 * The result of an activity or dialog started with a request code (e.g. the point editor that the
 * point menu starts with 15010), under the name the point detail's view model subscribes to it by.
 * It is the event that BaseActivity.onActivityResult posts for every result (and LocusPointLoader
 * for an add-on's full point), app.event.OnTaskResult.
 */
typealias BravaLioCommand = app.event.OnTaskResult
