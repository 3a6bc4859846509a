package formatting

import com.dradenia.android.library.store.domain.model.product.ProductDetail
import zc.AppHelpers
import app.context.FormatUtils

/** The price of this product as shown to the user (see [AppHelpers.getPriceDisplayText]). */
fun ProductDetail.getPriceDisplayText(): String = AppHelpers.getPriceDisplayText(this)

/** [time] (epoch milliseconds) as a date and time shown to the user (see [AppHelpers.formatTimestamp]). */
// from its callers (PremiumScreen's expiry time): AppHelpers.formatTimestamp stays unbuilt (its switch
// between two formats reads a flag found nowhere); its second branch is FormatUtils'
// formatDateTimeSpanned(30, time, null, false), the date and time with every default, used here.
fun formatTimestamp(time: Long): CharSequence = FormatUtils.formatDateTimeSpanned(time)
