package purchase

import app.dispatch9.findAvailableItem
import com.dradenia.android.library.store.domain.model.profile.AvailableItem
import com.dradenia.android.library.store.domain.model.profile.UserProfileStore

/** Purchases of the signed-in user's store profile. */
object PurchaseUtils {

	/** The item [itemId] among the items the user's store profile holds and that is available now, or null. */
	@JvmStatic
	fun findPurchase(store: UserProfileStore, itemId: Long): AvailableItem? {
		return findAvailableItem(store, itemId)
	}
}
