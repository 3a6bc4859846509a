package app.mapdownload3

import app.dispatch8.MapDownloader
import app.dispatch8.PurchaseMapDownloader
import com.dradenia.locus.api.v2.server.data.ItemPrice

/*
 * The store terms under which the download screen reads a map's web provider: a map bought as
 * one purchase tile item, or a map of a product group (its subscription store items), and the
 * daily tile limit of a free map; and the price of one store item.
 */

/** The map is sold as one store item (its purchase tile item). */
internal fun PurchaseMapDownloader.isPurchasable(): Boolean = hasPurchaseTileItem()

/** Store id of the map's purchase tile item; 0 when it has none. */
internal val PurchaseMapDownloader.productId: Long
    get() = purchaseTileItemId

/** The map belongs to a product group: one or more subscription store items unlock it. */
internal fun MapDownloader.isProductGroup(): Boolean = hasSubsStoreItemIds()

/** Store ids of the map's subscription items, in the order they were added; empty when none. */
internal val MapDownloader.productIds: LongArray
    get() = subsStoreItemIds ?: LongArray(0)

/** Tiles of this map that may be downloaded per day (maxItems, "X tiles per day"). */
internal val MapDownloader.dailyLimit: Int
    get() = maxItems

/** Price of one item in LoCoins ([ItemPrice.loCoins]). */
internal val ItemPrice.value: Float
    get() = loCoins
