package headers

import androidx.annotation.StringRes
import app.context.ResourceUtils
import items.CustomItem

/** Sub-header rows that group the entries of a list dialog. */
object SectionHeaders {

    /** The id that [app.listing.ListItemParams.isSubHeader] reserves for sub-headers (Long.MIN_VALUE + 1). */
    private const val SUB_HEADER_ID = Long.MIN_VALUE + 1

    /**
     * A sub-header titled with [titleRes]. It is disabled, so a click on it neither closes the
     * dialog nor reaches the dialog's handler.
     */
    @JvmStatic
    fun create(@StringRes titleRes: Int): CustomItem {
        return CustomItem(SUB_HEADER_ID).apply {
            title = ResourceUtils.getStringRes(titleRes)
            enabled = false
        }
    }
}
