package app.runnables

import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import com.dradenia.locus.basic.features.recommendApp.RecommendAppActivity
import ui.animation.AnimationEndCallback
import weltatra.android.locus.R

/**
 * Runs once a view's hide transition has settled; [kind] selects what follows, on [first],
 * [second] and [third].
 */
class ActionRunnable(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?
) : AnimationEndCallback {

    override fun onAnimationFinished(view: View) {
        when (kind) {
            // RecommendAppActivity's remove button (ActionClickListener kind 2): the faded-out
            // email row leaves the list, and the remaining rows' remove buttons are updated the
            // way the activity does it: the single remaining row can't be removed.
            28 -> {
                val container = first as LinearLayout
                val row = second as View
                third as RecommendAppActivity
                container.removeView(row)
                for (a in 0 until container.childCount) {
                    val button = container.getChildAt(a).findViewById<ImageButton>(R.id.image_button_remove)
                    button.isEnabled = (a != 0 || container.childCount > 1)
                }
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
