package o

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.error.ErrorInfo

/**
 * Switches a part of a screen between its content (a list, a form), a loading indicator and an
 * info block (icon, title, message and optional action buttons) shown instead of the content.
 *
 * The loading/info block is created in code and placed next to the content view, into its
 * parent, with the same layout parameters.
 *
 * @param root view that contains the content
 * @param contentId id of the content view
 */
class LoadingSwitcher(root: View?, contentId: Int) {

    /** The content view that is switched with the loading/info block. */
    val content: View = requireNotNull(root) { "root view not attached" }.findViewById(contentId)
        ?: throw IllegalArgumentException("content view $contentId not found")

    private val context: Context = content.context

    private val stateView = LinearLayout(context)
    private val progress = ProgressBar(context)
    private val icon = ImageView(context)
    private val message = TextView(context)
    private val buttons = LinearLayout(context)
    private var loaded = false
    private val dialogRow = LinearLayout(context)
    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    /**
     * Content was shown at least once (data were loaded). Setting `true` shows the content,
     * `false` only clears the flag.
     */
    var isLoaded: Boolean
        get() = loaded
        @JvmName("markLoaded")
        set(value) {
            loaded = value
            if (value) {
                switchTo(content, stateView, false)
            }
        }

    init {
        stateView.orientation = LinearLayout.VERTICAL
        stateView.gravity = Gravity.CENTER
        val pad = dp(24f)
        stateView.setPadding(pad, pad, pad, pad)

        progress.isIndeterminate = true
        stateView.addView(progress)

        val lpIcon = LinearLayout.LayoutParams(dp(96f), dp(96f))
        lpIcon.bottomMargin = dp(12f)
        stateView.addView(icon, lpIcon)

        message.gravity = Gravity.CENTER
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        stateView.addView(message)

        buttons.orientation = LinearLayout.HORIZONTAL
        buttons.gravity = Gravity.CENTER
        val lpButtons = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lpButtons.topMargin = dp(16f)
        stateView.addView(buttons, lpButtons)
        buttons.visibility = View.GONE

        dialogRow.orientation = LinearLayout.HORIZONTAL
        dialogRow.gravity = Gravity.CENTER
        val lpDialog = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lpDialog.topMargin = dp(16f)
        stateView.addView(dialogRow, lpDialog)
        dialogRow.visibility = View.GONE

        stateView.visibility = View.GONE
        val parent = content.parent as? ViewGroup
        parent?.addView(stateView, parent.indexOfChild(content) + 1, content.layoutParams)
    }

    //*************************************************
    // LOADING
    //*************************************************

    /** Check if the loading indicator is shown. */
    val isLoading: Boolean
        get() = stateView.visibility == View.VISIBLE && progress.visibility == View.VISIBLE

    /**
     * Show loading indicator instead of the content.
     *
     * @param text optional text shown below the indicator
     * @param animate `true` to fade the indicator in
     */
    @JvmOverloads
    fun showLoading(text: CharSequence? = null, animate: Boolean = false) {
        progress.visibility = View.VISIBLE
        icon.visibility = View.GONE
        buttons.visibility = View.GONE
        dialog.hideAllButtons()
        message.text = text ?: ""
        message.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        switchTo(stateView, content, animate)
    }

    /** Show loading indicator, optionally fading it in. */
    fun showLoading(animate: Boolean) {
        showLoading(null, animate)
    }

    /** Show loading indicator with a text. */
    fun showLoadingText(text: CharSequence?, animate: Boolean) {
        showLoading(text, animate)
    }

    /** Same as [showLoading]. */
    @JvmOverloads
    fun setLoading(text: CharSequence? = null, animate: Boolean = false) {
        showLoading(text, animate)
    }

    /** `true` shows the loading indicator, `false` the content. */
    fun setLoading(loading: Boolean) {
        if (loading) showLoading() else showContent()
    }

    /** Hide loading indicator or info and show the content. */
    fun hideLoading() {
        showContent()
    }

    /** Hide loading indicator or info and show the content. */
    fun hide() {
        showContent()
    }

    //*************************************************
    // CONTENT
    //*************************************************

    /**
     * Show the content and hide loading indicator or info.
     *
     * @param animate `true` to fade the content in
     */
    @JvmOverloads
    fun showContent(animate: Boolean = false) {
        loaded = true
        switchTo(content, stateView, animate)
    }

    /** Content is loaded: show it. */
    fun setLoaded(animate: Boolean) {
        showContent(animate)
    }

    /** Check if the content is shown. */
    fun isContentShown(): Boolean {
        return content.visibility == View.VISIBLE && stateView.visibility != View.VISIBLE
    }

    //*************************************************
    // INFO
    //*************************************************

