/*
 * Reacts to focus changes on a view in one of three ways chosen by kind. Kind 0 updates an
 * InputTextLayout's focus state. Kind 1 hides the soft keyboard when a SearchView loses focus.
 * Kind 2 scrolls a LogGeocacheActivity's main content to its comment field when that field gains
 * focus. target is cast unchecked, so it must be the type its kind expects, and any other kind
 * does nothing.
 */
package app.ui5

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import com.dradenia.locus.basic.geocaching.gui.LogGeocacheActivity
import com.google.android.material.search.SearchView

/**
 * Focus listener whose reaction is selected by [kind] and applied to [target].
 */
class FocusHandler(
    val target: Any?,
    val kind: Int
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                val archive = target as InputTextLayout
                archive.updateFocusState(true)
            }

            1 -> {
                val searchView = target as SearchView
                if (!hasFocus) {
                    // The insets controller path is tried first and returns once it hides. If the
                    // search view doesn't use it, or none is found for the view, the keyboard is
                    // hidden through InputMethodManager instead.
                    if (searchView.isUseWindowInsetsController) {
                        val activity = ViewCompat.getWindowInsetsController(v!!)
                        if ( activity != null) {
                            activity.hide(View.GONE)
                            return
                        }
                    }
                    val imm =
                        v!!.context.getSystemService(InputMethodManager::class.java)
                    // A null InputMethodManager skips the hide.
                    imm?.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }

            2 -> {
                val caller = target as LogGeocacheActivity
                if (v == caller.itComment && hasFocus) {
                    val sv = caller.mainContent
                    // x stays 0 and y becomes the comment field's top offset within its parent.
                    sv.scrollTo(0, caller.itComment.top)
                }
            }
        }
    }
}
