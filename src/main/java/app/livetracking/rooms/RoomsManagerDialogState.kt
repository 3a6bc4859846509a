package app.livetracking.rooms

import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import app.dialog.DialogBuilder
import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The owner providers handed to [contentStyle], kept per builder. */
private val contentOwners = WeakHashMap<DialogBuilder, () -> Any?>()

/**
 * Provider of the view-model store owner of the dialog's compose content, as RoomsManagerFragment
 * sets it on its builder. The dialog window is no fragment view, so its view tree has no
 * ViewModelStoreOwner of its own: once the custom content is placed in the dialog
 * ([DialogBuilder.contentViewStyle]), the provider's owner is set on the dialog's root view, where
 * the compose header looks it up.
 */
var DialogBuilder.contentStyle: (() -> Any?)?
    get() = contentOwners[this]
    set(value) {
        if (value == null) {
            contentOwners.remove(this)
            return
        }
        contentOwners[this] = value
        val previous = contentViewStyle
        contentViewStyle = { view: View ->
            previous?.invoke(view)
            view.rootView.setViewTreeViewModelStoreOwner(value.invoke() as ViewModelStoreOwner)
            Unit
        }
    }

/** The fragment's state adapter, as its load block calls it (`DataAdapter.initLoadingState(scope)`). */
val RoomsManagerFragment.DataAdapter: RoomsStateAdapter
    get() = RoomsStateAdapter(this)

/**
 * Shows the states of the fragment's [RoomSelectionViewModel] in the dialog: the loading block
 * while a request runs, the page that a state belongs to (0 the rooms list, 1 the room form, 2 the
 * access key), the result messages in the compose header, and closes the dialog on [Empty].
 */
class RoomsStateAdapter(private val fragment: RoomsManagerFragment) {

    /**
     * Starts in [scope] to follow the view model's state, beginning with the loading block, so the
     * screen shows loading until the first rooms arrive.
     */
    fun initLoadingState(scope: CoroutineScope) {
        fragment.loadingSwitcher.showLoadingState()
        scope.launch {
            fragment.viewModel.stateFlow.collect { state -> show(state) }
        }
    }

    private fun show(state: Any?) {
        val switcher = fragment.loadingSwitcher
        when (state) {
            is Loading -> {
                switcher.showLoadingState()
                return
            }
            is Idle -> return
            is Empty -> {
                fragment.dismissAllowingStateLoss()
                return
            }
            is ErrorResult -> fragment.messages.value = state.msg
            is SuccessResult -> fragment.messages.value = state.msg
            is RoomsListResult -> fragment.showPage(0)
            is RoomContent -> fragment.showPage(1)
            is RoomEnter, is RoomAccessKey, is EnterGroupPassword -> fragment.showPage(2)
        }
        switcher.setContentVisible(true)
        if (fragment.dialog != null) {
            fragment.updateButtons()
        }
    }
}
