package app.ui4

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.os.HandlerCompat
import androidx.core.view.ViewCompat

import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.ui4.UnbindCollector
import app.ui4.EditTextSetup
import com.google.android.material.floatingactionbutton.FloatingActionButton

import addmaps.AddMapsClickListener
import app.actions2.MenuClickListener
import app.activity2.BaseActivity
import android.view.ContextThemeWrapper
import app.connectivity.StringUtils
import app.context.AppContextHolder
import app.locus.intents.IntentApiHelper
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.dispatch11.OptionsSectionLambda as TaggedHolder
import app.graphics.ColorUtils
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.layout.compose.ErrorReporter
import app.net2.ContentFormat
import app.net2.HtmlUtils
import app.progress.ProgressDialogFragment
import app.ui6.AnnotatedText
import app.map.action.MapOptionsBase as ViewState2
import androidx.fragment.app.FragmentTransaction

import weltatra.android.locus.R

import kotlin.math.min

/**
 * Helper functions to have easier access to views.
 */
object ViewUtils {

    /**
     * The handler is created on first use.
     */
    @JvmField
    val mainHandler = lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Sets the visibility of [view], fading it in to VISIBLE and out to the other states
     * ([animation] names the kind of the transition).
     */
    @JvmStatic
    fun setVisibility(view: View, visibility: Int, animation: Any?) {
        o.ViewUtils.setVisibility(view, visibility, animation)
    }

    /**
     * Setting a background can replace the view's padding with the drawable's own padding, so the
     * four values are read first and reapplied afterwards.
     */
    @JvmStatic
    fun setBackgroundColorKeepPadding(color: Int, view: View) {
        val left = view.paddingLeft
        val top = view.paddingTop
        val right = view.paddingRight
        val bottom = view.paddingBottom

        view.setBackgroundColor(color)
        view.setPadding(left, top, right, bottom)
    }

    @JvmStatic
    fun setBackgroundKeepPadding(v: View, d: Drawable?) {
        val left = v.paddingLeft
        val top = v.paddingTop
        val right = v.paddingRight
        val bottom = v.paddingBottom

        v.background = d
        v.setPadding(left, top, right, bottom)
    }

    @JvmStatic
    fun setBackgroundResourceKeepPadding(resId: Int, view: View) {
        val left = view.paddingLeft
        val top = view.paddingTop
        val right = view.paddingRight
        val bottom = view.paddingBottom

        view.setBackgroundResource(resId)
        view.setPadding(left, top, right, bottom)
    }

    /**
     * A single empty state set matches every state, so the tint applies in all states. Text views
     * also get a text colour picked for this tint.
     */
    fun setBackgroundTintColor(color: Int, view: View) {
        val tint = ColorStateList(
            arrayOf(intArrayOf()),
            intArrayOf(color))
        ViewCompat.setBackgroundTintList(view, tint)
        if (view is TextView) {
            view.setTextColor(ColorUtils.pickTextColor(color))
        }
    }

    /**
     * Fills the card with [color] (its background colour, the corners and elevation kept). A null
     * card is skipped.
     */
    fun setCardBackground(color: Int, card: androidx.cardview.widget.CardView?) {
        card?.setCardBackgroundColor(color)
    }

    /**
     * maxLines is only touched when c > 0, and a value of 1 makes the field single-line. Existing
     * text is set only when non-empty, with the cursor placed at its end.
     */
    fun setupEditText(et: EditText, menu: EditTextSetup) {
        // set view content
        if (menu.c > 0) {
            et.maxLines = menu.c
            et.isSingleLine = menu.c <= 1
        }
        et.imeOptions = EditorInfo.IME_ACTION_NONE
        if ((menu.d as CharSequence).isNotEmpty()) {
            et.setText(menu.d as CharSequence)
            et.setSelection((menu.d as CharSequence).length)
        }

        // set default text
        et.hint = menu.e as CharSequence?

        // setup listeners
        try {
            val drawableRef = IconBuilder()
                .apply {
                    iconRes = -1
                    iconRes = R.drawable.ic_cross
                }
                .buildDrawable()
            et.setOnTouchListener(ClearButtonTouchListener(drawableRef, et, menu))
            // onTextChanged is called once by hand so the watcher applies its state before the
            // first edit.
            CompoundDrawableWatcher(drawableRef, et, menu)
                .also { et.addTextChangedListener(it) }
                .onTextChanged("", 0, 0, 0)
        } catch (e: Exception) {
            val category = LogCategory.BASE
            // The error is logged only when the category's minimum level lets priority 6 through.
            if (category.minLevel.priority <= 6) {
                (Logger.logger ?: LoggerDefault)
                    .logError(Logger.createTag(category, null), "setEditText($et, $menu)", e)
            }
        }
    }

