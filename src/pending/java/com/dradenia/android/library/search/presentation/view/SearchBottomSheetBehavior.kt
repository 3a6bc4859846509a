/*
 * Keeps a bottom sheet and the value of the flow returned by
 * presenter.`MediaSessionCompat$QueueItem`() in step in both directions. From the flow to the
 * sheet, each value is paired with the one before it, pairs without a current value are dropped,
 * and MappedFlow turns each pair into a sheet state that is assigned to state. From the sheet to
 * the flow, StateCallback writes the new sheet state and the sheet's offsets back into that same
 * value. Touch interception enables dragging only inside insets placed at the sheet's current top,
 * and an EventBus foreground event recomputes the offsets.
 */
package com.dradenia.android.library.search.presentation.view

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import app.locus.intents.IntentApiHelper
import o.SAFileTransfer
import o.escapeXml10
import o.fillReturnValue
import o.ll
import o.n
import o.pS
import o.AppLifecycleEvents
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bottom sheet behavior that keeps the search state in sync with the position of the sheet
 * and offsets the scrollable content while the sheet slides.
 */
internal class SearchBottomSheetBehavior(
    private val sheetContainer: ViewGroup,
    presenter: n,
    offsetTarget: pS,
    scope: CoroutineScope
) : BottomSheetBehavior<View>() {
    /**
     * Shared by the sheet's callbacks and onEvent, so offsets are computed in one place.
     */
    private val stateCallback = StateCallback(presenter, offsetTarget)

    private var insets = fillReturnValue(0f, 0f, 0f, 0f)

    /**
     * Assigning state here fires onStateChanged, which writes a new value into the same flow;
     * MappedFlow then gets a pair whose previous value is an IconCompatParcelizer and usually maps
     * it to null, which stops the loop.
     */
    init {
        isHideable = true
        isFitToContents = false
        addBottomSheetCallback(stateCallback)

        // observe state changes (previous and current state) and apply the resulting sheet state
        MappedFlow(
            PairFlow(
                presenter.`MediaSessionCompat$QueueItem`()
                    .scan<SAFileTransfer, Pair<SAFileTransfer?, SAFileTransfer?>>(null to null) { previous, current ->
                        previous.second to current
                    }
            )
        ).onEach { newState ->
            state = newState
        }.launchIn(scope)
    }

    /**
     * Read on every touch intercept, so the new insets apply from the next touch on.
     */
    fun setInsets(newInsets: fillReturnValue) {
        insets = newInsets
    }

    /**
     * Runs on the main thread; the 0f is not used by onSlide, which reads the sheet's position
     * directly.
     */
    @SuppressWarnings("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppLifecycleEvents.EnteredForeground) {
        // recompute the sheet offsets
        stateCallback.onSlide(sheetContainer, 0f)
    }

    /**
     * isDraggable is set again on each intercepted event, from the insets moved down to the
     * child's top and tested against the touch point.
     */
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: View, event: MotionEvent): Boolean {
        // dragging is allowed only when the touch falls into the touch area moved to the current top of the sheet
        isDraggable = insets.`MediaBrowserCompat$CustomActionResultReceiver`(0f, IntentApiHelper.getRectInParent(child, parent).top.toFloat())
            .IconCompatParcelizer(
                escapeXml10.write(
                    event.x,
                    event.y
                )
            )

        return super.onInterceptTouchEvent(parent, child, event)
    }

    private class StateCallback(
        private val presenter: n,
        private val offsetTarget: pS
    ) : BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Nothing is written unless the current value is an IconCompatParcelizer.
            val data = presenter.`MediaSessionCompat$QueueItem`().value as? SAFileTransfer.IconCompatParcelizer ?: return

            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                presenter.write(null)
            } else {
                // Settled states get fresh offsets here, because the last onSlide call may have
                // been made mid-drag.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    onSlide(bottomSheet, 0F)
                }

                // Read again because onSlide may have just replaced the value; reusing data would
                // drop the offsets it wrote.
                val current = presenter.`MediaSessionCompat$QueueItem`().value as? SAFileTransfer.IconCompatParcelizer ?: data
                presenter.`MediaSessionCompat$QueueItem`().value = current.`MediaBrowserCompat$CustomActionResultReceiver`(
                    bottomSheetBehaviorState = newState
                )
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // With height 1000 and top 400, offset is 400, bottomSheetSlideOffset is 0.6 and 600
            // is passed on below; with no parent, offset equals the height.
            val offset = (bottomSheet.parent as? ViewGroup)?.let { IntentApiHelper.getRectInParent(bottomSheet, it).top } ?: bottomSheet.height
            (presenter.`MediaSessionCompat$QueueItem`().value as? SAFileTransfer.IconCompatParcelizer)?.let {
                presenter.`MediaSessionCompat$QueueItem`().value = it.`MediaBrowserCompat$CustomActionResultReceiver`(
                    bottomSheetOverallOffset = offset,
                    bottomSheetSlideOffset = 1f - offset.toFloat() / bottomSheet.height
                )
            }

            // A sheet whose top is below its own height gives a negative difference and is
            // skipped.
            if (bottomSheet.height - offset >= 0) {
                ll.IconCompatParcelizer(offsetTarget, bottomSheet.height - offset)
            }
        }
    }

    /**
     * Flow that maps the pairs of previous and current search state to the bottom sheet state that should be applied.
     */
    private class MappedFlow(private val upstream: Flow<Pair<SAFileTransfer?, SAFileTransfer>>) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) =
            upstream.collect {

                val previousState = it.first
                val currentState = it.second
                val newSheetState = when {
                    currentState is SAFileTransfer.IconCompatParcelizer -> {
                        when {
                            // The first value gives (null, value), because scan starts from null
                            // to null, so its own sheet state is applied.
                            previousState == null || previousState is SAFileTransfer.read -> currentState.IconCompatParcelizer()
                            (previousState as? SAFileTransfer.IconCompatParcelizer)?.`MediaBrowserCompat$SearchResultReceiver`() == null
                                    && currentState.`MediaBrowserCompat$SearchResultReceiver`() != null
                                    || previousState is SAFileTransfer.CustomActionResultReceiver -> currentState.IconCompatParcelizer()
                            else -> null
                        }
                    }
                    else -> 5
                }

                // A null result emits nothing, so state keeps its value.
                newSheetState?.let { potentialValue -> collector.emit(potentialValue) }
            }
    }

    /**
     * Flow that passes on only the pairs of previous and current state that contain a current state.
     */
    private class PairFlow(private val upstream: Flow<Pair<SAFileTransfer?, SAFileTransfer?>>) : Flow<Pair<SAFileTransfer?, SAFileTransfer>> {
        /**
         * The previous value may still be null; only the current one is required.
         */
        override suspend fun collect(collector: FlowCollector<Pair<SAFileTransfer?, SAFileTransfer>>) =
            upstream.collect { (previous, current) ->
                current?.let { previous to it }?.let { collector.emit(it) }
            }
    }

}
