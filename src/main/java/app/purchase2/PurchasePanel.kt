/*
 * Groups the card view, the extra bottom background, the action and manage buttons and the image
 * of one purchase panel.
 */
package app.purchase2

import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.google.android.material.card.MaterialCardView

data class PurchasePanel(
    val view: MaterialCardView,
    val viewBgBottomExtra: View,
    val btnAction: Button,
    val btnManage: Button,
    val ivExtraBl: ImageView
)
