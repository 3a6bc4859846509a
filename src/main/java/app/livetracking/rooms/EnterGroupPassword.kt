/*
 * A ResultState variant that carries only an access key string.
 */
package app.livetracking.rooms

data class EnterGroupPassword(val accessKey: String) : ResultState()
