package app.functions

import app.actions7.ActionItem
import app.dispatch5.DeviceUtils
import app.listing.ListItemParams

/**
 * Row of this action in the lists of the functions panels: its ID, title, hint and icon, with
 * the action itself as the row's value (what the panel settings read back when saving).
 */
fun ActionItem.toPointItem(): ListItemParams = DeviceUtils.toListItem(this)
