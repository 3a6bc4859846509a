package com.dradenia.android.library.androidCore.ui.colorPicker

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.ui6.AnnotatedText as UiText
import theme.AppTheme
import widgets.ColorPickerPanelWidget

/**
 * View with color picker panel.
 * @property onColorChangedListener function fired when color is changed
 */
class ColorPickerPanelView : AbstractComposeView {

    /**
     * Function called when color is changed
     */
    var onColorChangedListener: ((Int) -> Unit)? = null

    /**
     * Headline for row element.
     */
    private var headline: UiText?
        get() = headlineState.value
        set(value) {
            headlineState.value = value
        }
    private val headlineState = mutableStateOf<UiText?>(null)

    /**
     * State for row enabled.
     */
    private var enabledState: Boolean
        get() = enabledStateHolder.value
        set(value) {
            enabledStateHolder.value = value
        }
    /**
     * Initial value is read from the View's enabled flag at construction; later changes come only
     * through setEnabled below.
     */
    private val enabledStateHolder = mutableStateOf(isEnabled)

    /**
     * Currently selected color.
     */
    private var colorState: Int
        get() = colorStateHolder.intValue
        set(value) {
            colorStateHolder.intValue = value
        }
    /**
     * Compose state holders back these properties, so writing headline, enabledState or colorState
     * recomposes Content.
     */
    private val colorStateHolder = mutableIntStateOf(Color.BLACK)

    /**
     * Currently selected color
     */
    var color: Int
        get() = colorState
        set(value) {
            colorState = value
        }

    /**
     * Constructor.
     * @param context   context to use
     */
    constructor(context: Context) : this(context, null)

    /**
     * Constructor.
     * @param context   context to use
     * @param attrs     attributes for view
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Constructor.
     * @param context   context to use
     * @param attrs     attributes for view
     * @param defStyle  default style
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // load data
        if (attrs != null) {
            // Only android.R.attr.text is requested, so index 0 of the typed array refers to it.
            val cal = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text), defStyle, 0)
            // load text
            val id = cal.getResourceId(0, 0)
            // A resource id takes precedence; getResourceId gives 0 for a literal string or a
            // missing attribute, and then the raw string is used, possibly null.
            headline = if (id != 0) {
                // this is text resource identifier
                UiText(id)
            } else {
                // we need to create generator for text
                cal.getString(0)?.let {
                    UiText(it)
                }
            }
            // Values are read before recycling; the typed array must not be used after this.
            cal.recycle()

            // log that this widget has no description
            if (headline == null) {
                val category = LogCategory.W
                // The tag and message are built only when the warning category's minimum level
                // priority is 5 or lower.
                if (category.minLevel.priority <= 5) {
                    val logger: ILogger? = Logger.logger
                    (logger ?: LoggerDefault).logW(
                        Logger.createTag(category, null),
                        "init(), row has no 'android:text' so it stays unnamed",
                        null
                    )
                }
            }
        }
    }

    @Composable
    override fun Content() {
        AppTheme {
            ColorPickerPanelWidget(
                headline ?: UiText(""),
                colorState,
                { mColor ->
                    colorState = mColor
                    // Local state is updated before the listener runs. The listener fires only on
                    // a pick in the widget, never when color is set from code.
                    onColorChangedListener?.invoke(mColor)
                },
                enabledState,
                null
            )
        }
    }

    /**
     * Set enabled state of the view.
     * @param enabled if view is enabled
     */
    override fun setEnabled(enabled: Boolean) {
        // super keeps the View flag for Android callers, and the copy in Compose state drives
        // recomposition.
        super.setEnabled(enabled)
        enabledState = enabled
    }

    companion object {
        /**
         * A colour picked in the panel's widget, handled as the widget's callback in Content does:
         * the view shows the new colour, then its listener is told. Callback2 (case 12) calls it.
         */
        @JvmStatic
        fun onColorSelected(view: ColorPickerPanelView, newColor: Int) {
            view.colorState = newColor
            view.onColorChangedListener?.invoke(newColor)
        }
    }
}
