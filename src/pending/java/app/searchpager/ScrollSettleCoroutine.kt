package app.searchpager

import app.searchpager.y_2

/**
 * Settles a scroll on state y_2. Kind 0 jumps to an item with a scroll offset, and the other kinds
 * move to a page.
 */
class ScrollSettleCoroutine private constructor(
    private val kind: Int,
    private val state: y_2,
    private val index: Int,
    private val offset: Int,
) : suspend (Any?) -> Unit {

    constructor(state: y_2, index: Int, scrollOffset: Int) : this(0, state, index, scrollOffset)

    /**
     * The page constructors always use offset 0.
     */
    constructor(kind: Int, state: y_2, page: Int) : this(kind, state, page, 0)

    /**
     * The scope argument is ignored; only the fields fixed at construction are used.
     */
    override suspend fun invoke(scope: Any?) {
        when (kind) {
            // jump directly to the item
            0 -> state.m(index, offset, true)

            // move to the page unless a scroll is already running
            1 -> if (!state.j.b() && state.h() != index) {
                // The page is moved only when it differs from the current one, so a repeat request
                // does nothing.
                state.l(index, 0)
            }

            // move to the page
            else -> if (state.h() != index) {
                // Unlike kind 1, this move is not skipped while state.j.b() holds.
                state.l(index, 0)
            }
        }
    }
}
