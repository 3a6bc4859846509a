package utils

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import app.context.AppContextHolder

/**
 * The color that this theme attribute resolves to, read from the theme of the activity on screen,
 * else of the application (as ThemeColors reads its colors). An attribute that the theme does not
 * define, or that is no color, gives 0 (no color).
 */
@ColorInt
fun @receiver:AttrRes Int.getColor(): Int {
    val context: Context = AppContextHolder.currentActivity ?: AppContextHolder.context
    val value = TypedValue()
    if (!context.theme.resolveAttribute(this, value, true)) {
        return 0
    }
    return if (value.resourceId != 0) {
        ContextCompat.getColorStateList(context, value.resourceId)?.defaultColor ?: 0
    } else if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
        value.data
    } else {
        0
    }
}
