package accounts

import authproviders.GoogleExternalAuth
import oauth.OAuthManager

/**
 * The Google account of the account store (LiveTrackingStore.getAccount() holds one, and
 * findByProvider hands it out for GOOGLE_EXTERNAL): its OAuth login, whose tokens the Drive
 * storage sends and refreshes.
 */
class AccountEntry {

    /** The account's OAuth login (sign-in through the external browser). */
    @JvmField
    val auth: OAuthManager = GoogleExternalAuth()

    companion object {

        /**
         * The settings key of the account's token: 0 the access token, any other the refresh
         * token (SettingsKeys lists both among the secret keys).
         */
        @JvmStatic
        fun getTokenKey(which: Int): String {
            val auth = GoogleExternalAuth()
            return if (which == 0) auth.getAccessTokenKey() else auth.getRefreshTokenKey()
        }
    }
}
