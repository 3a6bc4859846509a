package app.bottombar

import app.prefs.AppPrefs
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

/**
 * The main screen's left/right layout setting (PrefValueFactory kind 22, KEY_B_MAIN_LAYOUT_INVERT,
 * "rebuild whole UI for right/left layout", default false), the one setting that puts the map's
 * panels on one side or the other; the same preference object as [AppPrefs.drawerOnRight].
 * BottomBarPanel.isLayoutMirrored is its negation: with the default (false) the bottom panel
 * stands on the left side.
 */
fun AppPrefs.defaultLayout(): PrefBoolean = drawerOnRight()
