package app.ui

import android.widget.ViewAnimator
import app.map.util.LocusUtils

/** Fades the animator's children in and out, unless system animations are off (see LocusUtils.setFadeAnimation). */
fun ViewAnimator.setFadeAnimation() {
    LocusUtils.setFadeAnimation(this)
}