    fun setImageTint(view: ImageView, color: Int) {
        view.imageTintList = ColorStateList.valueOf(color)
    }

    /**
     * Posting runs the click after the current message completes, not inside the caller.
     */
    @JvmStatic
    fun postAction(view: View) {
        view.post {
            view.callOnClick()
        }
    }

    @JvmStatic
    fun checkViewFlag(wValue: Int, view: View): Boolean {
        return IntentApiHelper.setVisibilityAnimated(view, wValue, null)
    }

    @JvmStatic
    fun setupActivityToolbar(
        activity: BaseActivity,
        layoutId: Int,
        title: Any
    ): TaggedHolder {
        // The layout must be set before the holder is built. The cast to Toolbar throws if the
        // holder's secondary view is anything else.
        activity.setContentView(layoutId)
        val holder = TaggedHolder(activity)
        val toolbar = holder.secondary as Toolbar
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.let { appUtils ->
            appUtils.setDisplayHomeAsUpEnabled(true)
            appUtils.setDisplayShowHomeEnabled(true)
            val icon = IconBuilder()
                .apply {
                    iconRes = -1
                    iconRes = R.drawable.ic_arrow_complex_left
                    iconColor = ResourceUtils.getThemeColor(appUtils.themedContext, R.attr.colorOnPrimaryContainer)
                }
                .buildDrawable()
            appUtils.setHomeAsUpIndicator(icon)
        }
        with(ViewHelper) { toolbar.setToolbarTitle(toDisplayTextDefault(title)) }
        return holder
    }

    @JvmStatic
    fun preselectText(et: EditText) {
        selectText(et, SelectionMode.PRESELECT)
    }

    /**
     * For an empty text, PRESELECT and SELECT_ALL both select 0..0.
     */
    @JvmStatic
    fun selectText(et: EditText, mode: SelectionMode) {
        // check length
        val len = et.text.toString().length

        // start selecting text
        when (mode) {
            SelectionMode.IGNORE -> {
                // keep current selection
            }

            SelectionMode.END_OF_TEXT -> {
                et.setSelection(len)
            }

            SelectionMode.PRESELECT -> {
                et.setSelection(0, len)
            }
        }

        // selects and show keyboard
        with(et) {
            requestFocus()
            // The keyboard is shown 200 ms after focus is requested rather than immediately.
            postDelayed(ShowKeyboardTask(this@with, 0), 200)
        }
    }

