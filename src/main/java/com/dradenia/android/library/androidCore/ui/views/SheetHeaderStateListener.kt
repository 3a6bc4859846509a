package com.dradenia.android.library.androidCore.ui.views

import android.view.View

/**
 * Listener of the sticky header and footer of a [ScrollViewEx] (used inside bottom sheets).
 */
interface SheetHeaderStateListener {

    /**
     * The header got stuck at the top of the viewport.
     *
     * @param offset translation that keeps it there (scrolled distance past its laid-out top)
     */
    fun sheetHeaderStick(scrollView: ScrollViewEx, header: View, offset: Float)

    /**
     * The stuck header moved with the scroll (sent on every update while stuck).
     */
    fun sheetHeaderLift(scrollView: ScrollViewEx, header: View, offset: Float)

    /**
     * The header is back at its laid-out position.
     *
     * @param top its laid-out top
     */
    fun sheetHeaderUnstick(scrollView: ScrollViewEx, header: View, top: Float)

    /**
     * The footer got stuck at the bottom of the visible area.
     *
     * @param offset its translation
     */
    fun sheetFooterStick(scrollView: ScrollViewEx, footer: View, offset: Float)

    /**
     * The stuck footer was updated (sent on every update while stuck).
     *
     * @param bottomReached true when the content can't scroll further down (and is not scaled
     * down)
     */
    fun sheetFooterLift(scrollView: ScrollViewEx, footer: View, bottomReached: Boolean)

    /**
     * The footer is back at its laid-out position.
     */
    fun sheetFooterUnstick(scrollView: ScrollViewEx, footer: View)
}
