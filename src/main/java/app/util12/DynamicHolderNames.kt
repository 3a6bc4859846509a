package app.util12

import app.dialog.BaseDrawerActivity

/**
 * The map-source switcher (DynamicHolder.onItemClick) closes the side panel after a map was
 * chosen: BaseDrawerActivity.closeDrawerIfOpen under the name it calls.
 */
internal fun BaseDrawerActivity.closeDrawer() = closeDrawerIfOpen()
