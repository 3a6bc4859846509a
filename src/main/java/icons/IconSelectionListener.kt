package icons

import app.icons.ResultListener
import app.icons.SourceIcon

/**
 * Receives the icon that a chooser delivers, under the name its listeners implement:
 * [ResultListener.deliver] hands the icon to [onIconSelected].
 */
interface IconSelectionListener : ResultListener {

    fun onIconSelected(item: SourceIcon)

    override fun deliver(icon: SourceIcon) {
        onIconSelected(icon)
    }
}
