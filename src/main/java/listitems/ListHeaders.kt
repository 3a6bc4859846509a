package listitems

import app.context.ResourceUtils
import app.listing.ListItemParams

/** Sub-header rows of the list dialogs. */
object ListHeaders {

    /** A sub-header row titled with the string [titleRes], put above a group of entries. */
    fun header(titleRes: Int): ListItemParams =
        ListItemParams.createTitle(ResourceUtils.getStringRes(titleRes))
}
