package viewfx

import android.provider.Settings
import android.widget.ViewAnimator

/**
 * Effects for views that switch their content.
 */
object ViewEffects {

    /**
     * Animates the page changes of [animator] from now on: the shown page fades out and the new
     * one fades in (the two steps of a change). ElbeDorActivity calls it after the list page is
     * shown, so the first page appears at once. Nothing is set when the system turned transition
     * animations off (scale 0), the same rule as LocusUtils.setFadeAnimation; an unreadable
     * setting keeps them on.
     */
    @JvmStatic
    fun animateChange(animator: ViewAnimator) {
        val scale = try {
            Settings.Global.getFloat(animator.context.contentResolver, Settings.Global.TRANSITION_ANIMATION_SCALE)
        } catch (e: Exception) {
            1f
        }
        if (scale == 0f) {
            return
        }
        animator.setInAnimation(animator.context, android.R.anim.fade_in)
        animator.setOutAnimation(animator.context, android.R.anim.fade_out)
    }
}
