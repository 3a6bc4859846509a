/*
 * Groups token and device identity strings as one immutable value.
 */
package app.user.model

data class AsFcmParams(
    val firebaseTokenId: String,
    val deviceId: String,
    val deviceName: String,
    val product: String,
    val fcmToken: String
)
