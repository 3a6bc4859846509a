/*
 * Child cursor that registers with its parent when it is constructed and unregisters once, either
 * on dispose or after a completed apply. apply works under ImageTint.lock: it applies this
 * cursor's modifications against the parent's current value and state, then moves the modified
 * set, value, previous values and handles into the parent.
 */
package app.util.bitset

/**
 * Cursor opened inside a [parent] cursor. Applying it hands its modifications,
 * values and handles over to the parent.
 */
class TreeCursor(
    value: Long,
    state: BitSetState,
    down: ((Any) -> Unit)?,
    up: ((Any) -> Unit)?,
    val parent: BaseCursor,
) : BaseCursor(value, state, down, up) {

    /**
     * Guards onNestedClosed so that it runs once, whichever of dispose and apply comes first.
     */
    var finished = false

    init {
        parent.onNestedOpened()
    }

    override fun dispose() {
        if (disposed) return
        super.dispose()
        if (!finished) {
            finished = true
            parent.onNestedClosed()
        }
    }

    override fun apply(): ContentFactory {
        // If the parent is closed, this returns a BlockedCursor before anything is merged and
        // leaves applied and finished unchanged.
        if (parent.applied || parent.disposed) {
            return BlockedCursor(this)
        }
        val modified = this.modified
        val value = this.value
        val base = if (modified != null) ImageTint.mergeCandidates(parent.currentValue(), this, parent.currentState()) else null
        synchronized(ImageTint.lock) {
            ImageTint.checkOpen(this)
            if (modified != null && modified.size != 0) {
                val replaceResult = applyLocked(parent.currentValue(), modified, base, parent.currentState())
                // Any result other than DashboardItemState is returned as is, before anything is
                // handed to the parent.
                if (replaceResult != DashboardItemState) {
                    return replaceResult
                }
                // Hand the modifications over to the parent
                parent.modifiedSet()?.addAll(modified) ?: run {
                    parent.setModifiedSet(modified)
                    // The parent now owns this set, so the cursor drops its own reference to it.
                    this.modified = null
                }
            } else {
                release()
            }

            if (parent.currentValue().compareTo(value) < 0) {
                parent.advance()
            }
            parent.updateState(parent.currentState().clear(value).andNot(previousValues))
            parent.recordValue(value)
            // Pass this cursor's own handle on to the parent
            val handle = this.handle
            // Resetting the handle to -1 means it is passed on only once; for example, a handle of
            // 3 with parent handles [1] gives [1, 3].
            this.handle = -1
            if (handle >= 0) {
                parent.handles = parent.handles + handle
            }

            val previous = previousValues
            synchronized(ImageTint.lock) {
                parent.previousValues = parent.previousValues.or(previous)
            }

            // Append the handles collected by this cursor to the parent's
            val kArr = handles
            if (kArr.isNotEmpty()) {
                val pk = parent.handles
                if (pk.isNotEmpty()) {
                    // The parent's handles stay first: [1, 3] and [5, 6] merge to [1, 3, 5, 6].
                    val merged = IntArray(pk.size + kArr.size)
                    pk.copyInto(merged)
                    kArr.copyInto(merged, pk.size)
                    parent.handles = merged
                } else {
                    parent.handles = kArr
                }
            }
        }
        applied = true
        if (!finished) {
            finished = true
            parent.onNestedClosed()
        }
        return DashboardItemState
    }
}
