package units

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** Text sizes for the app's compiled layout code. */
object TextUnits {

    /** [value] scaled pixels. */
    fun sp(value: Int): TextUnit = value.sp
}
