/*
 * User account record holding an email and three timestamps stored as Long values.
 */
package app.user.model

data class AsUser(
    val userUid: String,
    val email: String,
    val gdprLocusMapConfirmedAt: Long,
    val gdprLocusGISConfirmedAt: Long,
    val createdAt: Long
)
