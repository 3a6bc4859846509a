package com.dradenia.android.library.androidCore.ui.colorPicker

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import components.ColorPreviewWidget
import theme.AppTheme
import widgets.rememberColorPickerLauncher

/**
 * View showing preview of the current color. Click on it opens the color picker.
 * @property onColorChangedListener Function called when color is changed
 */
class ColorPreviewView : AbstractComposeView {

    /**
     * Function called when color is changed
     */
    var onColorChangedListener: ((Int) -> Unit)? = null

    /**
     * State for widget enabled. If widget is disabled ripple effect
     * and button click is not applied
     */
    private var enabledState: Boolean
        get() = enabledStateHolder.value
        set(value) {
            enabledStateHolder.value = value
        }
    /**
     * Initial value is read from the View's enabled flag; setEnabled keeps the two in sync
     * afterwards.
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
     * @param context   Context to use
     */
    constructor(context: Context) : this(context, null)

    /**
     * Constructor.
     * @param context   Context to use
     * @param attrs     Attributes for view
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Constructor.
     * @param context   Context to use
     * @param attrs     Attributes for view
     * @param defStyle  Default style
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    @Composable
    override fun Content() {
        AppTheme {
            // launcher of the color picker, returns picked color
            val launcher = rememberColorPickerLauncher { newColor ->
                colorState = newColor
                // The stored color is updated before the listener runs. Setting color from code
                // never calls the listener.
                onColorChangedListener?.invoke(newColor)
            }
            // The click passes the current color to the launcher, which returns the chosen color
            // through the callback above.
            ColorPreviewWidget(
                currentColor = colorState,
                widgetEnabled = enabledState,
                onClick = {
                    launcher(colorState)
                }
            )
        }
    }

    /**
     * Set enabled state of the view.
     * @param enabled if view is enabled
     */
    override fun setEnabled(enabled: Boolean) {
        // super keeps the View flag, and the Compose state copy makes the widget redraw as enabled
        // or disabled.
        super.setEnabled(enabled)
        enabledState = enabled
    }

    companion object {
        /**
         * A colour picked for the view, handled as the picker launcher's callback in Content does:
         * the view shows the new colour, then its listener is told. Callback2 (case 13) calls it.
         */
        @JvmStatic
        fun onColorSelected(view: ColorPreviewView, newColor: Int) {
            view.colorState = newColor
            view.onColorChangedListener?.invoke(newColor)
        }
    }
}
