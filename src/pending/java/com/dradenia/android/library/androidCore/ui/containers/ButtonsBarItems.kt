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
