package zc

import android.content.Context
import app.context.AppContextHolder
import app.dialog.BaseDrawerActivity

/**
 * The app activity behind [context] ([getActivity]). When the context wraps none, the activity in
 * front ([AppContextHolder.currentActivity]) serves; with [required] a context without an
 * activity throws instead.
 */
fun getActivityContext(context: Context, required: Boolean): BaseDrawerActivity {
    val activity = context.getActivity(required) ?: AppContextHolder.currentActivity
    return activity as? BaseDrawerActivity
        ?: throw IllegalStateException("getActivityContext($context), no app activity")
}
