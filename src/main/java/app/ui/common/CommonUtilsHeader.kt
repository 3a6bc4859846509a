package app.ui.common

import app.list.ListItemParams
import app.ui6.AnnotatedText

/**
 * Section header of an item list: an item with the unset id that carries only its title, the
 * same form as the header items DeviceUtils.textMessage builds for the listing screens.
 */
fun CommonUtils.Companion.header(titleRes: Int): ListItemParams =
    ListItemParams(-9223372036854775807L).apply {
        title = AnnotatedText(titleRes)
    }
