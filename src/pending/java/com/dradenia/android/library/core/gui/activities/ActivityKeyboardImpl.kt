package com.dradenia.android.library.core.gui.activities

import android.graphics.Rect
import android.view.ViewTreeObserver
import o.ISAFrameworkManagerV2.Stub
import androidx.lifecycle.LifecycleOwner
import o.setButtonIconTintMode
import androidx.lifecycle.DefaultLifecycleObserver as setChildCount
import o.setChipEndPadding

/**
 * Keyboard state is inferred from layout changes, not from IME events; write must run before any
 * other method because activity is lateinit.
 */
internal class ActivityKeyboardImpl : setChipEndPadding, setChildCount, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Instance of activity which is currently used.
     */
    private lateinit var activity: setButtonIconTintMode

    /**
     * Main collector for flag holding information about keyboard visibility.
     */
    private var keyboardVisible: Boolean = false

    /**
     * Attach to activity and also to lifecycle owner.
     */
    fun write(activity: setButtonIconTintMode) {
        this.activity = activity
        activity.lifecycle.addObserver(this)
        Stub.write(activity).viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    /**
     * Flag if keyboard is currently visible.
     */
    fun read(): Boolean {
        return keyboardVisible
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Unregisters the layout listener added in write, so the destroyed activity's view tree
        // stops calling back.
        Stub.write(activity).viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val rect = Rect()
        Stub.write(activity).getWindowVisibleDisplayFrame(rect)
        val screenHeight = Stub.write(activity).rootView.height
        val keypadHeight = screenHeight - rect.bottom
        // Keyboard counts as open when the gap below the visible frame exceeds 15% of root height,
        // e.g. root 2000, bottom 1600: 400 > 300.
        if (keypadHeight > screenHeight * 0.15) {
            // keyboard is opened
            if (!keyboardVisible) {
                // Notifies only on a change of state, so repeated layout passes with the same
                // result stay silent.
                keyboardVisible = true
                onKeyboardVisibilityChanged(true)
            }
        } else {
            // keyboard is closed
            if (keyboardVisible) {
                keyboardVisible = false
                onKeyboardVisibilityChanged(false)
            }
        }
    }
}
