package app.store.ui2

import app.poi3.PoiFlag
import app.store.ui.StoreDetailState
import com.dradenia.locus.api.v2.server.data.IntPair
import com.dradenia.locus.api.v2.server.data.ItemPrice
import json.JsonObject
import jsonutils.JsonUtils

// Members the item detail screen reads under other names than the classes declare them.

/**
 * The kind of a store item's flag: [IntPair.first] is the [PoiFlag] stored as ordinal + 1, as
 * StoreDataItem.itemFlagsFromJSON writes it (app.dispatch3.FilterStore).
 */
val IntPair.type: PoiFlag
    get() = PoiFlag.values()[first - 1]

/** The item comes free with a subscription (the store's "gpSubscriptionBenefit"). */
val ItemPrice.includedInSubscription: Boolean
    get() = gpSubscriptionBenefit

/** Content of the store view [viewId] (its session id): [StoreViewModel.getContent]. */
fun StoreViewModel.findState(viewId: String): StoreDetailState? = getContent(viewId)

/** The store screen shown now, the last one opened: [StoreViewModel.getLatestContent]. */
fun StoreViewModel.currentState(): StoreDetailState? = getLatestContent()

/** The item detail a store screen holds ([StoreDetailState.itemDetail]). */
val StoreDetailState.item: com.dradenia.locus.api.v2.server.data.StoreDataItemDetail?
    get() = itemDetail

/** The JSON object stored under [key] in [obj], or null when there is none or it is no object. */
fun JsonUtils.getObject(obj: JsonObject, key: String): JsonObject? = obj[key] as? JsonObject

/** The number stored under [key] in [obj] as an int, or [default] when there is no number. */
fun JsonUtils.getInt(obj: JsonObject, key: String, default: Int): Int =
    (obj[key] as? Number)?.toInt() ?: default
