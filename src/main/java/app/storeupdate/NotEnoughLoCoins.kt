package app.storeupdate

import app.context.ResourceUtils
import app.error.ErrorInfo
import app.filebrowser2.MultiActionFunction
import app.ui6.RichTextComponents
import weltatra.android.locus.R

/**
 * Fills this error for a store item the user has too few LoCoins for (server code 40202), as
 * PurchaseMessageAction's ErrorInfo case does: the "not enough LoCoins" title, the text "item
 * [itemName] requires [amount] more LoCoins" (PurchaseMessageAction case 2) as [ErrorInfo.details],
 * and a "purchase LoCoins" button. The button runs MultiActionFunction kind 2, which reads the
 * text back from [ErrorInfo.details].
 */
fun ErrorInfo.appendNotEnoughLoCoins(amount: Float, itemName: String) {
    title = ResourceUtils.getStringRes(R.string.not_enough_locoins)
    details = RichTextComponents.buildRichText {
        PurchaseMessageAction(amount, itemName, 2).invoke(this)
    }.value
    actionTitle = ResourceUtils.getStringRes(R.string.purchase_locoins)
    val onButtonClick = MultiActionFunction(2, this)
    action = { activity -> onButtonClick.invoke(activity) }
}
