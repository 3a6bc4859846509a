/*
 * Routes bottom sheet state changes to several different screens. One callback class holds a
 * target object and a kind, and onStateChanged casts the target to the type that kind expects
 * before reacting. The kinds show or hide the route planner's floating buttons, reposition a trip
 * generator's direction selector, notify a sheet controller, cancel a dialog, forward the state to
 * a drag handle view, or swap the icon on a track sheet's action button. States follow
 * BottomSheetBehavior's constants: 1 dragging, 2 settling, 3 expanded, 4 collapsed, 5 hidden.
 * Slide events produce no effect.
 */
package routeplanner

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import app.bottomsheet.BaseSheetController
import app.bottomsheet.SheetDialog
import app.convert.LooseValueParser
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.locus.intents.IntentApiHelper
import app.mapcontrols.TripGeneratorFragment
import app.elmevio.sheet.TrackStateBottomSheet
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import com.dradenia.locus.basic.features.routePlanner.generateTrip.TripGeneratorDirectionSelector
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import weltatra.android.locus.R
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import ui.animation.ImageFadeListener

class ViewEventHandler(target: Any, kind: Int) : BottomSheetCallback() {

    val kind: Int
    /**
     * The object the kind acts on; the cast in onStateChanged throws ClassCastException if it is
     * not the type that branch expects.
     */
    val target: Any

    init {
        this.kind = kind
        this.target = target
    }

    override fun onSlide(view: View, slideOffset: Float) {
        val kind = this.kind
    }

    private fun onSlideCollapsed(
        view: View,
        slideOffset: Float,
    ) {
    }

    private fun onSlideEnd(view: View, slideOffset: Float) {
    }

    private fun onSlideExpanded(
        view: View,
        slideOffset: Float,
    ) {
    }

    private fun onSlideHalf(view: View, slideOffset: Float) {
    }

    private fun onSlideHidden(view: View, slideOffset: Float) {
    }

    private fun onSlideStart(view: View, slideOffset: Float) {
    }

    override fun onStateChanged(view: View, newState: Int) {
        val kind: Int = this.kind
        val target: Any = this.target
        when (kind) {
            0 -> {
                val activity: RoutePlannerActivity = target as RoutePlannerActivity
                val fabPanelBL: fab.FabPanel = activity.fabPanelBL
                // A hidden sheet brings the floating panels and the profile-edit and map-content
                // buttons back; every other state, dragging included, hides them.
                if (newState == 5) {
                    fabPanelBL.animatePanel(0, true)
                    val fabPanelBR: fab.FabPanel = activity.fabPanelBR
                    fabPanelBR.animatePanel(0, true)
                    val fabProfileEdit: FloatingActionButton = activity.fabProfileEdit
                    IntentApiHelper.showViewWithCallback(fabProfileEdit, null)
                    val fabMapContent: FloatingActionButton = activity.fabMapContent
                    IntentApiHelper.showViewWithCallback(fabMapContent, null)
                } else {
                    fabPanelBL.animatePanel(8, true)
                    val fabPanelBR: fab.FabPanel = activity.fabPanelBR
                    fabPanelBR.animatePanel(8, true)
                    val fabProfileEdit: FloatingActionButton = activity.fabProfileEdit
                    IntentApiHelper.hideViewWithCallback(fabProfileEdit, null)
                    val fabMapContent: FloatingActionButton = activity.fabMapContent
                    IntentApiHelper.hideViewWithCallback(fabMapContent, null)
                }
                // Requests an options-menu rebuild on every state change, whichever branch ran
                // above.
                activity.invalidateOptionsMenu()
            }
            1 -> {
                val controller: TripGeneratorFragment = target as TripGeneratorFragment
                val selector: TripGeneratorDirectionSelector = controller.directionSelector
                val rootView: View = controller.requireView()
                // Recomputes the selector's margin from the fragment root's current height plus 50
                // on each state change; requireView throws if the fragment has no view.
                IntentApiHelper.updateMargins(selector, null, null, rootView.height + 50, 7)
            }
            2 -> {
                val controller: BaseSheetController = target as BaseSheetController
                // Expanded is ignored; collapsed calls onShow and hidden calls onHide, so a sheet
                // that settles collapsed counts as shown.
                if (newState != 3) {
                    if (newState != 4) {
                        if (newState == 5) {
                            controller.onHide()
                        }
                    } else {
                        controller.onShow()
                    }
                }
            }
            3 -> {
                // Cancels the dialog once its sheet reaches the hidden state.
                if (newState == 5) {
                    (target as SheetDialog).cancel()
                }
            }
            4 -> {
                val dragHandle: BottomSheetDragHandleView = target as BottomSheetDragHandleView
                // The drag handle's own state handler is called through reflection, looked up
                // again on every change; if the method is missing, getDeclaredMethod throws
                // NoSuchMethodException.
                val i = BottomSheetDragHandleView::class.java.getDeclaredMethod("onBottomSheetStateChanged", Int::class.javaPrimitiveType).apply { isAccessible = true }
                i.invoke(dragHandle, newState)
            }
            else -> {
                val button: ImageButton = (target as TrackStateBottomSheet).stateView.actionButton as ImageButton
                // Only a visible button (0 is View.VISIBLE) reacts, and only to settled states;
                // dragging, settling and hidden are skipped.
                if (button.visibility != 0 || newState == 1 || newState == 2 || newState == 5) {
                    return
                }
                val tag: Any? = button.tag
                // The tag records the last state drawn, so the same state arriving again causes no
                // second animation.
                if (tag == null || LooseValueParser.parseIntOr(0, tag) != newState) {
                    val iconRes = R.drawable.var_empty
                    // Expanded swaps to the down-arrow icon and collapsed to the chart icon; other
                    // settled states, such as half-expanded, draw nothing but still update the
                    // tag.
                    if (newState != 3) {
                        if (newState == 4) {
                            val builder: IconBuilder = IconBuilder()
                            builder.iconRes = -1
                            val icon: Int? = R.drawable.ic_chart
                            builder.iconRes = icon ?: iconRes
                            builder.color = ThemeColors.DEFAULT
                            val bitmap: Bitmap? = builder.build()
                            val context: Context = button.context
                            val animation: Animation =
                                AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
                            animation.setAnimationListener(
                                ImageFadeListener(
                                    button,
                                    bitmap,
                                )
                            )
                            // The fade-out's listener is handed the button and the freshly built
                            // bitmap.
                            button.startAnimation(animation)
                        }
                    } else {
                        val builder: IconBuilder = IconBuilder()
                        builder.iconRes = -1
                        val icon: Int? = R.drawable.ic_arrow_simple_down
                        builder.iconRes = icon ?: iconRes
                        builder.color = ThemeColors.DEFAULT
                        val bitmap: Bitmap? = builder.build()
                        val context: Context = button.context
                        val animation: Animation =
                            AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
                        animation.setAnimationListener(
                            ImageFadeListener(
                                button,
                                bitmap,
                            )
                        )
                        button.startAnimation(animation)
                    }
                    button.tag = newState
                }
            }
        }
    }
}
