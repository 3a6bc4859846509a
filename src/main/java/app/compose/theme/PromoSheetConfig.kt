package app.compose.theme

import app.fullscreen.FullscreenConfig

/**
 * Colors of the system bars around the full-screen premium promo ([PremiumPromoFragment]);
 * [kind] 1 is the promo screen: transparent bars with icons following the day/night theme, so the
 * promo content reaches under them.
 */
class PromoSheetConfig(private val kind: Int) : Function2<Any?, Any?, Any?> {

    init {
        require(kind == 1) { "PromoSheetConfig: unknown kind $kind" }
    }

    override fun invoke(composer: Any?, changed: Any?): Any? =
        FullscreenConfig.TRANSPARENT_BARS.invoke(composer, changed)
}
