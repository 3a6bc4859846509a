package app.settings

import app.context.AppStore

/**
 * Device flags that choose between the store items of a premium map source
 * (TileSourceCatalog: a source may be sold as one item on devices with Google Play and as
 * another elsewhere).
 */
object PremiumFlag {

    /**
     * Google Play is installed and enabled on this device ([AppStore.googlePlayAvailable]); read
     * once, when the flag is first used (after the application has started).
     */
    @JvmField
    val isPlayDevice: Boolean = AppStore.googlePlayAvailable.value
}
