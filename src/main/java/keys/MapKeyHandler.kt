package keys

import android.view.KeyEvent
import app.dialog.BaseDrawerActivity
import app.map.action.MapContent

/** Key events of a map screen, handed to the map first (see app.camera8.handleKeyEvent). */
object MapKeyHandler {

    /** True when the map handled the [event] (the screen then dispatches it no further). */
    fun handleKeyEvent(screen: BaseDrawerActivity, event: KeyEvent, mapContent: MapContent): Boolean =
        app.camera8.handleKeyEvent(screen, event, mapContent)
}
