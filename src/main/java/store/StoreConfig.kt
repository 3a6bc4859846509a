package store

/**
 * Store configuration of the application: the package name under which the app's purchases are
 * listed in the stores. LocusUtils.getConfig() gives it; the purchase repository is built only when
 * the application's configuration is one.
 *
 * @param packageName the application's package name
 */
class StoreConfig(val packageName: String)
