/*
 * Routes touch events from several unrelated views through one listener class: the integer type
 * picks the branch, and target is cast to that branch's class. A target that does not match its
 * type fails with a ClassCastException on the first touch. Only the popup branch can consume an
 * event. Every other branch returns false, so the touched view still processes the touch itself.
 */
package app.activity2

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bottombar.MainRightPanel
import app.dialog2.WebViewFragment
import o.Scheduler.showKeyboard
import app.ui4.ViewUtils
import com.google.android.material.search.SearchView
import com.google.android.material.slider.Slider
import ui.animation.TransitionStyle

class DispatchTouchListener(
    val target: Any,
    val type: Int
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return when (type) {
            // dismiss the popup on a touch outside of it
            0 -> (target as SliderPopupWindow).let { popup ->
                (event.action == MotionEvent.ACTION_OUTSIDE).also { if (it) popup.dismiss() }
            }
            1 -> {
                val sv = target as SearchView
                if (sv.softInputMode == android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) sv.editText.clearFocus()
                false
            }
            2 -> {
                val wf = target as WebViewFragment
                if (wf.controlsLayout.visibility != View.VISIBLE) {
                    app.locus.intents.IntentApiHelper.setVisibilityAnimated(wf.controlsLayout, View.VISIBLE, TransitionStyle.ALPHA)
                }
                // Runs on every touch, even while the controls are already visible, so each touch
                // pushes the hide timeout further out.
                wf.scheduleHideControls()
                false
            }
            4 -> {
                val slider = target as Slider
                // Stops the parent from intercepting the gesture, so the slider keeps receiving
                // the drag moves.
                slider.parent.requestDisallowInterceptTouchEvent(true)
                false
            }
            5 -> {
                showKeyboard((target as RecyclerView).rootView)
                false
            }
            else -> {
                // a touch on the panel restarts the auto-hide timeout of the map panels
                (target as MainRightPanel).activity.featureManager.scheduleAutoHide()
                false
            }
        }
    }
}
