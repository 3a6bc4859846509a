/*
 * Immutable public profile value: an id, a name and a picture URI.
 */
package app.user.model

import java.util.UUID

data class AsProfilePublic(
    val id: UUID,
    val name: String,
    val profilePictureUri: String
)
