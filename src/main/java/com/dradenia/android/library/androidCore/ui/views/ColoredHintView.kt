package com.dradenia.android.library.androidCore.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import app.graphics.ColorUtils
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.locus.background.PaidStorage
import app.ui4.ViewUtils
import app.views.hideViewWithCallback as hideWithCallback
import app.views.setVisibilityAnimated
import app.views.showViewWithCallback as showWithCallback
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import weltatra.android.locus.R
import java.security.InvalidParameterException
import ui.animation.TransitionStyle

class ColoredHintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // visibility key
    private var visibilityKey = ""

    // style information
    private var style = DEFAULT_STYLE

    // internal elements
    private lateinit var listItemView: ListItemView
    private lateinit var actionButton: Button

    init {
        // Indices 0 to 5 read below are positions in StyleAttrs.ColoredHintView and must follow
        // its order.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColoredHintView)
        try {
            // inflate internal part for given view
            View.inflate(context, R.layout.colored_hint_inner, this)

            val cardHint = findViewById<CardView>(R.id.colored_hint_inner_card)

            // apply style
            style = typedArray.getInt(2, DEFAULT_STYLE)
            // Only styles 0, 1 and 2 are valid; each tints the card with a translucent theme
            // colour. Any other value throws while the view is being inflated.
            when (style) {
                0 -> ViewUtils.setCardBackground(
                    ColorUtils.withAlpha(ThemeColors.lightColorPrimary, 25), cardHint)
                1 -> ViewUtils.setCardBackground(
                    ColorUtils.withAlpha(ThemeColors.colorSecondary(), 63), cardHint)
                2 -> ViewUtils.setCardBackground(
                    ColorUtils.withAlpha(ThemeColors.colorTertiary(), 63), cardHint)
                else -> throw InvalidParameterException("Unsupported style: $style")
            }

            // get reference on basic list item
            listItemView = findViewById(R.id.list_item_view_content)!!
            setTextPrim(typedArray.getString(4) ?: "")
            setTextSec(typedArray.getString(3) ?: "")
            val imgRes = typedArray.getResourceId(0, 0)
            val imgTint = typedArray.getColor(1, 0)
            // A zero resource id means no icon attribute was given, so the item switches to
            // display mode 0 instead of mode 1, which setIcon uses.
            if (imgRes != 0) {
                setIcon(imgRes, imgTint)
            } else {
                // no icon defined
                listItemView.displayMode = 0
            }

            // init button
            actionButton = findViewById(R.id.button_action)!!
            // The action button starts hidden and appears only through setVisibilityKey with a
            // non-blank key or through setButton.
            actionButton.hideWithCallback(null)

            // executed at the end
            hideWithCallback(null)
            // This must run after actionButton is found, because a non-blank key sets up and shows
            // the button. Its applyVisibility call also shows the view again, undoing the hide
            // above, unless the key was already dismissed.
            setVisibilityKey(typedArray.getString(5) ?: "")

        } finally {
            // another finalization
            typedArray.recycle()
        }
    }

    /**
     * Defines visibility key. For a non-empty key, the dismiss button is displayed and
     * the hint stays hidden once it was dismissed for this key.
     */
    private fun setVisibilityKey(visibilityKey: String) {
        this.visibilityKey = visibilityKey
        // With a blank key no dismiss button is added, and the hint is always shown.
        if (!visibilityKey.isBlank()) {
            setButton(R.string.ive_got_it) { dismiss() }
            actionButton.showWithCallback(null)
        }
        applyVisibility(null)
    }

    /**
     * Dismiss hint
     */
    fun dismiss() {
        if (!visibilityKey.isBlank()) {
            // Dismissal is persisted only for a non-blank key. With a blank key the hint hides now
            // but becomes visible again on the next applyVisibility call.
            PaidStorage.prim.putPref(true, visibilityKey)
        }
        hideWithCallback(null)
    }

    /**
     * Apply visibility
     */
    fun applyVisibility(endAction: TransitionStyle? = null) {
        if (!visibilityKey.isBlank()) {
            // The stored flag defaults to false, so a key that was never dismissed shows the hint.
            if (PaidStorage.prim.getPref(false, visibilityKey) == true) {
                setVisibilityAnimated(View.GONE, endAction)
                return
            }
            setVisibilityAnimated(View.VISIBLE, endAction)
            return
        }
        setVisibilityAnimated(View.VISIBLE, endAction)
    }

    /**
     * Set text and click action of the action button and display it.
     */
    fun setButton(@StringRes text: Int, onClick: () -> Unit) {
        actionButton.setText(text)
        actionButton.setOnClickListener { onClick() }
        actionButton.showWithCallback(null)
    }

    /**
     * Set right button for current item.
     */
    fun setButtonRight(@DrawableRes iconResId: Int, onClick: (View) -> Unit) {
        listItemView.setMenuItem(iconResId, onClick)
    }

    /**
     * Defines underlying icon. If `0` provided for resource id, assume image removal.
     */
    fun setIcon(@DrawableRes iconResId: Int, iconTint: Int = 0) {
        listItemView.displayMode = 1
        listItemView.setIcon(IconBuilder().apply {
                // A zero id falls back to an empty drawable rather than clearing the icon, and
                // display mode 1 is still set.
                resourceId = if (iconResId != 0) iconResId else R.drawable.var_empty
                color = iconTint
        }.build())
    }

    /**
     * Set primary text for underlying list item view.
     */
    fun setTextPrim(text: CharSequence) {
        listItemView.setTextPrim(text)
    }

    /**
     * Set secondary text for underlying list item view.
     */
    fun setTextSec(text: CharSequence) {
        listItemView.setTextSec(text)
    }

    companion object {

        // DEFAULT VALUES
        const val DEFAULT_STYLE = 0

        /**
         * Sets visibility key of the given view.
         * @param view view to set visibility
         * @param visibleKey global key for visibility
         */
        fun setVisibilityKeyOf(view: ColoredHintView, visibleKey: String) {
            // This gives outside callers access to the private setVisibilityKey, including the
            // dismiss button setup.
            view.setVisibilityKey(visibleKey)
        }

        /**
         * Creates a hint in code, adds it at the end of the given container and lets the caller
         * set it up (texts, icon, button). A non-blank visibility key gives the hint its
         * "I've got it" button, and a hint dismissed for that key stays hidden.
         * @param container layout the hint is added to
         * @param visibilityKey global key for visibility, blank for a hint that can't be dismissed
         * @param init setup of the created hint
         * @return the created hint
         */
        @JvmStatic
        @JvmOverloads
        fun create(container: ViewGroup, visibilityKey: String = "",
                init: ColoredHintView.() -> Unit): ColoredHintView {
            val view = ColoredHintView(container.context)
            view.setVisibilityKey(visibilityKey)
            view.init()
            container.addView(view, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            return view
        }
    }
}
