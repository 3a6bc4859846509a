package app.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import weltatra.android.locus.R

/**
 * Adds section sub headers to view containers.
 */
object SubHeaderFactory {

    /**
     * Inflates a primary [SubHeader] with the given text and appends it to [container]. With
     * [drawLine] the header draws its separator line on top (used for every header but the first,
     * as in ViewUtils.addSubHeader).
     */
    @JvmStatic
    fun addSubHeader(context: Context, text: CharSequence?, container: ViewGroup, drawLine: Boolean): SubHeader {
        val header = LayoutInflater.from(context)
            .inflate(R.layout.styled_subheader_primary, container, false) as SubHeader
        header.drawLine = drawLine
        header.text = text
        container.addView(header, -1)
        return header
    }
}
