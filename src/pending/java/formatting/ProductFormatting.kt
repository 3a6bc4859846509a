package formatting

import com.dradenia.android.library.store.domain.model.product.ProductDetail
import zc.AppHelpers

/** The price of this product as shown to the user (see [AppHelpers.getPriceDisplayText]). */
fun ProductDetail.getPriceDisplayText(): String = AppHelpers.getPriceDisplayText(this)

/** [time] (epoch milliseconds) as a date and time shown to the user (see [AppHelpers.formatTimestamp]). */
fun formatTimestamp(time: Long): CharSequence = AppHelpers.formatTimestamp(time)
