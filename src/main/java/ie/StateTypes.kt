package ie

/**
 * A state that reads from a Compose state and routes writes through a setter (the preference and flow
 * states of zc.AppHelpers), under the name its callers use: the project's CallbackMutableState.
 */
typealias l_2 = app.ui.content.CallbackMutableState
