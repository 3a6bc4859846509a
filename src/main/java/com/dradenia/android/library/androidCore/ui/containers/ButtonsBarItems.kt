package com.dradenia.android.library.androidCore.ui.containers

import android.view.View
import app.storeitems.ButtonsBarButton

/** Drawable resource of the button's icon. */
val ButtonsBarButton.iconRes: Int
    get() = icon

/**
 * Long-click action of the button. A ButtonsBarButton carries none (its toString reports
 * "onLongClick: null" for every button), so ButtonsBar's long-click listener does not consume the
 * event.
 */
val ButtonsBarButton.onLongClick: ((View?) -> Boolean)?
    get() = null

/** Size of the button in the bar (width, weight, padding). */
val ButtonsBarButton.buttonParams: md.ButtonSize
    get() = size

/**
 * Own tint of the button's icon in the overflow menu. A ButtonsBarButton carries none (its
 * toString lists id, icon, title, size, onClick, onLongClick and enabled only; buttons in the bar
 * take the bar's content color), so the menu keeps its own icon color.
 */
val ButtonsBarButton.iconTint: Int?
    get() = null
