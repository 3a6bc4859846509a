/*
 * Handles clicks on premium screen views by the integer `type`: 0 goes back, 1 opens a popup with
 * a voucher item, 2 unchecks the tier switch, and any other code checks it.
 */
package app.premium

import android.view.View
import app.popup.PopupMenuHelper
import com.dradenia.locus.basic.features.premium.uiPurchase.PremiumScreen
import weltatra.android.locus.R

class PremiumScreenClickListener(
    private val screen: PremiumScreen,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> screen.onBackPressed()
            1 -> {
                val m = PopupMenuHelper(screen, view, 0, 0)
                // Choosing the item runs a code 0 `PremiumScreenAction`, which opens the voucher
                // dialog.
                m.addItem(0L, R.string.voucher_use, R.drawable.ic_voucher, PremiumScreenAction(screen, 0))
                m.show(false)
            }
            2 -> screen.switchType.isChecked = false
            else -> screen.switchType.isChecked = true
        }
    }

}
