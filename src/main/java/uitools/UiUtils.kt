package uitools

import android.content.Context
import android.view.View
import app.ui4.ThreadUtils
import app.ui4.ViewUtils

/**
 * View helpers of the map screen's panels.
 */
object UiUtils {

    /** Runs [action] on the main thread after [delayMs] milliseconds ([ThreadUtils.postDelayed]). */
    @JvmStatic
    fun postDelayed(delayMs: Long, action: Runnable) {
        ThreadUtils.postDelayed(delayMs, action)
    }

    /**
     * A new view of class [cls] for [context], made with the view's one-argument (Context)
     * constructor, the one every view class has for creating it from code.
     */
    @JvmStatic
    fun <T : View> createView(context: Context, cls: Class<T>): T =
        cls.getConstructor(Context::class.java).newInstance(context)

    /** Gives [view] the input focus and shows the soft keyboard for it ([ViewUtils.showKeyboard]). */
    @JvmStatic
    fun requestFocus(view: View?) {
        ViewUtils.showKeyboard(view)
    }

    /**
     * Empties [root] before it is filled again: its child views are removed and their listeners
     * cleared ([ViewUtils.unbindViews]); [unbindRoot] clears the listeners of [root] itself too.
     */
    @JvmStatic
    fun removeViews(root: View?, unbindRoot: Boolean) {
        ViewUtils.unbindViews(root, unbindRoot)
    }
}
