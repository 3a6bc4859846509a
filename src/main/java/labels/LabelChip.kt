package labels

import android.graphics.Bitmap
import android.graphics.Color
import weltatra.android.locus.R

/**
 * One label shown by a label view: a coloured chip with an optional icon, a title and an optional
 * action button (for example a cross that removes the label).
 * @param id identifier of the label, returned by the view's list of label ids.
 */
class LabelChip(val id: String) {

    /** Title shown on the label. */
    var title: CharSequence = ""

    /** Icon shown before the title; none when null. */
    var icon: Bitmap? = null

    /** Drawable of the action button; the button is hidden while it is [R.drawable.var_empty]. */
    var actionIcon: Int = R.drawable.var_empty

    /** Background colour of the chip. */
    var backgroundColor: Int = Color.parseColor("#757575")

    /** Colour of the title. */
    var textColor: Int = Color.WHITE

    /** Minimal width of the chip in pixels; 0 or less keeps the layout's default width. */
    var minWidth: Int = 0
}
