package app.navigation2

/**
 * The navigation screen's ready state: its Kotlin users name the first commit's [Ready] ReadyState.
 */
typealias ReadyState = Ready