    /**
     * Show info block instead of the content.
     *
     * @param iconRes icon drawable resource, `0` for none
     * @param title bold title, empty for none
     * @param msg message below the title, `null` for none
     * @param show `true` to fade the info in
     */
    @JvmOverloads
    fun showMessage(iconRes: Int, title: CharSequence?, msg: CharSequence? = null, show: Boolean = true) {
        displayInfo(if (iconRes != 0) ContextCompat.getDrawable(context, iconRes) else null, title, msg, show)
    }

    /** Show simple text instead of the content. */
    fun showMessage(text: CharSequence?) {
        displayInfo(null, null, text, true)
    }

    /** Same as [showMessage] with a simple text. */
    fun showText(text: CharSequence?) {
        showMessage(text)
    }

    /** Same as [showMessage] with a simple text. */
    fun setMessage(text: CharSequence?) {
        showMessage(text)
    }

    /** Text of the info block; setting it shows it (as [showMessage]) instead of the content. */
    var text: CharSequence?
        get() = message.text
        set(value) {
            showMessage(value)
        }

    /**
     * Show "empty content" info: icon, title and description.
     */
    @JvmOverloads
    fun showEmpty(iconRes: Int, title: CharSequence?, message: CharSequence?, animate: Boolean = true) {
        showMessage(iconRes, title, message, animate)
    }

    /**
     * Show "empty content" info described by [info]: its icon, title and message.
     */
    fun showEmpty(info: ErrorInfo) {
        showMessage(info.iconRes, info.title, info.message, true)
    }

    /** Same as [showEmpty]: icon, title and description instead of the content. */
    @JvmOverloads
    fun showInfo(iconRes: Int, title: CharSequence?, message: CharSequence?, animate: Boolean = true) {
        showMessage(iconRes, title, message, animate)
    }

    /**
     * Show a problem instead of the content. The error may be a text, an exception or any
     * other object that describes the problem (its text form is shown).
     */
    fun showError(error: Any?) {
        val text: CharSequence = when (error) {
            null -> ""
            is CharSequence -> error
            is Throwable -> error.localizedMessage ?: error.javaClass.simpleName
            is ErrorInfo -> {
                showMessage(error.iconRes, error.title, error.message ?: error.details, true)
                return
            }
            else -> error.toString()
        }
        displayInfo(null, null, text, true)
    }

    /**
     * Show result info: icon, title, message and an optional text button.
     *
     * @param iconRes icon drawable resource, `0` for none
     * @param title bold title, empty for none
     * @param msg message below the title
     * @param buttonText text of the button, empty for no button
     * @param buttonAction click action of the button, `null` for no button
     * @param animate `true` to fade the info in
     */
    fun showResult(
        iconRes: Int, title: CharSequence?, msg: CharSequence?,
        buttonText: CharSequence?, buttonAction: View.OnClickListener?, animate: Boolean
    ) {
        dialog.hideAllButtons()
        if (!buttonText.isNullOrEmpty() && buttonAction != null) {
            dialog.setButtonListener(DialogInterface.BUTTON_POSITIVE, buttonText, buttonAction)
        }
        showMessage(iconRes, title, msg, animate)
    }

    /**
     * Show result described by [info]: its icon, title, message (or details) and, if it has an
     * action with a title, a button that runs the action with this screen's context.
     */
    fun showResult(info: ErrorInfo) {
        val action = info.action
        val actionTitle = info.actionTitle
        showResult(
            info.iconRes, info.title, info.message ?: info.details,
            actionTitle, if (action != null) View.OnClickListener { action(context) } else null, true
        )
    }

    /**
     * Run [action] (usually closing of the screen) once the shown info was visible for the
     * given [duration]. A later call replaces the waiting action.
     */
    fun hideAfter(duration: Toaster.ToastDuration, action: Runnable) {
        pending?.let { handler.removeCallbacks(it) }
        val task = Runnable {
            pending = null
            action.run()
        }
        pending = task
        handler.postDelayed(task, duration.millis)
    }

    /**
     * Set action button of the info block.
     *
     * @param index position of the button (0 = first)
     * @param iconRes icon of the button
     * @param listener click listener
     */
    fun setButton(index: Int, iconRes: Int, listener: View.OnClickListener?) {
        val button = ensureButton(index)
        button.setImageDrawable(if (iconRes != 0) ContextCompat.getDrawable(context, iconRes) else null)
        button.setOnClickListener(listener)
        buttons.visibility = View.VISIBLE
    }

    /**
     * Set click listener of the action button on given position of the info block. Button
     * keeps its icon (if any was set).
     */
    fun setEmptyActionListener(index: Int, listener: View.OnClickListener?) {
        val button = ensureButton(index)
        if (button.drawable == null) {
            button.setImageDrawable(ContextCompat.getDrawable(context, android.R.drawable.ic_input_add))
        }
        button.setOnClickListener(listener)
        buttons.visibility = View.VISIBLE
    }

