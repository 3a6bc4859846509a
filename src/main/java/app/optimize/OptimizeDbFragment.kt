/*
 * Shows the database optimization screen. It observes the view model's state flow and uses it to
 * set the scaffold flags, the close button and the status text, and it shows a toast when a run
 * ends. The view model starts the work by itself, so this screen only reacts to state changes.
 */
package app.optimize

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels

import app.ui4.AnalyticsParams
import components.ScreenScaffold
import app.fullscreen.ScaffoldState
import app.toast.Toaster

import app.fullscreen.ScreenPresentation

class OptimizeDbFragment : HiltFragment<OptimizeDbViewModel>() {

    // RESOLVE VIEWMODELS
    val viewModel: OptimizeDbViewModel by viewModels()
    /**
     * Gives the base class the same view-model instance that the fragment observes, so both read
     * one state flow.
     */
    override fun createViewModel() = viewModel

    // ANALYTICS HELPER
    override fun getState(): AnalyticsParams
        = optimizeDbInfo

    /**
     * This is recomputed whenever the collected state changes; both flags are true in every state
     * except OptimizeRunning.
     */
    @Composable
    override fun createDefaults(): ScreenPresentation {

        val uiState by viewModel.uiState.collectAsState()
        return ScaffoldState(
            4,
            uiState !is OptimizeRunning,
            uiState !is OptimizeRunning,
            false
        )
    }

    @Composable
    override fun setupContent(onClose: () -> Unit) {

        // handling data
        val uiState by viewModel.uiState.collectAsState()
        // Keying the effect below on this flag restarts it each time a run starts or ends. The
        // effect also runs once on first composition, so a state that is already finished at that
        // moment is toasted then.
        val isRunning = uiState is OptimizeRunning

        // handle running state
        LaunchedEffect(isRunning) {
            val state = uiState
            if (state is OptimizeFinished) {
                // The view model's message takes priority, and the fixed text is used only when
                // the message is null. For example, a success carrying "Database optimized" toasts
                // that string, while a failure caught as an exception has a null message and
                // toasts "Database optimization failed".
                val message = state.message ?: if (state.success) {
                    "Database optimized successfully"
                } else {
                    "Database optimization failed"
                }
                Toaster.show(message, app.toast.ToastDuration.SHORT)
            }
        }

        val listState = rememberLazyListState()
        ScreenScaffold(
            topBar = {
                Text(text = "Optimize Database")
            },
            bottomBar = {
                if (uiState !is OptimizeRunning) {
                    // Closing is offered only while no optimization is running.
                    Button(onClick = onClose) {
                        Text(text = "CLOSE")
                    }
                }
            },
            scrollState = listState,
            content = {
                Text(
                    text = when (val state = uiState) {
                        is OptimizeNotStarted -> {
                            "Database optimization is not started yet"
                        }
                        is OptimizeRunning -> {
                            "Database optimization is in progress"
                        }
                        is OptimizeFinished -> {
                            // Only the success flag decides this text; the message is used for the
                            // toast alone.
                            if (state.success) {
                                "Database optimization finished successfully"
                            } else {
                                "Database optimization failed"
                            }
                        }
                        is OptimizeDone -> {
                            "Database optimization finished successfully"
                        }
                        is OptimizeFailed -> {
                            "Database optimization failed"
                        }
                        else -> {
                            "Database optimization is not started yet"
                        }
                    }
                )
            }
        )
    }

    // PARAMS
    private val optimizeDbInfo = AnalyticsParams("Optimize DB", "OptimizeDbFragment", null, null)
}
