package app.toast

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.context.AppContextHolder
import com.google.android.material.snackbar.Snackbar

/**
 * Collects one message for the user (text, icons, an optional action) and shows it.
 *
 * A message with an icon or an action, or one whose style asks for it, is shown as a snack bar over
 * the current activity, coloured by [type]; anything else, or any message shown without a visible
 * activity, falls back to a system toast with the text only.
 */
class ToastBuilder @JvmOverloads constructor(
    @JvmField val type: MessageType,
    @JvmField var duration: ToastDuration,
    @JvmField var style: ToastStyle? = null,
) {

    /**
     * The constructor as called with Kotlin's default-argument mask: bit 2 set means the style was
     * left out.
     */
    constructor(type: MessageType, duration: ToastDuration, style: ToastStyle?, mask: Int) :
        this(type, duration, if (mask and 4 != 0) null else style)

    /** Where to show the message; the current activity (or the app) when not set. */
    @JvmField
    var context: Context? = null

    /** The message itself. Nothing is shown while it is null or empty. */
    @JvmField
    var text: CharSequence? = null

    /** Icon in front of the text. */
    @JvmField
    var icon: Drawable? = null

    /** Icon of the action button; the button appears only together with [actionHandler]. */
    @JvmField
    var actionIcon: Drawable? = null

    /** Label of the action button, shown when there is no [actionIcon]. */
    @JvmField
    var actionText: CharSequence? = null

    /**
     * Runs with the hosting activity when the action button is pressed (or the message is tapped,
     * when it has no button).
     */
    @JvmField
    var actionHandler: ((Activity) -> Any?)? = null

    /** Overrides the length given by [duration] when above zero. */
    @JvmField
    var durationMillis: Long = 0L

    /** Sets [icon] to the drawable [resId], tinted in the message colour. */
    fun setMessageIcon(@DrawableRes resId: Int) {
        icon = loadTinted(resId)
    }

    /** Sets [actionIcon] to the drawable [resId], tinted in the message colour. */
    fun setActionIcon(@DrawableRes resId: Int) {
        actionIcon = loadTinted(resId)
    }

    /**
     * Sets [text] and returns this builder, for the chained form
     * `ToastBuilder(type, duration).setText(message).show()`.
     */
    fun setText(text: CharSequence?): ToastBuilder {
        this.text = text
        return this
    }

    /** Shows the message as soon as the main thread is free: [show] with no delay. */
    fun show() = show(0L)

    /** Shows the message after [delayMillis] (0 = as soon as the main thread is free). */
    fun show(delayMillis: Long) {
        val handler = Handler(Looper.getMainLooper())
        val task = Runnable { showNow() }
        if (delayMillis > 0L) {
            handler.postDelayed(task, delayMillis)
        } else {
            handler.post(task)
        }
    }

    private fun lengthMillis(): Long = if (durationMillis > 0L) durationMillis else duration.millis

    private fun resolveContext(): Context? = context ?: runCatching { AppContextHolder.context }.getOrNull()

    private fun loadTinted(@DrawableRes resId: Int): Drawable? {
        val ctx = resolveContext() ?: return null
        val drawable = ContextCompat.getDrawable(ctx, resId) ?: return null
        val wrapped = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTint(wrapped, 0xFFFFFFFF.toInt())
        return wrapped
    }

    private fun showNow() {
        val message = text
        if (message.isNullOrEmpty()) {
            return
        }
        val ctx = resolveContext() ?: return
        val activity = findActivity(ctx)
        val wantsSnackBar = style == ToastStyle.SNACK_BAR || icon != null || actionHandler != null || type.top
        if (activity != null && !activity.isFinishing && style != ToastStyle.TOAST && wantsSnackBar) {
            val root = activity.findViewById<View>(android.R.id.content)
            if (root != null) {
                showSnackBar(activity, root, message)
                return
            }
        }
        val length = if (lengthMillis() > 2000L) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        Toast.makeText(ctx.applicationContext ?: ctx, message, length).show()
    }

    private fun showSnackBar(activity: Activity, root: View, message: CharSequence) {
        val snackbar = Snackbar.make(root, message, lengthMillis().toInt())
        val view = snackbar.view
        view.backgroundTintList = android.content.res.ColorStateList.valueOf(type.color)
        val textView = view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        if (textView != null) {
            textView.setTextColor(0xFFFFFFFF.toInt())
            textView.maxLines = 6
            icon?.let { drawable ->
                val size = (textView.textSize * 1.5f).toInt()
                drawable.setBounds(0, 0, size, size)
                textView.setCompoundDrawables(drawable, null, null, null)
                textView.compoundDrawablePadding = (textView.textSize / 2f).toInt()
            }
        }
        val handler = actionHandler
        val actionDrawable = actionIcon
        val label = actionText
        if (handler != null && actionDrawable != null) {
            snackbar.setAction(" ") { handler.invoke(activity) }
            val button = view.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)
            if (button != null) {
                val size = (button.textSize * 1.5f).toInt()
                actionDrawable.setBounds(0, 0, size, size)
                button.setCompoundDrawables(actionDrawable, null, null, null)
            }
        } else if (handler != null && !label.isNullOrEmpty()) {
            snackbar.setAction(label) { handler.invoke(activity) }
            snackbar.setActionTextColor(0xFFFFFFFF.toInt())
        } else if (handler != null) {
            // no button: tapping the message itself runs the action
            view.setOnClickListener {
                handler.invoke(activity)
                snackbar.dismiss()
            }
        }
        if (type.top) {
            when (val params = view.layoutParams) {
                is CoordinatorLayout.LayoutParams -> {
                    params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    view.layoutParams = params
                }
                is FrameLayout.LayoutParams -> {
                    params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    view.layoutParams = params
                }
            }
        }
        snackbar.show()
    }

    private fun findActivity(start: Context): Activity? {
        var ctx: Context? = start
        while (ctx != null) {
            if (ctx is Activity) {
                return ctx
            }
            ctx = (ctx as? ContextWrapper)?.baseContext
        }
        return runCatching<Activity?> { AppContextHolder.currentScreen }.getOrNull()
    }
}