    /** Same as [setButton]. */
    fun setAction(index: Int, iconRes: Int, listener: View.OnClickListener?) {
        setButton(index, iconRes, listener)
    }

    /** Same as [setEmptyActionListener]. */
    fun setActionListener(index: Int, listener: View.OnClickListener?) {
        setEmptyActionListener(index, listener)
    }

    private fun ensureButton(index: Int): ImageButton {
        while (buttons.childCount <= index) {
            val b = ImageButton(context)
            val lp = LinearLayout.LayoutParams(dp(56f), dp(56f))
            lp.leftMargin = dp(8f)
            lp.rightMargin = dp(8f)
            buttons.addView(b, lp)
        }
        return buttons.getChildAt(index) as ImageButton
    }

    private fun displayInfo(iconImage: Drawable?, title: CharSequence?, msg: CharSequence?, animate: Boolean) {
        progress.visibility = View.GONE
        icon.setImageDrawable(iconImage)
        icon.visibility = if (iconImage != null) View.VISIBLE else View.GONE
        val text = SpannableStringBuilder()
        if (!title.isNullOrEmpty()) {
            text.append(title)
            text.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (!msg.isNullOrEmpty()) {
            if (text.isNotEmpty()) {
                text.append("\n\n")
            }
            text.append(msg)
        }
        message.text = text
        message.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
        // action buttons belong to the "empty" info only; keep them only if set
        buttons.visibility = if (buttons.childCount > 0) View.VISIBLE else View.GONE
        switchTo(stateView, content, animate)
    }

    /**
     * Dialog-like text buttons (positive, neutral, negative) shown below the info.
     */
    val dialog: DialogButtons = DialogButtons()

    /** Remove all action buttons and hide the dialog buttons of the info block. */
    fun clear() {
        buttons.removeAllViews()
        buttons.visibility = View.GONE
        dialog.hideAllButtons()
    }

    /**
     * Text buttons of the info block, identified by [android.content.DialogInterface] button
     * constants (BUTTON_POSITIVE, BUTTON_NEUTRAL, BUTTON_NEGATIVE).
     */
    inner class DialogButtons {

        private val views = HashMap<Int, Button>()

        /**
         * Set title and click action of the button [which]. The action gets the button id and
         * returns `true` if the click was consumed. A `null` action or empty text hides the button.
         */
        fun setButton(which: Int, text: CharSequence?, click: ((Int) -> Boolean)?) {
            setButtonListener(which, text, if (click != null) View.OnClickListener { click(which) } else null)
        }

        /** Set title and click listener of the button [which]; `null` listener hides it. */
        internal fun setButtonListener(which: Int, text: CharSequence?, listener: View.OnClickListener?) {
            val button = views.getOrPut(which) {
                Button(context).also { b ->
                    // order: negative (-2), neutral (-3), positive (-1) from left to right
                    val order = listOf(-2, -3, -1)
                    val index = views.keys.count { order.indexOf(it) in 0 until order.indexOf(which) }
                    dialogRow.addView(b, index.coerceAtMost(dialogRow.childCount))
                }
            }
            if (!text.isNullOrEmpty() && listener != null) {
                button.text = text
                button.isEnabled = true
                button.setOnClickListener(listener)
                button.visibility = View.VISIBLE
            } else {
                button.setOnClickListener(null)
                button.visibility = View.GONE
            }
            dialogRow.visibility =
                if (views.values.any { it.visibility == View.VISIBLE }) View.VISIBLE else View.GONE
        }

        /** Set title (string resource) and click action of the button [which]. */
        fun setButton(which: Int, textRes: Int, click: ((Int) -> Boolean)?) {
            setButton(which, if (textRes != 0) context.getString(textRes) else null, click)
        }

        /** Hide all buttons. */
        fun hideAllButtons() {
            for (b in views.values) {
                b.setOnClickListener(null)
                b.visibility = View.GONE
            }
            dialogRow.visibility = View.GONE
        }
    }

    //*************************************************
    // TOOLS
    //*************************************************

    private fun switchTo(show: View, hide: View, animate: Boolean) {
        hide.animate().cancel()
        hide.visibility = View.GONE
        show.animate().cancel()
        if (animate && show.visibility != View.VISIBLE) {
            show.alpha = 0.0f
            show.visibility = View.VISIBLE
            show.animate().alpha(1.0f).setDuration(FADE_DURATION).start()
        } else {
            show.alpha = 1.0f
            show.visibility = View.VISIBLE
        }
    }

    private fun dp(value: Float): Int {
        return Math.round(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics)
        )
    }

    companion object {

        private const val FADE_DURATION = 200L
    }
}
