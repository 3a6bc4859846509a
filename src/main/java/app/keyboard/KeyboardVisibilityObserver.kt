/*
 * Detects the soft keyboard on each global layout pass by comparing the content view's visible
 * window frame with its root view's height. It reports only changes through
 * onKeyboardVisibilityChanged and removes itself as a layout listener when the owner is destroyed.
 */
package app.keyboard

import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.dialog.BaseDrawerActivity
import app.screen.ContentViews

class KeyboardVisibilityObserver : KeyboardVisibilityListener,
    DefaultLifecycleObserver,
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Must be assigned before any layout callback or onDestroy runs, or the lateinit access
     * throws.
     */
    lateinit var act: BaseDrawerActivity

    var keyboardOpen = false

    override fun onDestroy(owner: LifecycleOwner) {
        ContentViews.getContentView(act).viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val r = Rect()

        ContentViews.getContentView(act).getWindowVisibleDisplayFrame(r)

        val screenHeight: Int = ContentViews.getContentView(act).rootView.height

        // Example: root height 2000 and visible bottom 1200 give a difference of 800, which is
        // above 300 (15%), so the keyboard counts as visible.
        val heightDiff = screenHeight - r.bottom

        // Threshold for minimal keyboard height is 15% of the screen height.
        val visible = heightDiff > screenHeight * 0.15

        // Only transitions are reported; layouts that keep the same state call nothing.
        if (visible != keyboardOpen) {
            if (visible) {
                keyboardOpen = true
                onKeyboardVisibilityChanged(true)
            } else {
                keyboardOpen = false

                onKeyboardVisibilityChanged(false)
            }
        }
    }
}
