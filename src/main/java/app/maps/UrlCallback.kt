package app.maps

/**
 * The link that AppHelpers.launchCustomTab opens the regular way (a VIEW intent) when no browser
 * on the device supports custom tabs.
 */
class UrlCallback(@JvmField val url: String)
