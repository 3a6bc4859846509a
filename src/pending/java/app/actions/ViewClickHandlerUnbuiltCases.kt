package app.actions

import app.purchase.ui.PurchaseEventHandler
import com.dradenia.android.library.store.billing.domain.model.purchase.ActiveSubscriptionParams
import com.dradenia.android.library.store.domain.model.product.ProductDetail

/**
 * Cases 16 and 17 of ViewClickHandler (PurchaseEventHandler's product clicks): no site of the
 * program builds them, and PurchaseEventHandler stays out of the build. Out of the build.
 */
internal class ViewClickHandlerUnbuiltCases(
	private val target: Any,
	private val argument: Any?,
	private val kind: Int
) {
	fun onClick() {
		when (kind) {
			16 -> {
				val listener = target as PurchaseEventHandler
				val params = argument as ActiveSubscriptionParams

				listener.invoke(params.productId)
			}

			17 -> {
				val listener = target as PurchaseEventHandler
				val prod = argument as ProductDetail

				listener.invoke(prod)
			}

		}
	}
}
