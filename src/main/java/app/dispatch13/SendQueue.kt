package app.dispatch13

import app.holders.ValueHolder
import com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui.PrefNotifyLtChat

/**
 * A value slot of the live-tracking service, by kind:
 * - 7: the chat model that currently owns the service's chat callbacks (empty until a chat
 *   screen's model registers; the model clears it when it is cleared itself),
 * - 12: the chat notification preference, shared through LiveTrackingDradeniaService.getSharedQueue().
 *
 * @param kind which value the slot holds
 * @param filled true to create the kind's value at once, false to start empty
 */
class SendQueue(val kind: Int, filled: Boolean) : ValueHolder() {

    /** A slot filled with the kind's value at once. */
    constructor(kind: Int) : this(kind, true)

    init {
        if (filled) {
            value = create(kind)
        }
    }

    /** The owner registered in the slot: its value, under the name the chat model uses. */
    var owner: Any?
        get() = value
        set(owner) {
            value = owner
        }

    private companion object {
        fun create(kind: Int): Any = when (kind) {
            12 -> PrefNotifyLtChat()
            else -> throw IllegalArgumentException("No value to create for kind $kind")
        }
    }
}
