/*
 * Shows a dialog that checks for store updates. It registers on the event bus in onCreate and
 * unregisters in onDestroy, and onCreateDialog builds a loading view and starts a repository
 * refresh. The outcome arrives as a StoreLoadEvent on the main thread. Errors go to the loading
 * switcher, and a successful list is filtered into either an up-to-date message or one clickable
 * row per update, each opening that update's URL.
 */
package com.dradenia.locus.features.store.updates

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.core.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import shared.ActivityNavigator
import shared.Instance
import shared.LoadingState
import app.storeitems.LoadingSwitcher
import o.MaterialDialog
import shared.RequestState
import shared.StoreEvents
import shared.UpdateInfo
import shared.UpdateViewFactory
import shared.UpdatesRepository
import o.StringResolver
import o.ViewUtils

class CheckForUpdatesDialog : DialogFragmentEx() {

    /**
     * Both views are assigned in onCreateDialog; showUpdates and onEvent use them and throw if
     * they run before that.
     */
    private lateinit var containerLayout: LinearLayout
    private lateinit var loadingSwitcher: LoadingSwitcher
    /**
     * Passed to LoadingState.buildMessage as the identifier of the up-to-date message.
     */
    private val tag = "CheckForUpdatesDialog"

    // ***********************************************
    // ************* LIFECYCLE *************
    // ***********************************************

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // register for internal events
        EventBus.getDefault().register(this)
    }

    /**
     * The layout is inflated without a parent because the dialog builder attaches it through
     * setCustomView.
     */
    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // inflate view
        val scrollView = View.inflate(requireContext(), R.layout.view_loading_switcher_linear_layout_in_sv, null)

        // init loading switcher
        loadingSwitcher = LoadingSwitcher(R.id.scroll_view_container, scrollView)

        // init list
        containerLayout = scrollView.findViewById(R.id.linear_layout_container)
        // Top padding is half the component padding; bottom padding is the full amount.
        containerLayout.setPadding(
            0,
            StringResolver.getDimension(R.dimen.component_padding_half),
            0,
            StringResolver.getDimension(R.dimen.component_padding)
        )

        // refresh info
        loadingSwitcher.showLoadingDefault(false)
        // The refresh starts on every creation, including a recreated dialog with saved state.
        CoroutineScope(Dispatchers.Main).launch {
            // The refresh result is not read here; the dialog learns it only through onEvent, and
            // this coroutine is not tied to the fragment's lifecycle.
            UpdatesRepository.refresh()
        }

        // return dialog
        return MaterialDialog.AlertDialogBuilder(requireContext(), true).also {
            it.setTitle(R.string.check_for_updates, R.drawable.ic_update)
            it.setCustomView(scrollView, true)
        }.create()
    }

    override fun onDestroy() {
        super.onDestroy()

        // unregister from internal events
        EventBus.getDefault().unregister(this)
    }

    // ***********************************************
    // ************* PRIVATE METHODS *************
    // ***********************************************

    private fun showUpdates(refreshState: List<UpdateInfo>) {
        // validate if there is any update available
        val updates = UpdatesRepository.filterUpdates(refreshState)
        // When filtering leaves nothing, the switcher shows the up-to-date message and the
        // container is left untouched.
        if (updates.isEmpty()) {
            loadingSwitcher.showState(
                LoadingState
                    .buildMessage(tag, message = StringResolver.getS(R.string.check_for_updates_ok))
            )
            return
        }

        // The container is hidden while rows are added and shown again afterwards, with rows
        // stacked vertically.
        ViewUtils.setVisible(containerLayout, false)
        containerLayout.orientation = LinearLayout.VERTICAL

        addUpdateViews(updates)
        ViewUtils.setVisible(containerLayout, true)

        // show content after an update view was added
        loadingSwitcher.postLoadingVisibility(false)
    }

    private fun addUpdateViews(updates: List<UpdateInfo>) {
        // Two updates give two rows, and each listener captures its own update; the current
        // activity is looked up again at click time rather than kept.
        for (update in updates){
            UpdateViewFactory.createUpdateView(
                context = Instance.getCurrentActivity() as Context,
                container = containerLayout,
                updateInfo = update,
                clickListener = object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        ActivityNavigator.openUpdate(Instance.getCurrentActivity() as Activity, update.url)
                    }
                }
            )
        }
    }

    // ***********************************************
    // ************* EVENT BUS *************
    // ***********************************************

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(data: StoreEvents.StoreLoadEvent) {
        // Only ERROR and SUCCESS change what the dialog shows, and a successful payload is cast
        // without a check to a list of UpdateInfo.
        when (data.requestState.status) {
            RequestState.Status.ERROR -> loadingSwitcher.showState(data.requestState.error!!)
            RequestState.Status.SUCCESS -> showUpdates(data.requestState.data!! as List<UpdateInfo>)
            RequestState.Status.EMPTY -> throw NotImplementedError()
            RequestState.Status.LOADING -> throw NotImplementedError()
        }
    }
}
