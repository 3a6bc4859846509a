package app.flows

import androidx.core.view.WindowInsetsCompat
import app.dialog.BaseDrawerActivity
import app.ui4.ViewHelper
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * transformLatest step of BaseDrawerActivity: turns the "limited input" state into the window
 * insets the system bar backgrounds are sized by. While the state is `true` the system bars are
 * hidden (see app.bars.SystemBarsAction), so no insets are emitted but consumed (empty) ones;
 * otherwise the insets of the activity's window are followed as they change.
 *
 * The continuation and kind arguments stand from the merged-lambda form of the call site; they
 * are not used.
 */
class DisabledStateTransform(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val activity: BaseDrawerActivity,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : suspend (FlowCollector<WindowInsetsCompat>, Boolean) -> Unit {

    override suspend fun invoke(collector: FlowCollector<WindowInsetsCompat>, disabled: Boolean) {
        if (disabled) {
            collector.emit(WindowInsetsCompat.CONSUMED)
        } else {
            collector.emitAll(ViewHelper.insetsFlow(activity.window))
        }
    }
}
