/*
 * Pairs a user device id with its online status flag.
 */
package app.events2

data class OnLiveChatUserStatusChanged(
    val userDeviceId: String,
    val online: Boolean
)
