package app.firebase

/**
 * Firebase installation id.
 *
 * @param fid Firebase installation ID
 * @param authToken authentication token
 */
data class FirebaseInstallationId(
    val fid: String?,
    val authToken: String?
)
