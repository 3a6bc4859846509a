/*
 * Drives a hideable bottom sheet from the search view model and writes the sheet's movements back
 * into it. View model states pass through setUpPipeline, which pairs each state with the one
 * before it, and ReadCollector turns only some transitions into setState calls. The sheet callback
 * copies sheetState, sheetTop and sheetOffset into the Loaded state and sizes the shadow. Those
 * write-backs keep the same result and never follow Loading, so they produce no setState call and
 * the two directions do not feed each other. EventBus registration follows the container's attach
 * and detach, and dragging is allowed only inside touchArea.
 */
package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapViewModel.State
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchBottomSheetBehavior(
    private val container: ViewGroup,
    private val viewModel: LoSearchAboveMapViewModel,
    private val shadowHelper: ShadowHelper,
    private val scope: CoroutineScope
) : BottomSheetBehavior<View>() {

    private val bottomSheetCallback = object : BottomSheetCallback() {
        override fun onStateChanged(sheet: View, newState: Int) {
            // Snapshot used only as the fallback if the state stops being Loaded while onSlide
            // runs below.
            val state = viewModel.stateFlow.value as? State.Loaded ?: return

            if (newState == STATE_HIDDEN) {
                viewModel.close()
                return
            }

            // Settled positions recompute sheetTop, sheetOffset and the shadow with the sheet's
            // current geometry.
            if (newState == STATE_COLLAPSED || newState == STATE_HALF_EXPANDED) {
                onSlide(sheet, 0f)
            }

            // Re-read the state because onSlide may have just replaced it, and copying the
            // snapshot would drop its new sheetTop and sheetOffset.
            viewModel.stateFlow.value = (viewModel.stateFlow.value as? State.Loaded ?: state).copy(
                sheetState = newState
            )
        }

        // slideOffset is ignored; the offset is derived from the sheet's top within its parent
        // instead.
        override fun onSlide(sheet: View, slideOffset: Float) {
            // Without a ViewGroup parent the top counts as the full height, giving offset 0 and
            // shadow height 0.
            val sheetTop = (sheet.parent as? ViewGroup)?.let { ViewUtils.getRect(sheet, it).top } ?: sheet.height

            (viewModel.stateFlow.value as? State.Loaded)?.let {
                // Example: height 800 and top 200 give 1 - 0.25 = 0.75; top 800 gives 0.
                val offset = 1f - sheetTop.toFloat() / sheet.height
                viewModel.stateFlow.value = it.copy(
                    sheetTop = sheetTop,
                    sheetOffset = offset
                )
            }

            // A top below the sheet's height would give a negative value, so the shadow keeps its
            // last height.
            if ((sheet.height - sheetTop) >= 0) {
                shadowHelper.setHeight(sheet.height - sheetTop)
            }
        }
    }

    /**
     * Given relative to the sheet's top; while it is the zero rect no touch falls inside it, so
     * the sheet cannot be dragged.
     */
    var touchArea = Rect(0f, 0f, 0f, 0f)

    init {
        isHideable = true
        isFitToContents = false
        // Stays hidden until the pipeline emits a sheet state.
        state = STATE_HIDDEN

        addBottomSheetCallback(bottomSheetCallback)

        container.run {
            if (isAttachedToWindow) {
                EventBus.getDefault().register(this@SearchBottomSheetBehavior)
            } else {
                // RegisterOnAttach delays EventBus registration until the container is attached.
                addOnAttachStateChangeListener(RegisterOnAttach(this, this@SearchBottomSheetBehavior))
            }

            ViewUtils.setListener(this) { setUpPipeline(this@SearchBottomSheetBehavior) }

            addOnAttachStateChangeListener(UnregisterOnDetach(this, this@SearchBottomSheetBehavior))
        }
    }

    /**
     * The scan seed (null, null) is emitted first, so the first real state is paired with null.
     */
    private fun setUpPipeline(behavior: SearchBottomSheetBehavior) {
        // pairs of (previous state, current state)
        val statePairs = behavior.viewModel.stateFlow
            .scan(Pair<Any?, Any?>(null, null)) { previous, current -> previous.second to current }

        ReadFlow(WriteFlow(statePairs))
            .onEach { state ->
                behavior.setState(state)
            }.launchIn(behavior.scope)
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: View, event: MotionEvent): Boolean {
        // Example: touchArea (0, 0, 1080, 100) with the sheet top at 500 becomes (0, 500, 1080,
        // 600), so a touch at y 550 hits.
        val touchArea = touchArea.translate(0f, ViewUtils.getRect(child, parent).top.toFloat())
        val x = event.x
        val y = event.y
        val hit = touchArea.contains(Offset(x, y))
        // the sheet may be dragged only when the touch starts inside the touch area
        isDraggable = hit
        return super.onInterceptTouchEvent(parent, child, event)
    }

    private class WriteCollector<T>(
        private val downstream: FlowCollector<Pair<Any?, State>>
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            val pair = value as Pair<*, *>

            // Drops the seed pair, whose current state is null.
            pair.second?.let {
                downstream.emit(pair.first to it as State)
            }
        }
    }

    private class WriteFlow(private val source: Flow<Pair<Any?, Any?>>) : Flow<Pair<Any?, State>> {
        override suspend fun collect(collector: FlowCollector<Pair<Any?, State>>) {
            val writeCollector = WriteCollector<Pair<Any?, Any?>>(collector)
            source.collect(writeCollector)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED")
    fun onEvent(event: SearchEvent) {
        // Recomputes sheetTop, sheetOffset and the shadow from the container's geometry on the
        // main thread.
        bottomSheetCallback.onSlide(container, 0f)
    }

    private class ReadCollector<T>(
        private val downstream: FlowCollector<Int>
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            val pair = value as Pair<*, *>
            val current = pair.second as? State.Loaded
            // States other than Loaded hide the sheet.
            val newState = if (current == null) {
                BottomSheetBehavior.STATE_HIDDEN
            } else if (pair.first == null || (pair.first as? State.Loaded)?.result == null && current.result != null || pair.first is State.Loading) {
                current.sheetState
            } else null

            newState?.let { downstream.emit(it) }
        }
    }

    private class ReadFlow(private val source: Flow<Pair<Any?, State>>) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            val writeCollector = ReadCollector<Pair<Any?, State>>(collector)
            source.collect(writeCollector)
        }
    }

    private class RegisterOnAttach(
        private val view: View,
        private val behavior: SearchBottomSheetBehavior
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View?) {
            // Removed first so a later attach does not register the behavior a second time.
            view.removeOnAttachStateChangeListener(this)
            EventBus.getDefault().register(behavior)
        }

        override fun onViewDetachedFromWindow(v: View?) = Unit
    }

    private class UnregisterOnDetach(
        private val view: View,
        private val behavior: SearchBottomSheetBehavior
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View?) = Unit

        override fun onViewDetachedFromWindow(v: View?) {
            // Removed on the first detach, so later detaches do not unregister again.
            view.removeOnAttachStateChangeListener(this)
            EventBus.getDefault().unregister(behavior)
        }
    }
}
