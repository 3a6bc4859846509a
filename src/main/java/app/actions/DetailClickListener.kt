package app.actions

import android.view.View
import app.locus.lambda.MapThemes
import app.sync.work.MessageAction

/**
 * Click handlers of the map detail screens, chosen by [kind].
 * 0: the "web page" button of a DRADENIA map's legend row (InfoSection) opens the legend of the
 * map themes, in the user's language, in the browser.
 */
class DetailClickListener(private val owner: Any?, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment = owner as LocalMapDetailFragment
                MessageAction(MapThemes.getLegendUrl(), 18).invoke(fragment.act)
            }
            else -> throw IllegalStateException("DetailClickListener: unknown case $kind")
        }
    }
}
