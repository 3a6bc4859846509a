/*
 * Base for fragment screens that run a task and show its state in a Compose scaffold. setupContent
 * reads the view model's eventChannel2 state, casts it to FileItem and passes it to PlainContent.
 * PlainContent builds a scaffold whose top bar, body and buttons depend on whether the item is
 * ResourceLoading, ResourceError or something else. View model events go to handleResult, which on
 * Success closes the screen and posts the result bundle to the parent.
 */
package app.compose3

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.fragment.app.setFragmentResult
import app.dialog.BaseViewModelFragment
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.ui4.ElmeVioEvent
import weltatra.android.locus.R
import app.resource.FileItem
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.ui6.AnnotatedText
import ui.AppButton
import ui.CloseButton
import ui.ErrorMessage
import ui.ProgressWithLabel
import ui.TaskScaffold
import app.ui.events.ObserveEvents

abstract class BaseTaskScreen<T, VM : ScopedViewModel> : BaseViewModelFragment<VM>() {
    /** The view model of this screen (the one [createViewModel] gives). */
    val vm: VM
        get() = createViewModel()

    @Composable
    final override fun setupContent(step: () -> Unit) {
        // The state must hold a FileItem, because the cast on the next line throws for any other
        // value.
        val value = vm.eventChannel2.collectAsState().value
        PlainContent(value as FileItem)
        ObserveEvents(vm) { event -> handleResult(event) }
    }

    @Composable
    open fun PlainContent(modifier: FileItem) {
        ScaffoldWithSlots(modifier)
    }

    @Composable
    fun ActionButtons(modifier: FileItem) {
        if (modifier is ResourceLoading) {
            AppButton(text = AnnotatedText(R.string.cancel), onClick = { dismiss() })
        } else if (modifier is ResourceError) {
            CloseButton({ dismiss() })
        }
    }

    /**
     * Slots left as null fall back to [TopBar], [ScaffoldInnerContent] and [ActionButtons].
     */
    @Composable
    fun ScaffoldWithSlots(
        modifier: FileItem,
        topBar: (@Composable (FileItem) -> Unit)? = null,
        content: (@Composable BoxScope.(FileItem, PaddingValues) -> Unit)? = null,
        bottomBar: (@Composable RowScope.(FileItem) -> Unit)? = null
    ) {
        TaskScaffold(
            { if (topBar != null) topBar(modifier) else TopBar(modifier) },
            { if (bottomBar != null) bottomBar(modifier) else ActionButtons(modifier) }
        ) { padding ->
            if (content != null) content(modifier, padding) else ScaffoldInnerContent(modifier, padding)
        }
    }

    @Composable
    fun ScaffoldInnerContent(modifier: FileItem, padding: PaddingValues) {
        if (modifier is ResourceLoading) {
            Column(Modifier.padding(padding)) {
                ProgressWithLabel(modifier.progress, label = modifier.message?.let { AnnotatedText(it.toString()) })
            }
        } else if (modifier is ResourceError) {
            ErrorMessage(modifier.error, Modifier.padding(padding))
        } else {
            val category = LogCategory.f
            // log only when the category's level lets this message through
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(
                    Logger.a(category, null),
                    "ScaffoldInnerContent($modifier, $padding), layout for this task not defined!",
                    null
                )
            }
        }
    }

    /**
     * TopBar uses this as the heading unless the item is loading and carries a message.
     */
    abstract fun createTitle(): AnnotatedText

    @Composable
    fun TopBar(modifier: FileItem) {
        // Example: a ResourceLoading whose message is null shows createTitle(); with a message,
        // that message's toString is shown instead.
        Text(
            (if (modifier is ResourceLoading) modifier.message?.let { AnnotatedText(it.toString()) } ?: createTitle() else createTitle()).value,
            Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            style = MaterialTheme.typography.titleLarge
        )
    }

    open fun handleResult(event: ElmeVioEvent) {
        // Only Success is handled: the screen is dismissed, then the event's bundle gets success
        // set to true and is sent under resultKey. All other events are ignored.
        if (event is Success) {
            dismiss()
            val bundle = event.bundle
            bundle.putBoolean("success", true)
            setFragmentResult("resultKey", bundle)
        }
    }
}
