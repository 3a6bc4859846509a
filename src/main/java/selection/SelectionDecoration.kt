package selection

import android.graphics.drawable.Drawable
import app.graphics.IconBuilder
import weltatra.android.locus.R

/**
 * The divider drawn between the rows of a list of selectable map items (rows with an icon and
 * a toggle): the list-icon divider, which the list builder draws as its row decoration.
 */
@Suppress("FunctionName")
fun SelectionDecoration(): Drawable =
    IconBuilder().setResource(R.drawable.var_divider_hor_list_icon).buildDrawable()
