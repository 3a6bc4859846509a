package app.lists

/**
 * The list click callbacks under the name that the nearest points list builds them by
 * (`ListActionHandler(builder, 24)`, handlers.ActionHandler case 15): the project's
 * [app.callbacks3.DispatchingFunction], whose case 24 opens the clicked point with the data
 * store's default action over the list builder's activity.
 */
typealias ListActionHandler = app.callbacks3.DispatchingFunction
