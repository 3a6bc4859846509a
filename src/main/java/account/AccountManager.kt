package account

import app.auth4.AuthManager
import app.auth4.LocusWorldUser
import com.dradenia.android.library.store.domain.model.profile.UserProfileStore

/**
 * The signed-in Locus account as the store and billing code need it, read from AuthManager's
 * stored user.
 */
object AccountManager {

    /**
     * The account of the signed-in user: [accountId] is the account service's user id (uidAs),
     * null when nobody is signed in or the id is not known yet.
     */
    class Account(
        @JvmField val user: LocusWorldUser?,
        @JvmField val accountId: String?
    )

    /**
     * The current account. With [required] set, a missing sign-in is an error; otherwise an
     * account without id is returned.
     */
    @JvmStatic
    fun getAccount(required: Boolean): Account {
        val user = AuthManager.getUser()
        val accountId = user?.uidAs?.takeIf { it.isNotBlank() }
        if (required && accountId == null) {
            throw IllegalStateException("No signed-in account")
        }
        return Account(user, accountId)
    }

    /**
     * The store profile of the signed-in user (LoCoins, owned items, subscriptions), null when
     * nobody is signed in or the profile was not loaded yet.
     */
    @JvmStatic
    fun getStoreProfile(): UserProfileStore? {
        return AuthManager.getUser()?.store
    }
}
