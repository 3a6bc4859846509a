package kl0

import android.view.View
import app.ui4.ViewUtils

/** Sets the drawable of theme attribute [attrId] as the background of [view], as ViewUtils does. */
fun setBackgroundFromAttr(attrId: Int, view: View) = ViewUtils.setBackgroundFromAttr(attrId, view)
