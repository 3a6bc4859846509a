package app.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

/** Paddings that the compiled list screens ([Sheets]) hand to their bodies. */
object SheetPaddings {

    /** No padding: the list's own content padding. */
    @JvmField
    val NONE: PaddingValues = PaddingValues(0.dp)
}
