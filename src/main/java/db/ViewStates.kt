package db

import android.view.View

/** True when the view's visibility is [View.GONE]. */
fun View.isGone(): Boolean = visibility == View.GONE

/** True when the view's visibility is [View.VISIBLE]. */
fun View.isVisible(): Boolean = visibility == View.VISIBLE
