package app.billing.google

import com.dradenia.android.library.store.domain.model.product.ProductDefinition
import com.dradenia.android.library.store.domain.model.product.ProductDetail

/**
 * State of one product-details request: the definitions asked for, the details loaded so far, and
 * which of the two queries (in-app first, then subscriptions) are still to be made. A new object
 * starts the sequence from the beginning.
 */
class ProductsState(val definitions: List<ProductDefinition>) {
    var inApp = true
    var subs = true
    val loaded = ArrayList<ProductDetail>()
}
