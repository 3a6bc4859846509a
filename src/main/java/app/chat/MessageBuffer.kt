/*
 * Holds the rows of one chat in display order: synced rows ascending by itemId, followed by a
 * trailing run of pending rows with negative itemId. replaceMessages merges a newest-first batch
 * and addMessage a single row; both first drop pending copies of own messages that come back
 * synced, and then trimOldMessages removes the oldest synced rows over a limit. countUnsynced and
 * findInsertIndex take no lock and are called from inside the locked methods.
 */
package app.chat

import app.listing.ListItemParams
import app.livetracking.LiveTrackingManager
import chat.protocol.DataFilter2

internal class MessageBuffer(private val host: LiveTrackingManager?) {

    /**
     * A buffer with no tracking manager (no running service): it has no own session key, so no
     * pending copy is matched to an incoming message.
     */
    constructor() : this(null)

    val messages = java.util.ArrayList<ListItemParams>()

    private val nicknameProvider = lazy { host?.sessionKey() }

    fun isUnsynced(t: ListItemParams): Boolean {
        return t.itemId < 0
    }

    /**
     * Counts only the trailing run of pending rows: for itemIds [3, 7, -1, -2] it returns 2, and a
     * pending row before a synced one is not counted.
     */
    fun countUnsynced(): Int {
        var count = 0
        for (i in messages.indices.reversed()) {
            if (!isUnsynced(messages[i])) {
                break
            }
            count++
        }
        return count
    }

    fun replaceMessages(maxCount: Int, newMessages: java.util.ArrayList<ListItemParams>) {
        synchronized(this) {
            if (countUnsynced() > 0) {
                for (newMessage in newMessages) {
                    removeOwnPending(newMessage)
                }
            }

            if (newMessages.isNotEmpty()) {
                if (messages.isEmpty()) {
                    messages.addAll(newMessages.asReversed())
                } else if (newMessages.size == 1) {
                    addMessage(newMessages[0], maxCount)
                    return
                } else {
                    // The batch is newest first, so its last row gives where the replaced range
                    // starts and its first row where it ends; if the row at that end already has
                    // the newest row's id, the range grows by one so that row is replaced. For
                    // rows [2, 4, 6, 8] and batch [7, 5]: from 2, to 3, so 6 is removed and [5, 7]
                    // inserted, giving [2, 4, 5, 7, 8].
                    val insertFromIdx = findInsertIndex(newMessages[newMessages.size - 1])
                    val insertToDefaultIdx = findInsertIndex(newMessages[0])
                    val insertToIdx = if (insertToDefaultIdx < messages.size && messages[insertToDefaultIdx].id == newMessages[0].id) insertToDefaultIdx + 1 else insertToDefaultIdx
                    if (insertToIdx != messages.size) {
                        if (insertFromIdx == 0) {
                            if (insertToIdx == insertFromIdx) {
                                messages.addAll(0, newMessages.asReversed())
                            } else {
                                messages.subList(0, insertToIdx).clear()
                                messages.addAll(0, newMessages.asReversed())
                            }
                        } else {
                            messages.subList(insertFromIdx, insertToIdx).clear()
                            messages.addAll(insertFromIdx, newMessages.asReversed())
                        }
                    } else {
                        if (insertToIdx == insertFromIdx) {
                            messages.addAll(newMessages.asReversed())
                        } else {
                            messages.subList(insertFromIdx, messages.size).clear()
                            messages.addAll(newMessages.asReversed())
                        }
                    }
                }
            }
            trimOldMessages(maxCount)
        }
    }

    fun addMessage(newMessage: ListItemParams, maxCount: Int) {
        synchronized(this) {
            if (isUnsynced(newMessage)) {
                messages.add(newMessage)
            } else {
                removeOwnPending(newMessage)
                val insertIdx = findInsertIndex(newMessage)
                if (insertIdx < messages.size && messages[insertIdx].id == newMessage.id) {
                    messages.removeAt(insertIdx)
                }
                messages.add(insertIdx, newMessage)
            }
            trimOldMessages(maxCount)
        }
    }

    fun hasNoSyncedMessage(): Boolean {
        var done: ListItemParams? = null
        synchronized(this) {
            val index = countUnsynced()
            // Any row before the trailing pending run is synced; with none, including an empty
            // buffer, the result is true.
            if (index < messages.size) {
                done = messages[messages.size - 1 - index]
            }
        }
        return done == null
    }

    fun removeUnsynced(message: DataFilter2): Boolean {
        synchronized(this) {
            var i = messages.size - 1
            while (i >= 0) {
                val msg = messages[i]
                // Only the trailing pending run is searched, newest first, and the first synced
                // row ends the search; pending rows must carry a DataFilter2 payload or the cast
                // throws.
                if (!isUnsynced(msg)) {
                    return false
                }
                if ((msg.payload as DataFilter2).timeCreated == message.timeCreated) {
                    messages.removeAt(i)
                    return true
                }
                i--
            }
            return false
        }
    }

    /**
     * Scans from the end past pending rows and synced rows whose itemId is not smaller, returning
     * the index after the first smaller one, or 0: for [2, 4, 6, -1] and itemId 5 it returns 2.
     */
    fun findInsertIndex(t: ListItemParams): Int {
        var insertIdx = messages.size
        val id = t.itemId
        var i = insertIdx - 1
        while (i >= 0) {
            val message = messages[i]
            if (!isUnsynced(message) && message.itemId < id) {
                return insertIdx
            }
            insertIdx = i
            i--
        }
        return 0
    }

    fun trimOldMessages(maxCount: Int) {
        synchronized(this) {
            val size = messages.size
            // Pending rows are never trimmed: with 25 rows of which 3 are pending and maxCount 20,
            // toDelete is 2 and indices 0 and 1 go; maxCount 0 with no pending rows clears all.
            val toDelete = (size - countUnsynced()) - maxCount
            if (toDelete <= 0) {
                return
            }
            if (toDelete == 1) {
                messages.removeAt(0)
            } else if (toDelete >= messages.size) {
                messages.clear()
            } else {
                messages.subList(0, toDelete).clear()
            }
        }
    }

    /**
     * Incoming messages also contain our own messages that have not yet been synced. The matching
     * pending copy is removed, so the message is not shown twice.
     *
     * This function should be called in a synchronized block.
     */
    fun removeOwnPending(incoming: ListItemParams) {
        val incomingPayload = incoming.payload as? DataFilter2
        // Only a synced row sent under this buffer's session key is matched, and its pending copy
        // is found by equal timeCreated.
        if (incomingPayload != null && !isUnsynced(incoming) && incomingPayload.initiator == nicknameProvider.value) {
            removeUnsynced(incomingPayload)
        }
    }
}
