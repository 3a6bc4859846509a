package app.accountstore

import accounts.AccountEntry
import app.account2.Account2
import app.account2.AccountType
import app.locus.background.PaidStorage

/**
 * The Google account that Drive requests use: its type is the provider last used for Drive
 * (KEY_S_LAST_GOOGLE_DRIVE_ACCOUNT_PROVIDER), its token the access token of the account's
 * Google login, kept under that login's settings key.
 */
object Account2Store {

    private const val KEY_PROVIDER = "KEY_S_LAST_GOOGLE_DRIVE_ACCOUNT_PROVIDER"

    /** Builds the account from the stored provider and access token. */
    @JvmStatic
    fun create(): Account2 {
        val provider = PaidStorage.prim.getValue("", KEY_PROVIDER) as String
        val type = AccountType.values().firstOrNull { it.name == provider } ?: AccountType.GOOGLE_EXTERNAL
        // One account stands for each provider (findByProvider), so the provider names it.
        val account = Account2(type, type.name)
        account.token = PaidStorage.prim.getPref("", AccountEntry.getTokenKey(0)) as String
        return account
    }

    /** Stores the account: its provider as the one last used for Drive, and its token. */
    @JvmStatic
    fun save(account: Account2) {
        PaidStorage.prim.putPref(account.type.name, KEY_PROVIDER)
        PaidStorage.prim.putPref(account.token ?: "", AccountEntry.getTokenKey(0))
    }
}
