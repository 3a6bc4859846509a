package pending

/**
 * A pending menu action: the task a popup item runs when chosen (app.events2.ActionTask and other
 * Runnables that ActionDispatcher kind 23 is handed).
 */
typealias PendingAction = Runnable
