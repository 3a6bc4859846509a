package app.data

/**
 * The version ids recorded for a downloaded store item, the newest record first, as the
 * downloads instance of app.storeitems.StoreItemsHelper returns them (getItemVersions).
 */
typealias MsgDownloadInfo2 = LongArray
