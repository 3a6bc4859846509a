package header

import app.ui6.ContentHolder

/**
 * An overlay of the store's top bar that shows an item's header image instead of the menu: the
 * featured [image] of the item, and when it has a promo video ([promoVideoUrl]) a play button that
 * runs [onPlay]. From its caller (StoreItemDetailFragment presets it as the detail's top image,
 * with ActionPoint kind 1, which opens the promo video); StoreActivity's overlay holds it beside the
 * message overlays, and the store's top bar draws it.
 */
class HeaderImageState(
    val image: ContentHolder,
    val promoVideoUrl: String?,
    val onPlay: () -> Unit
)