    @JvmStatic
    fun showIconTextPopup(anchor: View, iconBitmap: Bitmap?, text: CharSequence) {
        // create view
        val ll = LayoutInflater
            .from(anchor.context)
            .inflate(R.layout.view_popup_icon_text, FrameLayout(anchor.context))

        // get image view
        ll.findViewById<ImageView>(R.id.image_view_icon)!!
            .apply {
                // check if we have content
                if (iconBitmap != null) {
                    setImageBitmap(iconBitmap)
                } else {
                    IntentApiHelper.hideViewWithCallback(this, null)
                }
            }

        // get text view
        ll.findViewById<TextView>(R.id.text_view_label)!!
            .apply {
                // check if we have content
                if (StringUtils.isNotBlank(text)) {
                    ViewHelper.normalizeAndApply(this, text, AppContextHolder.app.getImageGetter(), true)
                } else {
                    IntentApiHelper.hideViewWithCallback(this, null)
                }
            }

        // create window
        val window = PopupWindow(anchor.context)
        val margin = ResourceUtils.getDimenPixels(R.dimen.component_padding)
        with(window) {
            contentView = ll
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isOutsideTouchable = true
            isFocusable = true
            setBackgroundDrawable(ColorDrawable(ThemeColors.backgroundColor))
            elevation = ResourceUtils.getDimenPixels(R.dimen.elevation_high).toFloat()
        }

        // calculate display position
        intArrayOf(0, 0).also { anchor.getLocationInWindow(it) }.let { loc ->
            val width = anchor.width
            val height = anchor.height
            val viewRect = Rect(loc[0], loc[1], loc[0] + width, loc[1] + height)
            val centerX = viewRect.centerX()
            val centerY = viewRect.centerY()

            // display above the anchor if there is more space above it
            val isDisplayedAtTop = centerY > DisplayUtils.screenHeight - centerY

            // Width cap is 75 % of the smaller of the shorter screen side and 560 dp. Example:
            // 1080 x 2340 px at density 3 gives min(1080, 1680) = 1080, so the cap is 810 px.
            val contentWidth = (min(
                min(DisplayUtils.screenWidth, DisplayUtils.screenHeight),
                DisplayUtils.getDpPixels(560.0f).toInt()) * 0.75).toInt()
            // Height is capped at 90 % of the screen height. Example: 2340 px gives 2106 px.
            val contentHeight = (DisplayUtils.screenHeight * 0.9).toInt()
            ll.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

            // calculate best width and height
            ll.measure(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            val menuWidth = min(contentWidth, ll.measuredWidth)
            val menuHeight = min(contentHeight, ll.measuredHeight)

            // calculate X
            var x = centerX
            // The popup is centred on the anchor, then kept at least margin from both screen
            // edges. Example: centerX 100, width 810, margin 16 give x = -305, which is clamped to
            // 16.
            x -= menuWidth / 2
            if (x < margin) {
                x = margin
            } else if (x + menuWidth > DisplayUtils.screenWidth - margin) {
                x = DisplayUtils.screenWidth - margin - menuWidth
            }

            // calculate Y
            var y = if (isDisplayedAtTop) viewRect.top else viewRect.bottom
            // Above the anchor, the popup's bottom edge meets the anchor's top. The result is
            // limited only against the bottom edge of the screen.
            if (isDisplayedAtTop) {
                y -= menuHeight
            }
            val limitY = DisplayUtils.screenHeight - margin
            y = if (y >= limitY) limitY else y

            // display menu
            window.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
        }
    }

    @JvmStatic
    fun unbindViews(rootView: View?, forceUnbind: Boolean) {
        rootView ?: run {
            val category = LogCategory.BASE
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault)
                    .warn(Logger.buildTag(category, null),
                        "unbindViews(), null parent. " +
                                "Should not be used. Left only from historical reasons!", null)
            }
            return
        }

        // collect all views to unbind
        val list = ArrayList<View>()
        // Views are only collected during the walk and cleared afterwards, so listeners are not
        // removed while the hierarchy is still being traversed.
        traverseViews(rootView, UnbindCollector(rootView, forceUnbind, list))

