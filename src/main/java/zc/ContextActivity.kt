package zc

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The activity behind this context, unwrapping ContextWrappers (dialogs, themed contexts...).
 * When none is found: null, or with [required] an IllegalStateException.
 */
fun Context.getActivity(required: Boolean): Activity? {
    var ctx: Context? = this
    while (ctx != null) {
        if (ctx is Activity) {
            return ctx
        }
        ctx = (ctx as? ContextWrapper)?.baseContext
    }
    if (required) {
        throw IllegalStateException("No activity found for context $this")
    }
    return null
}
