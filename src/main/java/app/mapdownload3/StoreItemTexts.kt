package app.mapdownload3

import android.app.Activity
import android.content.Intent
import app.context.IntentHelper
import app.dispatch9.StoreItemHelpers
import com.dradenia.locus.features.iaBilling.gui.PurchaseActivity

/**
 * The store helpers that the map download screen calls as `StoreItemUtils.x(...)`, under the
 * parameter names it calls them with.
 */
internal object StoreItemTexts {

    /**
     * A LoCoins price as text ([StoreItemHelpers.getPriceText]): [source] is the icon size in dp,
     * [forBuy] adds the LoCoin mark and [showBonus] HTML-encodes the amount.
     */
    fun getPriceText(source: Int, priceFinal: Float, forBuy: Boolean, showBonus: Boolean): CharSequence =
        StoreItemHelpers.getPriceText(source, priceFinal, forBuy, showBonus)

    /**
     * Opens the purchase screen on its in-app products, where LoCoins are bought, as the
     * purchase task does for a user who lacks them.
     */
    fun openLoCoinsStore(activity: Activity) {
        val intent = Intent(activity, PurchaseActivity::class.java)
        intent.putExtra(PurchaseActivity.INTENT_MODE, "IN_APP")
        IntentHelper.startActivityOptions(activity, intent)
    }
}
