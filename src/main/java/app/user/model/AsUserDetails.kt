/*
 * Profile details in which only the name and the photo URI are required.
 */
package app.user.model

import android.net.Uri

data class AsUserDetails(
    val name: String,
    val photoUrl: Uri,
    val countryCode: String?,
    val preferredLangCode: String?,
    val yearOfBirth: Int?,
    val gender: String?
)
