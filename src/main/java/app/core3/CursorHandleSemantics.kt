@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core3

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.foundation.text.selection.SelectionHandleAnchor
import androidx.compose.foundation.text.selection.SelectionHandleInfo
import androidx.compose.foundation.text.selection.SelectionHandleInfoKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * The semantics of the text cursor's handle (ActionDispatcher kind 20, which CardUtils.card sets on
 * the handle's modifier): Compose's own SelectionHandleInfo for a visible cursor handle anchored in
 * the middle, at the position that [offsetProvider] gives now. These Compose types are internal to
 * the foundation library, so they are reached here, as Compose's CursorHandle reaches them.
 */
internal fun SemanticsPropertyReceiver.setCursorHandleInfo(offsetProvider: Any?) {
    this[SelectionHandleInfoKey] = SelectionHandleInfo(
        handle = Handle.Cursor,
        position = (offsetProvider as OffsetProvider).provide(),
        anchor = SelectionHandleAnchor.Middle,
        visible = true,
    )
}
