package app.compose3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Java entry points for the Material 3 sheet composables the dialog helpers of [ActionDialogKt]
 * use. Compose's own functions take value-class parameters (Dp, Color), so their JVM names are
 * mangled and Java can't call them; these take the raw float / packed colour values instead.
 */
@OptIn(ExperimentalMaterial3Api::class)
object SheetComposables {

    /**
     * Modal bottom sheet: [sheetMaxWidth] in dp (NaN = no limit), [containerColor] and
     * [scrimColor] as packed colours; content colour, drag handle and window insets are the
     * Material defaults.
     */
    @JvmStatic
    @Composable
    fun modalBottomSheet(
        onDismissRequest: () -> Unit,
        modifier: Modifier,
        sheetState: SheetState,
        sheetMaxWidth: Float,
        shape: Shape,
        containerColor: Long,
        scrimColor: Long,
        properties: ModalBottomSheetProperties,
        content: @Composable ColumnScope.() -> Unit
    ) {
        val container = Color(containerColor.toULong())
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            modifier = modifier,
            sheetState = sheetState,
            sheetMaxWidth = if (sheetMaxWidth.isNaN()) androidx.compose.ui.unit.Dp.Unspecified else sheetMaxWidth.dp,
            shape = shape,
            containerColor = container,
            contentColor = contentColorFor(container),
            scrimColor = Color(scrimColor.toULong()),
            properties = properties,
            content = content
        )
    }

    /** The theme's content colour for [backgroundColor] (both packed colours). */
    @JvmStatic
    @Composable
    fun contentColorOf(backgroundColor: Long): Long =
        contentColorFor(Color(backgroundColor.toULong())).value.toLong()

    /**
     * [modifier] padded by the safe-drawing window insets on the [sides] given as Compose's
     * WindowInsetsSides bits (Start 9, End 6, Top 16, Bottom 32; 15 = Horizontal, 48 = Vertical).
     */
    @JvmStatic
    fun windowInsetsPadding(modifier: Modifier, sides: Int): Modifier {
        var chosen: WindowInsetsSides? = null
        fun add(side: WindowInsetsSides) {
            chosen = chosen?.plus(side) ?: side
        }
        if (sides and 9 == 9) add(WindowInsetsSides.Start)
        if (sides and 6 == 6) add(WindowInsetsSides.End)
        if (sides and 16 != 0) add(WindowInsetsSides.Top)
        if (sides and 32 != 0) add(WindowInsetsSides.Bottom)
        val only = chosen ?: return modifier
        return modifier.composed { windowInsetsPadding(WindowInsets.safeDrawing.only(only)) }
    }

    /** [modifier] with [horizontal] dp of padding at the start and end. */
    @JvmStatic
    fun horizontalPadding(modifier: Modifier, horizontal: Float): Modifier =
        modifier.padding(horizontal = horizontal.dp)
}
