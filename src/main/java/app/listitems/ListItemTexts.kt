package app.listitems

import app.context.ResourceUtils
import app.listing.ListItemParams

/**
 * A sub-header row of a list whose title is the string resource [resId]: the item takes the
 * reserved sub-header id Long.MIN_VALUE + 1 (see [ListItemParams.isSubHeader]).
 */
fun createTextFromResource(resId: Int): ListItemParams =
    ListItemParams(-9223372036854775807L).apply {
        title = ResourceUtils.getStringRes(resId)
    }

/**
 * A sub-header row of a list whose title is the literal [text] (the same reserved sub-header id as
 * [createTextFromResource]).
 */
fun createText(text: CharSequence): ListItemParams =
    ListItemParams(-9223372036854775807L).apply {
        title = text
    }
