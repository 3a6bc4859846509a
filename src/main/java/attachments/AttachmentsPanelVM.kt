package attachments

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow

/**
 * State of the attachments panel: the flow of attachments it lists and the actions of a click and
 * a long click on one of them. Each is a state flow, so the panel's composition follows a later
 * change (a new flow, new actions).
 */
class AttachmentsPanelVM {

    /**
     * Source of the listed attachments; until one is set nothing is listed.
     */
    val attachments: MutableStateFlow<Flow<List<Any>>> = MutableStateFlow(emptyFlow())

    /**
     * Called with the attachment that was clicked; null: a click does nothing.
     */
    val onClickAction: MutableStateFlow<((Any) -> Unit)?> = MutableStateFlow(null)

    /**
     * Called with the attachment that was long-clicked; null: a long click does nothing.
     */
    val onLongClickAction: MutableStateFlow<((Any) -> Unit)?> = MutableStateFlow(null)
}
