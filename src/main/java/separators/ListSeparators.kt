@file:JvmName("ListSeparators")

package separators

import app.context.ResourceUtils
import app.listing.ListItemParams

/**
 * A section header row of a list titled with the string resource [titleRes]: a sub-header
 * ([ListItemParams.createTitle]), as the functions panel dialog puts above its primary and
 * secondary actions.
 */
fun createSeparator(titleRes: Int): ListItemParams =
    ListItemParams.createTitle(ResourceUtils.getStringRes(titleRes))
