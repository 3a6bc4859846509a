package config

import app.remoteconfig.RemoteConfigValue

/**
 * Web pages whose addresses come from the remote config. Each is blank until the remote config
 * provides it, and a screen hides the button of a blank one.
 */
object UrlConfig {

    /** A web address read from the remote config under [key]; blank when none is set. */
    class RemoteUrl(key: String) : RemoteConfigValue(key, "") {

        /** The address, or "" when the remote config has none. */
        fun get(): String = getString()
    }

    /** Page that compares the premium tiers feature by feature. */
    @JvmField
    val comparisonUrl = RemoteUrl("premium_comparison_url")

    /** Questions and answers about the premium subscriptions. */
    @JvmField
    val faqUrl = RemoteUrl("premium_faq_url")
}
