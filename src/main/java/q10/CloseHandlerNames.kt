package q10

/**
 * The handler that runs once content shown over an activity is dismissed
 * (`AppHelpers.runIfActivityAlive(activity, handler, content)`).
 */
typealias h_2 = () -> Any?
