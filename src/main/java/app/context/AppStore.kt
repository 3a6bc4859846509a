package app.context

/**
 * Which app stores the device has, for store links (IntentHelper.openInStore). A store counts as
 * available when its app is installed and enabled; the answer is looked up once per process.
 */
object AppStore {

    /** The package of the Google Play store app. */
    private const val GOOGLE_PLAY_PACKAGE = "com.android.vending"

    /** The package of the Amazon app store. */
    private const val AMAZON_PACKAGE = "com.amazon.venezia"

    /** Google Play is installed and enabled. */
    @JvmField
    val googlePlayAvailable: Lazy<Boolean> = lazy { isStoreAvailable(GOOGLE_PLAY_PACKAGE) }

    /** The Amazon app store is installed and enabled. */
    @JvmField
    val amazonAvailable: Lazy<Boolean> = lazy { isStoreAvailable(AMAZON_PACKAGE) }

    private fun isStoreAvailable(packageName: String): Boolean =
        IntentHelper.isPackageEnabled(AppContextHolder.app, packageName)
}
