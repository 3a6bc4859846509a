package quickaction

/**
 * One slot of the floating (quick action) menu: the id of the action it holds, as the menu's
 * stored list keeps it (ListItem.time), and the slot's title, which only a group header carries.
 */
class QuickActionItem(
    val id: Long,
    val title: CharSequence,
)
