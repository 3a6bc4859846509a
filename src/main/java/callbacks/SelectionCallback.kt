package callbacks

/**
 * The callback that an icon picker hands the chosen icon to. The pickers pass merged function
 * objects here (app.searchpager.SwitchLambda), so it is Kotlin's one-argument function type.
 */
typealias SelectionCallback = (Any?) -> Any?
