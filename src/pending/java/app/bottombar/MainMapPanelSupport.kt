package app.bottombar

import app.base2.MainActivityBase

/**
 * Whether the map itself is in front: no panel fragment of the main screen (those it tracks by
 * their tags, see [MainActivityBase.isPanelVisible]) covers it. MainMapPanel reloads its banner
 * when the back stack changes and the map is in front again.
 */
fun MainActivityBase.isMapVisible(): Boolean = !isPanelVisible()
