package com.dradenia.android.library.androidCore.ui.views

import app.actions2.MenuClickListener
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Space
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import app.views.hideViewWithCallback as hide
import app.views.observeVisibility
import app.views.setVisibilityAnimated
import app.views.showViewWithCallback as show
import weltatra.android.locus.R
import util.ThrowHelpers
import resources.getDimenPixels
import resources.getStringRes
import strings.hasText
import app.graphics.ThemeColors
import app.ui4.ViewUtils.setBackgroundTintColor as backgroundTint
import app.ui4.ViewUtils.unbindViews

/**
 * Panel with three buttons:
 * - positive (on the right)
 * - neutral (on the left)
 * - negative (in the middle)
 */
class PanelButtons @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = DEFAULT_FLAGS
) : LinearLayout(context,
    attrs,
    defStyle
) {

    companion object {
        private const val DEFAULT_FLAGS = 0

        // button styles
        private const val STYLE_FLAT = 0
        /**
         * Only these three values have a layout in createButton; any other value from XML or
         * setStyles goes to its error branch.
         */
        private const val STYLE_RAISED = 1
        private const val STYLE_OUTLINED = 2
    }

    // neutral, middle, positive button
    private lateinit var btnNeutral: Button
    private lateinit var btnNegative: Button
    private lateinit var btnPositive: Button

    var closeAfter: (() -> Unit)? = null

    // button style
    private var positiveStyle = STYLE_RAISED
    private var negativeStyle = STYLE_RAISED
    private var neutralStyle = STYLE_RAISED

    init {
        // basic initialization
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        // obtain attributes from XML
        if (attrs != null) {
            this.context.obtainStyledAttributes(attrs, R.styleable.PanelButtons).apply {
                try {
                    // common style, used as default for all buttons
                    val style = getInt(3, STYLE_RAISED)
                    positiveStyle = getInt(2, style)
                    negativeStyle = getInt(0, style)
                    neutralStyle = getInt(1, style)
                } finally {
                    // Recycled in finally so the TypedArray is released even when reading an
                    // attribute throws.
                    recycle()
                }
            }
        }

        // create buttons
        createButtons()
    }

    /**
     * Update visibility of whole button container. If all buttons are hidden then hide
     * whole container. If there is at leas one, visible.
     */
    private fun updateContainerVisibility() {
        // Only GONE counts as hidden. An INVISIBLE button keeps the container shown and still
        // holds its space in the row.
        if (getButton(DialogInterface.BUTTON_POSITIVE).visibility == View.GONE &&
            getButton(DialogInterface.BUTTON_NEUTRAL).visibility == View.GONE &&
            getButton(DialogInterface.BUTTON_NEGATIVE).visibility == View.GONE) {
            hide(null)
        } else {
            show(null)
        }
    }

    /**
     * Create specific button type.
     * @param style style of new button.
     * @param inflater external inflater instance.
     * @return created button
     */
    private fun createButton(style: Int, inflater: LayoutInflater): Button {
        return when (style) {
            STYLE_FLAT ->
                inflater.inflate(R.layout.view_button_flat, this, false) as Button

            STYLE_RAISED ->
                inflater.inflate(R.layout.view_button_raised, this, false) as Button

            STYLE_OUTLINED ->
                inflater.inflate(R.layout.view_button_outlined, this, false) as Button

            // error
            else -> {
                ThrowHelpers.illegalArgument("Invalid style of button $style")
            }
        }
    }

    /**
     * Retrieve button by it's <em>btnId</em>.
     * @param btnId ID of button.
     * @return retrieved button
     */
    fun getButton(btnId: Int): Button {
        return when (btnId) {
            DialogInterface.BUTTON_POSITIVE -> btnPositive
            DialogInterface.BUTTON_NEUTRAL -> btnNeutral
            DialogInterface.BUTTON_NEGATIVE -> btnNegative
            else -> {
                ThrowHelpers.illegalArgument("Invalid button ID:$btnId")
            }
        }
    }

    /**
     * Hide all buttons in panel.
     */
    fun hideAllButtons() {
        // negative
        setButtonVisibility(DialogInterface.BUTTON_NEGATIVE, View.GONE)
        // neutral
        setButtonVisibility(DialogInterface.BUTTON_NEUTRAL, View.GONE)
        // positive
        setButtonVisibility(DialogInterface.BUTTON_POSITIVE, View.GONE)

        // update visibility
        updateContainerVisibility()
    }

    /**
     * Create three buttons.
     */
    private fun createButtons() {
        val inflater = LayoutInflater.from(context)
        // neutral button
        btnNeutral = createButton(neutralStyle, inflater)
        addView(btnNeutral)

        // negative button
        val filler = Space(context)
        // This space has weight 1 and width 0, so it takes all free width. The neutral button
        // stays at the left edge, while negative and positive are packed to the right.
        filler.layoutParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1f)
        addView(filler)
        btnNegative = createButton(negativeStyle, inflater)
        addView(btnNegative)

        // positive button
        val filler2 = Space(context)
        // Fixed gap of half the component padding between negative and positive; it has no weight,
        // so it never grows.
        filler2.layoutParams = LinearLayout.LayoutParams(
            getDimenPixels(R.dimen.component_padding_half),
            LinearLayout.LayoutParams.WRAP_CONTENT)
        addView(filler2)
        btnPositive = createButton(positiveStyle, inflater)
        addView(btnPositive)

        // hide all buttons at default
        hideAllButtons()
    }

    /**
     * Called when the view is attached to a window.  At this point it
     * has a Surface and will start drawing.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // immediately after view is attached to window, sending info to listeners that
        // visibility has changed
        observeVisibility(false)
    }

    /**
     * Set title and listener for selected button.
     *
     * @param btnId ID of button which will be set.
     * @param text text ID of button.
     * @param click listener called for when button is clicked.
     */
    fun setButton(
        btnId: Int,
        text: Int,
        click: ((Int) -> Any?)?
    ) {
        setButton(btnId, text.getStringRes(), click)
    }

    /**
     * Set title and listener for selected button.
     *
     * @param btnId ID of button which will be set.
     * @param text button title.
     * @param click listener called for when button is clicked.
     */
    fun setButton(
        btnId: Int,
        text: CharSequence,
        click: ((Int) -> Any?)?
    ) {
        getButton(btnId).let {
            // get show button information
            if (text.hasText() && click != null) {
                it.show(null)
                it.text = text
                // The button is enabled on every call, which undoes an earlier
                // setButtonEnabled(false) for it.
                it.isEnabled = true
                it.setOnClickListener(MenuClickListener(click, btnId, this))
            } else {
                it.hide(null)
            }

            // update visibility
            updateContainerVisibility()
        }
    }

    /**
     * Tint background of button with highlight color.
     * @param btnId button ID.
     */
    fun setButtonColorHighlight(btnId: Int) {
        getButton(btnId).let {
            backgroundTint(ThemeColors.highlight(), it)
        }
    }

    /**
     * Tint background of button with primary color.
     * @param btnId button ID.
     */
    fun setButtonColorPrimary(btnId: Int) {
        getButton(btnId).let {
            backgroundTint(ThemeColors.primary, it)
        }
    }

    /**
     * Tint background of button with secondary color.
     * @param btnId button ID.
     */
    fun setButtonColorSecondary(btnId: Int) {
        getButton(btnId).let {
            backgroundTint(ThemeColors.secondary(), it)
        }
    }

    /**
     * Set background color tint. Do not apply tint if parameter was 0.
     * @param btnId button ID.
     * @param color new color tint for background. In case that parameter is 0, nothing is changed.
     */
    fun setButtonColorTint(btnId: Int, @ColorInt color: Int) {
        // A value of 0 means "no change", so a fully transparent tint of 0 can never be applied
        // here. Other colors with zero alpha are still applied.
        if (color != 0) {
            getButton(btnId).let {
                backgroundTint(color, it)
            }
        }
    }

    /**
     * Set button enable/disable mode.
     *
     * @param btnId ID of button which will be set.
     * @param enabled enable/disable mode.
     */
    fun setButtonEnabled(btnId: Int, enabled: Boolean) {
        getButton(btnId).isEnabled = enabled
    }

    /**
     * Overall button state processing.
     */
    fun setButtonState(btnId: Int, enabled: Boolean, visible: Int) {
        getButton(btnId).let {
            // Visibility is set directly, without animation, and the container visibility is not
            // evaluated again here.
            it.visibility = visible
            it.isEnabled = enabled
        }
    }

    /**
     * Set text of requested button
     * @param type button type
     * @param text string resource
     */
    fun setButtonText(type: Int, @StringRes text: Int) {
        getButton(type).setText(text)
    }

    /**
     * Set text of requested button
     * @param type button type
     * @param text string representation
     */
    fun setButtonText(type: Int, text: CharSequence) {
        getButton(type).text = text
    }

    /**
     * Set text color of requested button. If color is equal to 0, then color will be ignored and
     * no action will be performed.
     * @param btnId button ID.
     * @param color new color assign to text of button.
     */
    fun setButtonTextColor(btnId: Int, @ColorInt color: Int) {
        // Same rule as the tint: 0 leaves the current text color in place.
        if (color != 0) {
            getButton(btnId).setTextColor(color)
        }
    }

    /**
     * Set button visibility.
     */
    fun setButtonVisibility(btnId: Int, visibility: Int) {
        // change visibility
        getButton(btnId).setVisibilityAnimated(visibility, null)

        // update visibility
        updateContainerVisibility()
    }

    /**
     * Change text colors for all three buttons
     * @param color new text color
     */
    fun setButtonsTextColor(@ColorInt color: Int) {
        // Each call follows the 0 rule on its own, so passing 0 changes none of the three buttons.
        setButtonTextColor(DialogInterface.BUTTON_NEGATIVE, color)
        setButtonTextColor(DialogInterface.BUTTON_NEUTRAL, color)
        setButtonTextColor(DialogInterface.BUTTON_POSITIVE, color)
    }

    /**
     * Change styles of panel and recreate buttons.
     * @param positiveStyle new style for positive button.
     * @param negativeStyle new style for negative button.
     * @param neutralStyle new style for neutral button.
     */
    fun setStyles(
        positiveStyle: Int = STYLE_RAISED,
        negativeStyle: Int = STYLE_RAISED,
        neutralStyle: Int = STYLE_RAISED
    ) {
        // save values
        this.positiveStyle = positiveStyle
        // These values are read by createButtons, so they must be stored before the buttons are
        // recreated.
        this.negativeStyle = negativeStyle
        this.neutralStyle = neutralStyle

        // recreate buttons
        unbindViews(this, false)
        // New Button instances are inflated and start hidden. Text, listeners, enabled state and
        // colors set earlier are not carried over and must be set again.
        createButtons()
    }
}
