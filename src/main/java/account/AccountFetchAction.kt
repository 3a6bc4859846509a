/*
 * Fetches account data from AccountApi with an identity token and wraps it in a BackupSuccess,
 * with the Kind set at construction choosing the request. Registration exchanges the token for the
 * network user and maps it to User. Login requests the profile and maps it to UserDetails. The
 * action is a suspending function object, so callers run it by invoking it from a coroutine.
 */
package account

import android.net.Uri
import app.account.AccountApi
import app.dialog.StringTools.concat
import app.resource.BackupSuccess
import app.user.model.AsUser as User
import app.user.model.AsUserDetails as UserDetails
import com.dradenia.android.library.accountService.data.network.model.AsProfile
import com.dradenia.android.library.accountService.data.network.model.AsUserIdToken
import com.dradenia.android.library.accountService.data.network.model.AsUserNetwork

internal data class AccountDependencies(
    val api: AccountApi,
)

internal class AccountFetchAction(
    private val kind: Kind,
    private val deps: AccountDependencies,
    private val idToken: String,
) : suspend () -> app.resource.BackupResult {

    enum class Kind { Registration, Login }

    /**
     * No request is made until invoke is called, and each call repeats it; nothing here catches
     * API exceptions, so they reach the caller.
     */
    override suspend operator fun invoke(): BackupSuccess {
        return when (kind) {
            Kind.Registration -> {
                // The raw token is set on an AsUserIdToken model through setIdToken, and that
                // model is passed to the authenticate call.
                val idTokenModel = AsUserIdToken().apply { setIdToken(this@AccountFetchAction.idToken) }
                val user: AsUserNetwork = deps.api.authenticateFirebase(idTokenModel)
                // Each missing consent or creation date becomes 0L, so a user with no createdAt
                // gets createdAt = 0L rather than null.
                BackupSuccess(
                    User(
                        userUid = user.userUid,
                        email = user.email,
                        gdprLocusMapConfirmedAt = user.gdprLocusMapConfirmedAt?.time ?: 0L,
                        gdprLocusGISConfirmedAt = user.gdprLocusGISConfirmedAt?.time ?: 0L,
                        createdAt = user.createdAt?.time ?: 0L,
                    ),
                )
            }

            Kind.Login -> {
                // Login sends the token with a Bearer prefix built by concat; a null
                // profilePictureUrl is parsed from an empty string, so photoUrl is never passed
                // null.
                val profile: AsProfile = deps.api.getProfile(concat("Bearer ", idToken))
                BackupSuccess(
                    UserDetails(
                        name = profile.name,
                        photoUrl = Uri.parse(profile.profilePictureUrl ?: ""),
                        countryCode = profile.countryCode,
                        preferredLangCode = profile.preferredLanguageCode,
                        yearOfBirth = profile.yearOfBirth,
                        gender = profile.gender,
                    ),
                )
            }
        }
    }
}
