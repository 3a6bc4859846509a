package services

import app.coordinate.SwitchProvider

/**
 * Clients of the account service, created once on first use and then shared.
 */
object AccountServices {

    /**
     * The Retrofit client of the account service (an app.account.AccountApi): SwitchProvider kind
     * 22 builds it from the configured service URI the first time the value is read.
     */
    @JvmStatic
    val accountApi: Lazy<Any?> = lazy(SwitchProvider(22) as () -> Any?)
}
