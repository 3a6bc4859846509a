package app.inputs

import app.icons.ResultListener
import app.icons.SourceIcon
import com.dradenia.locus.gui.views.InputTextLayoutWithIcon

/**
 * Receives the icon picked in the icon chooser and shows it on the input field it was opened for.
 */
class IconSelectedCallback(private val input: InputTextLayoutWithIcon) : ResultListener {

    override fun deliver(icon: SourceIcon) {
        input.setIcon(icon)
    }
}
