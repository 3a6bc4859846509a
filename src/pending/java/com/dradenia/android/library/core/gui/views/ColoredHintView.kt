package com.dradenia.android.library.core.gui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import animation.hideAnimated
import animation.showAnimated
import com.dradenia.android.library.core.gui.listTools.ListItemView
import app.graphics.ColorUtils as ColorAlphaHelper
import app.graphics.IconBuilder as DrawableBuilder
import graphics.ThemeColors
import java.security.InvalidParameterException
import weltatra.android.locus.R
import app.locus.background.PaidStorage as PreferenceSection
import styling.ViewVisibility
import transitions.AnimProperty

/**
 * Hint card with icon, two texts and an action button. With a visibility key set, dismissing
 * stores true under that key, so the hint stays hidden on later updates.
 */
class ColoredHintView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // key of the setting that hides this hint
    private var visibilityKey: String = ""
    private val actionButton: Button
    private val listItem: ListItemView
    private var style: Int = 0

    /**
     * Main initialization.
     */
    init {
        // load attributes
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ColoredHintView)
        try {
            // inflate content
            View.inflate(context, R.layout.colored_hint_inner, this)

            // find views
            val iv = findViewById<View>(R.id.colored_hint_inner_card) as CardView

            // handle style colors
            style = attributes.getInt(2, style)
            // The style attribute picks the card tint: 0 background, 1 secondary, 2 surface. Any
            // other value throws and fails inflation.
            when (style) {
                0 -> {
                    ViewVisibility.setCardColor(ColorAlphaHelper.withAlpha(ThemeColors.background, 25), iv)
                }
                1 -> {
                    ViewVisibility.setCardColor(ColorAlphaHelper.withAlpha(ThemeColors.secondary, 63), iv)
                }
                2 -> {
                    ViewVisibility.setCardColor(ColorAlphaHelper.withAlpha(ThemeColors.surface, 63), iv)
                }
                else -> throw InvalidParameterException("Unsupported style: $style")
            }

            listItem = findViewById<View>(R.id.list_item_view_content) as ListItemView
            setTextPrim(attributes.getString(4) ?: "")
            setTextSec(attributes.getString(3) ?: "")

            val iconRes = attributes.getResourceId(0, 0)
            val iconTint = attributes.getColor(1, 0)
            // Without an icon resource, the list item switches to display mode 0 instead of
            // showing an empty icon.
            if (iconRes == 0) {
                listItem.setDisplayMode(0)
            } else {
                setIcon(iconRes, iconTint)
            }

            // initialize dismiss button
            actionButton = findViewById<View>(R.id.button_action) as Button
            // Both start hidden. setVisibilityKey below shows the hint again unless the stored
            // preference keeps it hidden.
            actionButton.hideAnimated(null)
            hideAnimated(null)

            // key which rule visibility of whole hint
            setVisibilityKey(attributes.getString(5) ?: "")
        } finally {
            // finish obtaining attributes
            attributes.recycle()
        }
    }

    fun dismiss() {
        // A blank key persists nothing, so the next updateVisibility shows the hint again.
        if (!visibilityKey.isBlank()) {
            PreferenceSection.prim.putPref(true, visibilityKey)
        }
        this.hideAnimated(null)
    }

    /**
     * Check if view should be shown or not.
     */
    fun updateVisibility(animProperty: AnimProperty?) {
        if (visibilityKey.isBlank()) {
            showAnimated(animProperty)
            return
        }

        // check if is hidden
        val isVisible = !PreferenceSection.prim.getValue(false, visibilityKey)
        if (isVisible) {
            showAnimated(animProperty)
        } else {
            hideAnimated(animProperty)
        }
    }

    /**
     * Set key from which is calculated visibility of current view.
     * @param visibilityKey key from settings
     */
    private fun setVisibilityKey(visibilityKey: String) {
        this.visibilityKey = visibilityKey

        // show default button. If you wish to change his action, please
        // call function setButton() manually
        if (!visibilityKey.isBlank()) {
            // The default button dismisses the hint. A later setButton call replaces its text and
            // listener.
            setButton(R.string.ive_got_it) { dismiss() }
            actionButton.showAnimated(null)
        }

        updateVisibility(null)
    }

    // ++++++++++++++++++++++++++++ GETTERS/SETTERS ++++++++++++++++++++++++++++

    /**
     * Set button for bottom view.
     * @param text string resource for button
     * @param onClick action which will be called after push on button
     */
    fun setButton(text: Int, onClick: () -> Unit) {
        actionButton.apply {
            setText(text)
            setOnClickListener { onClick() }
            showAnimated(null)
        }
    }

    fun setButtonRight(iconResId: Int, onClick: (View) -> Unit) {
        listItem.setMenuItem(iconResId, onClick)
    }

    fun setIcon(@DrawableRes iconResId: Int, iconTint: Int = 0) {
        listItem.setDisplayMode(1)
        listItem.setIcon(DrawableBuilder().apply {
            // A resource id of 0 falls back to var_empty, so a drawable is always built.
            this.resId = iconResId.takeIf { it != 0 } ?: R.drawable.var_empty
            this.tint = iconTint
        }.buildDrawable())
    }

    fun setTextPrim(text: CharSequence) {
        listItem.setTextPrim(text)
    }

    fun setTextSec(text: CharSequence) {
        listItem.setTextSec(text)
    }
}
