package app.draw

// Cases 3 and 4 of MultiClickListener from other versions of the code: no site in the program builds
// them (its sites use 0, 1, 2 and 5), and names they use (app.detail.PointActionLambda, the premium
// screen's model and showStoresInfo) exist nowhere in this code; kept out of the build with their
// lines unchanged.

import app.detail.PointActionLambda
import app.ui.actions.PointDetailViewModel
import locus.api.android.features.geocaching.fieldNotes.FieldNote
import locus.api.objects.geoData.Point
import androidx.cardview.widget.CardView
import com.dradenia.locus.basic.features.premium.uiPurchase.PremiumScreen
import app.dashboard.panel.UiActionHandler
import ui.animation.HeightAnimation
import ui.animation.TransitionStyle
import app.settings.AppSettings
import app.views.ViewUtils
import android.widget.LinearLayout

import android.view.View
import android.view.ViewGroup
import app.dialog.BaseDrawerActivity
import app.popup.PopupMenuHelper
import app.popup.addItemWithDefaults
import app.context.ResourceUtils
import kotlin.jvm.internal.Ref.ObjectRef as b0_2
import weltatra.android.locus.R

internal class MultiClickListenerUnresolved(
    val localVar1: Any?,
    val localVar2: Any?,
    val localVar3: Any?,
    val localVar4: Any?,
    val case: Int,
) {
    fun onClick(view: View) {
        when (case) {
            3 -> {
                val c = localVar1 as BaseDrawerActivity
                val pd = localVar2 as Point
                val fieldNote = localVar3 as FieldNote
                val viewModel = localVar4 as PointDetailViewModel
                val pointAction = PointActionLambda(15, viewModel, pd)
                // The popup is anchored on the clicked view. Items show in the order they are
                // added, and ids 1–4 identify them to the UiActionHandler set below.
                val menu = PopupMenuHelper(
                    c,
                    view,
                    0,
                    0,
                ).apply {
                    addItemWithDefaults(
                        id = 1L,
                        label = AppSettings.instance.getString(R.string.log_your_visit),
                    )
                    addItemWithDefaults(
                        id = 2L,
                        label = AppSettings.instance.getString(R.string.upload_field_note),
                    )
                    addItemWithDefaults(
                        id = 3L,
                        label = ResourceUtils.getStringRes(R.string.edit),
                    )
                    addItemWithDefaults(
                        id = 4L,
                        label = ResourceUtils.getStringRes(R.string.delete),
                    )
                    host = UiActionHandler(fieldNote, c, pd, pointAction, 27)
                }
                menu.show(true)
            }

            4 -> {
                val screen = localVar1 as PremiumScreen
                val btnPurchase = localVar2 as CardView
                val layoutLogin = localVar3 as LinearLayout
                val storesRef = localVar4 as b0_2<Any?>
                // The model flag is set before the views change, so the model already records that
                // login is visible.
                screen.model.loginVisible = true
                // Hide purchase button
                ViewUtils.setVisibilityAnimated(
                    btnPurchase,
                    View.GONE,
                    TransitionStyle.ALPHA,
                )
                PremiumScreen.showStoresInfo(storesRef)
                // Show login layout, expanding it to its measured height
                layoutLogin.measure(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
                val targetHeight = layoutLogin.measuredHeight
                layoutLogin.layoutParams.apply {
                    // The layout starts 1 px tall, so the animation grows it from almost nothing
                    // up to targetHeight.
                    height = 1
                }
                ViewUtils.showViewWithCallback(layoutLogin, null)
                val animation = HeightAnimation(targetHeight, layoutLogin)
                val pxScale =
                    targetHeight.toFloat() / layoutLogin.context.resources.displayMetrics.density
                // One millisecond per dp of height. For example, 300 px at density 2.0 is 150 dp,
                // giving 150 ms.
                animation.duration = pxScale.toInt().toLong()
                layoutLogin.startAnimation(animation)
            }
        }
    }
}
