package app.store

import app.coroutine.AppUtils
import com.dradenia.locus.api.v2.server.data.StoreDataItem

/**
 * The item's name as the store shows it, underscores as spaces: [AppUtils.getCleanName]. The
 * update screen lists and names items with it.
 */
fun StoreDataItem.getCleanName(): String = AppUtils.getCleanName(this)
