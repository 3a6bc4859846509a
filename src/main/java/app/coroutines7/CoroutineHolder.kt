package app.coroutines7

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerId

/**
 * State of one tracked pointer: the pressed pointer being followed and its last position.
 * A pointerId of -1 means no pointer is tracked.
 */
class CoroutineHolder {

    var pointerId: PointerId = PointerId(-1L)

    var position: Offset = Offset.Unspecified
}
