package app.dispatch9

import app.geometry.BoundingBox
import com.dradenia.android.library.store.domain.model.profile.AvailableItem
import java.util.Date

/**
 * Number of points of a store item's area. An area with none is empty and gives no map item.
 */
val BoundingBox.pointCount: Int
    get() = numPoints

/**
 * Whether the user's item is valid at this time. A purchase with validUntil 0 does not expire;
 * otherwise a purchase is valid until its end time. A subscription is valid while one is active
 * (a period of 0 or more) and its expiry time has not passed.
 */
fun AvailableItem.isAvailable(date: Date): Boolean = when (this) {
    is AvailableItem.Purchase -> validUntil <= 0L || validUntil > date.time
    is AvailableItem.Subscription -> subscriptionPeriod >= 0 && expiryTimeMillis > date.time
}