        // clear collected views
        list.forEach { v -> clearListeners(v) }
    }

    fun addButtonHint(
        group: ViewGroup?,
        def: DefaultOptions,
        title: CharSequence,
        icon: Drawable?,
        action: Int
    ) {
        // If the group is missing, the title is empty or there is no icon, nothing is added beyond
        // a debug log.
        if (group == null || title.isEmpty() || icon == null) {
            val category = LogCategory.BASE
            if (category.minLevel.priority <= 3) {
                (Logger.logger ?: LoggerDefault)
                    .logDebug(Logger.createTag(category, null),
                        "addButtonHint($group, $def, $title, $icon, $action), invalid parameters", null)
            }
            return
        }

        // transform title to menu button
        ImageView(group.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = AbsListView.LayoutParams(def.width, def.height)
            val padding = def.padding
            setPadding(padding, padding, padding, padding)
            setImageDrawable(icon)
            setOnClickListener(MenuClickListener(action, icon, title))
            group.addView(this)
        }
    }

    /** [addButtonHint] under the name MapSourceAdapter calls. */
    @JvmStatic
    fun addButtonHint2(group: ViewGroup?, def: DefaultOptions, title: CharSequence, icon: Drawable?, action: Int) =
        addButtonHint(group, def, title, icon, action)

    /** Enable or disable [view], with [recursive] every view inside it too ([ui.setViewEnabled]). */
    @JvmStatic
    fun setViewEnabled(view: View, enabled: Boolean, recursive: Boolean) = ui.setViewEnabled(view, enabled, recursive)

    /** Runs [action] on the UI thread of [activity] ([Activity.runOnUiThread]). */
    @JvmStatic
    fun runOnUiThread(activity: Activity, action: () -> Any?) = activity.runOnUiThread { action() }

    /**
     * Runs [task] once [activity] is resumed (at once if it already is), the name FileManagerCallback
     * calls [app.permissions.ActivityTasks.runWhenReady] by.
     */
    @JvmStatic
    fun runWithActivity(activity: androidx.lifecycle.LifecycleOwner, task: () -> Any?) =
        app.permissions.ActivityTasks.runWhenReady(activity, task)

    /**
     * The divider is 1 dp high and spans the parent's width. Position -1 appends it.
     */
    fun addDividerHorizontal(parent: ViewGroup, position: Int): ImageView {
        return ImageView(parent.context)
            .also { v ->
                with(v) {
                    setBackgroundResource(R.drawable.var_divider_hor)
                    setPadding(0, 0, 0, 0)
                }
                parent.addView(
                    v, position, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DisplayUtils.getDpPixels(1.0f).toInt()))
            }
    }

    fun addFloatingButton(ctx: Context, layout: ViewGroup, onClickListener: AddMapsClickListener?): FloatingActionButton {
        // inflate view
        View.inflate(ctx, R.layout.view_floating_button_br, layout)

        // style button
        val fab = layout.findViewById<FloatingActionButton>(R.id.fab)!!
        IntentApiHelper.applyFabInsets(fab)
        fab.setImageResource(R.drawable.ic_add)

        // setup listeners
        fab.setOnClickListener(onClickListener)

        return fab
    }

    fun addSubHeader(ll: LinearLayout, stringId: Int, mode: Int) {
        // Bit 4 of mode draws a line. With the empty string id only a divider is added, and only
        // when the line bit is set.
        val line = ((mode and 4) == 4)
        if (stringId == R.string._empty) {
            if (line) {
                addDividerHorizontal(ll, -1)
            }
        } else {
            LayoutInflater
                .from(ll.context)
                .inflate(R.layout.styled_subheader_primary, ll, false)
                .apply {
                    this as SubHeader
                    this.drawLine = line
                    this.setText(stringId)
                    ll.addView(this, -1)
                }
        }
    }

    fun addInfoItem(
        ll: LinearLayout,
        icon: Int?,
        label: Any,
        value: CharSequence
    ) {
        val item = LayoutInflater.from(ll.context)
            .inflate(R.layout.view_list_item_view_info_v1, ll, false) as ListItemView
        item.setIcon(icon)
        // A non-Int label must be a CharSequence, otherwise the cast throws.
        item.setTextPrim(when (label) {
            is Int -> ResourceUtils.getString(label)
            else -> label as CharSequence
        })
        item.setTextSec(value)
        item.setMultiline(true)

        ll.addView(item)
    }

    fun addInfoTextView(ll: LinearLayout, layoutId: Int): TextView {
        val v = LayoutInflater.from(ll.context)
            .inflate(layoutId, ll, false)

        // set image
        v.findViewById<ImageView>(R.id.image_view_dot)?.setImageResource(R.drawable.ic_circle_small)

        // get info text view
        val tV = v.findViewById<TextView>(R.id.text_view_info)!!
        ll.addView(v)
        return tV
    }

    fun createLinearLayout(context: Context): LinearLayout {
        // creates linear instance
        return View.inflate(context, R.layout.layout_container_linear_layout, null) as LinearLayout
    }

    /**
     * Row with a single check box (id R.id.check_box), used as the custom view of confirmation
     * dialogs ("delete also the files"). The caller finds the box by its id, sets its text and
     * reads its state when the dialog button is pressed.
     */
    @JvmStatic
    fun createCheckboxRow(context: Context): LinearLayout {
        val container = createLinearLayout(context)
        val checkBox = View.inflate(context, R.layout.view_simple_checkbox, null) as android.widget.CheckBox
        checkBox.id = R.id.check_box
        container.addView(checkBox)
        return container
    }

    /**
     * The view is inflated unattached so it gets layout params from the container, then added by
     * hand. With a null container the view is returned detached.
     */
    @JvmStatic
    fun createTextView(context: Context, container: ViewGroup?): TextView {
        // create default view
        val v = LayoutInflater.from(context)
            .inflate(R.layout.styled_text_view, container, false) as TextView

        // auto-add view to container
        container?.addView(v)
        return v
    }

    /**
     * Generically initialize view instance.
     */
    fun <T : View> createView(context: Context, clazz: Class<T>): T? {
        try {
            val ctx = ContextThemeWrapper(context, R.style.Button2_Icon_Panel)
            return clazz
                .getDeclaredConstructor(Context::class.java, AttributeSet::class.java, Integer.TYPE)
                .newInstance(ctx, null, 0)
        } catch (e: Exception) {
            val category = LogCategory.BASE
            if (category.minLevel.priority <= 6) {
                (Logger.logger ?: LoggerDefault)
                    .logError(Logger.createTag(category, null),
                        "createView($clazz, ${R.style.Button2_Icon_Panel})", e)
            }
            ErrorReporter.report(clazz, "Unable to create instance of ")
            return null
        }
    }

    /**
     * Clear listeners from [View] instance to prevent memory leaks.
     * @param v visited view instance
     */
    fun clearListeners(v: View) {
        // clear some basic listeners
        runCatching { v.setOnClickListener     (null) }
        runCatching { v.setOnCreateContextMenuListener(null) }
        runCatching { v.onFocusChangeListener = null }
        runCatching { v.setOnKeyListener       (null) }
        runCatching { v.setOnLongClickListener (null) }
        runCatching { v.setOnClickListener     (null) }

        // clear background references
        v.background?.let { d ->
            d.callback = null
        }

        // clear image view resources
        if (v is ImageView) {
            v.drawable?.let { d ->
                d.callback = null
            }
            v.setImageDrawable(null)
            v.background = null
        }

        // clear web view
        if (v is WebView) {
            // After destroy the WebView must not be used again.
            v.destroy()
        }
    }

    fun createLinkHtml(action: String, url: String): String {
        var correctWebLink = url
        if (url.startsWith("www")) {
            correctWebLink = "http://$url"
        }
        return "<a href=\"" + correctWebLink + "\" target=\"_blank\">" + action + "</a>"
    }

    /**
     * Creates single [View] containing a message.
     * @param context Android [Context] instance
     * @param text message text
     */
    @JvmStatic
    fun createMessageView(
        context: Context,
        text: String
    ) = View.inflate(context, R.layout.view_panel_message_view_single, null)
        .apply {
            // assign content
            with(findViewById<TextView>(R.id.improved_text_view_content)!!) {
                ViewHelper.run { this@with.setFormattedText(text) }

                // we have to allow some link as well
                autoLinkMask = Linkify.ALL
            }
        }

    /**
     * String is tested before CharSequence because a String is also a CharSequence; swapping them
     * would skip the HTML check. Anything that is not an Int, String, CharSequence or
     * AnnotatedText falls back to toString().
     */
    fun toDisplayText(value: Any, imageGetter: Html.ImageGetter): CharSequence {
        return when (value) {
            is Int -> ResourceUtils.getString(value)
            is String -> {
                if (HtmlUtils.isHtml(value)) {
                    HtmlUtils.toSpanned(value, imageGetter)
                } else {
                    value
                }
            }
            is CharSequence -> value
            is AnnotatedText -> {
                value.value.text
            }
            else -> value.toString()
        }
    }

    @JvmStatic
    fun toDisplayTextDefault(value: Any): CharSequence {
        return toDisplayText(value, AppContextHolder.app.getImageGetter())
    }

    /**
     * The typeface is loaded from assets once and then reused for any later context.
     */
    @JvmStatic
    fun getCondensedTypeface(context: Context): Typeface {
        return condensedTypeface ?: let {
            val tf = Typeface.createFromAsset(
                context.assets, "fonts/RobotoCondensed-Regular.ttf")
            condensedTypeface = tf
            tf
        }
    }

    fun createTextLayout(context: Context, content: String, contentFormat: ContentFormat?, padding: Boolean): LinearLayout? {
        // container
        val ll = LinearLayout(context)
        if (padding) {
            val dp = ResourceUtils.getDimenPixels(R.dimen.component_padding)
            ll.setPadding(dp, 0, dp, 0)
        }

        // add content based on type
        val type = contentFormat ?: HtmlUtils.detectFormat(content)
        when (type) {
            // If no WebView can be created, the content is still shown, as text in a plain text
            // view.
            ContentFormat.HTML_COMPLEX -> {
                val wv = with(ViewHelper) { context.createWebView() }
                if (wv != null) {
                    ViewHelper.loadWebContent(context, wv, content, "", 0)
                    ll.addView(wv)
                } else {
                    ViewHelper.setTextAsync(createTextView(context, ll), content)
                }
            }

            ContentFormat.HTML_SIMPLE -> {
                ViewHelper.setTextAsync(createTextView(context, ll), content, null)
            }

            ContentFormat.PLAIN -> {
                createTextView(context, ll).apply {
                    setTextIsSelectable(false)
                    text = content
                }
            }
        }

        // return final array
        return ll
    }

    /**
     * Bit 4 set leaves the format null so it is detected from the content; otherwise HTML_COMPLEX
     * is forced. Bit 16 clear adds side padding. Example: 0 gives complex HTML with padding; 20
     * gives detection without padding.
     */
    fun createTextLayout(options: Int, ctx: Context, content: String): LinearLayout? {
        val type = if ((options and 4) != 0) {
            null
        } else {
            ContentFormat.HTML_COMPLEX
        }
        return createTextLayout(ctx, content, type, (options and 16) == 0)
    }

    /**
     * Hide soft keyboard from current activity.
     * @param activity Check to which activity should hide the keyboard
     */
    fun hideKeyboardFromActivity(activity: Activity) {
        // With no focused view, a new view is used so the delayed hide never receives null.
        val view = activity.currentFocus ?: View(activity)
        hideKeyboardDelayed(view)
    }

    fun hideKeyboardDelayed(view: View?) {
        view ?: return

        // hide with delay
        view.postDelayed({
            hideKeyboard(view)
        }, 200)
    }

    /**
     * Show keyboard for given view, which gets the focus first (the counterpart of [hideKeyboard]).
     * @param view view that receives the input
     */
    fun showKeyboard(view: View?) {
        view ?: return

        with(view) {
            requestFocus()

            // show keyboard (SHOW_IMPLICIT, as ShowKeyboardTask)
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Hide keyboard from active view.
     * @param view Active view
     */
    @JvmStatic
    fun hideKeyboard(view: View?) {
        view ?: return

        with(view) {
            // Focus is requested before hiding and cleared afterwards.
            requestFocus()

            // hide keyboard
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, 0)

            // remove focus
            clearFocus()
        }
    }

    /**
     * Check to see if current code is running on main GUI thread.
     */
    fun isMainThread(): Boolean {
        // True only when the calling thread is the main looper's thread.
        return (mainHandler.value as Handler).looper.thread == Thread.currentThread()
    }

    /**
     * Traverse [View] hierarchy, starting with [v] going down with every [ViewGroup],
     * all the way to the bottom. In addition, children are traversed first and then parent.
     * @param v root [View] you want to start traverse with
     * @param vhc callback for every visited [View] instance. Parent callback is always called
     * after child.
     */
    fun traverseViews(v: View, vhc: ViewHolderCallback) {
        // check viewgroup
        if (v is ViewGroup) {
            // traverse all children
            for (i in 0..<v.childCount) {
                v.getChildAt(i)?.also { c -> traverseViews(c, vhc) }
            }

            // notify viewgroup with children notification
            vhc.bindGroup(v)
        }

        // notify view in the end
        vhc.bindView(v)
    }

    fun applyViewTreeState(
        view: View,
        untachable: Boolean,
        untachable2: Boolean
    ) {
        ViewState2(view, untachable2, untachable).also { traverseViews(view, it) }
    }

    @JvmStatic
    fun runAsyncWithDialog(
        activity: androidx.fragment.app.FragmentActivity,
        action: () -> Unit
    ) {
        // For a finishing activity the action is never run; the error is only logged.
        if (activity.isFinishing) {
            val e = Exception()
            val category = LogCategory.BASE
            if (category.minLevel.priority <= 6) {
                (Logger.logger ?: LoggerDefault)
                    .logError(Logger.createTag(category, null),
                        "runOnBgThread(), activity cannot be null or finishing, act: $activity", e)
            }
            return
        }

        val dialog = ProgressDialogFragment()
        dialog.setProgressSource(AsyncActionTask(action))
        val fragmentManager = activity.supportFragmentManager
        // The dialog cannot be cancelled, so it stays until the action completes.
        dialog.isCancelable = false
        dialog.showsDialog = true
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)
        transaction.add(dialog, "DIALOG_TAG_ASYNC_ACTION")
        transaction.commit()
    }

    @JvmStatic
    fun runOnMainThreadDelayed(delayMs: Long, action: () -> Any?) {
        // first of all ensure that current runnable is removed (each post carries the action
        // itself as its token, so an earlier post of the same action is found)
        (mainHandler.value as Handler).apply {
            removeCallbacksAndMessages(action)

            // check to run from main thread immediately
            if (delayMs <= 0 && isMainThread()) {
                action()
            } else {
                HandlerCompat.postDelayed(this, {
                    action()
                }, action, if (delayMs <= 0) 0 else delayMs)
            }
        }
    }

    /**
     * The resource id is read before the array is recycled. A missing attribute gives 0.
     */
    @JvmStatic
    fun setBackgroundFromAttr(attrId: Int, view: View) {
        view.context
            // extract resource ID
            .obtainStyledAttributes(intArrayOf(attrId))
            .also { a ->
                a.getResourceId(0, 0)
                    .also { resId ->
                        a.recycle()

                        // apply background to view
                        setBackgroundResourceKeepPadding(resId, view)
                    }
            }
    }

    @JvmField
    var condensedTypeface: Typeface? = null

    @JvmField
    var secondaryTypeface: Typeface? = null

    /** The platform's default typeface (CompassView reads it when it sets up its paints). */
    @JvmField
    val defaultTypeface: Typeface = Typeface.DEFAULT

    /**
     * Animates the later page changes of [animator] (the page goes out, the next comes in):
     * [viewfx.ViewEffects.animateChange]. ElbeDorActivity posts it 500 ms after its list page is
     * shown (LambdaDispatch case 13), so the first page appears without an animation.
     */
    @JvmStatic
    fun startTwoStepAnimation(animator: android.widget.ViewAnimator) {
        viewfx.ViewEffects.animateChange(animator)
    }

    /**
     * Calls [onInsets] with the view and its system-bar and display-cutout insets each time window
     * insets are dispatched to it (see app.views.ViewUtils.applyInsets).
     */
    @JvmStatic
    fun applyInsets(view: View, onInsets: (View, androidx.core.graphics.Insets) -> Unit) {
        app.views.ViewUtils.applyInsets(view, onInsets)
    }

    /**
     * Java callers' name for [addDividerHorizontal] (BaseDragPanel: a divider between rows,
     * position -1 appends it).
     */
    @JvmStatic
    fun addDivider(parent: ViewGroup, position: Int): ImageView = addDividerHorizontal(parent, position)

    /**
     * Java callers' name for [setBackgroundFromAttr] (ScreenBuilder: selectableItemBackground).
     */
    @JvmStatic
    fun setBackgroundAttr(attrId: Int, view: View) = setBackgroundFromAttr(attrId, view)

    /**
     * Java callers' name for [unbindViews]: empties a container before it is refilled
     * (BaseDragPanel; [forceUnbind] false keeps the container's own listeners).
     */
    @JvmStatic
    fun clearViews(rootView: View?, forceUnbind: Boolean) = unbindViews(rootView, forceUnbind)

    /**
     * Java callers' name for [createMessageView]: the single-message view shown in place of an
     * empty list (BaseDragPanel: "nothing here yet", as LogGeocacheActivity does).
     */
    @JvmStatic
    fun createEmptyView(context: Context, text: String): View = createMessageView(context, text)

    /**
     * Readies [container] for a dialog's content (DialogBuilder): the container holds one
     * content view, so the views it holds are unbound ([unbindViews], [forceUnbind]) and removed
     * first, as CustomDialog's addContent empties its content container before it adds a view.
     */
    @JvmStatic
    fun setupContainer(container: ViewGroup, forceUnbind: Boolean) {
        unbindViews(container, forceUnbind)
        container.removeAllViews()
    }

    /**
     * Styles a dialog's quick panel (DialogBuilder, when its caller leaves quickPanelStyled on):
     * the panel gets [backgroundColor], or the theme's background colour when it is null, as the
     * side panel's content does (BaseDrawerActivity), keeping its padding.
     */
    @JvmStatic
    fun styleQuickPanel(panel: ViewGroup, backgroundColor: Int?) {
        setBackgroundColorKeepPadding(
            backgroundColor ?: ResourceUtils.getThemeColor(panel.context, android.R.attr.colorBackground),
            panel
        )
    }
}
