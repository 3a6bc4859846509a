package purchase

import com.dradenia.android.library.store.domain.model.profile.AvailableItem
import com.dradenia.android.library.store.domain.model.profile.UserProfileStore

/** Purchases of the signed-in user's store profile. */
object PurchaseUtils {

	/** The item [itemId] among the items the user's store profile holds, or null when it holds none. */
	@JvmStatic
	fun findPurchase(store: UserProfileStore, itemId: Long): AvailableItem? {
		return store.availableItems.firstOrNull { it.itemId == itemId }
	}
}
