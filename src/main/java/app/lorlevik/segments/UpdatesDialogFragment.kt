/*
 * Shows the outcome of a segment-update check held in SegmentsAreaViewModel.updateState. onAttach
 * obtains the view model, createDialog2 builds the content views and routes every updateState
 * emission to showState, and onStart then either starts a request or redraws the current state.
 * showState turns each FileItem state into the dialog's content: an illustration with buttons, a
 * loader, a checkable update list, or the error info. The model is set in onAttach and the content
 * in createDialog2, so both must run before onStart or showState touch them.
 */
package app.lorlevik.segments

import app.ui4.AnalyticsParams
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import app.callbacks3.CaseDispatcher
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.dratatra.FragmentViewModelFactory
import app.form.launchWithLifecycle
import app.context.FormatUtils
import app.context.ResourceUtils
import app.graphics.DefaultOptions
import app.ui8.ContainerStyle
import app.locus.lambda.DispatchLambda
import app.listing.ListBuilder
import app.listing.ListItemParams
import weltatra.android.locus.R
import app.picker.PickerUtils
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import segments.SegmentUpdate
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import androidx.lifecycle.ViewModelProvider as ModelProvider
import svg.render.ContainerViews

/**
 * Fragment used to check and download segments.
 */
class UpdatesDialogFragment : BaseDialogFragment2() {

    /**
     * Lateinit and assigned in onAttach; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var model: SegmentsAreaViewModel
    /**
     * Assigned in createDialog2; showState and onStart depend on it being built first.
     */
    lateinit var content: ContainerViews

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val provider = ModelProvider(viewModelStore, FragmentViewModelFactory(this, 5), defaultViewModelCreationExtras)
        val modelClass = SegmentsAreaViewModel::class
        // A local or anonymous class has no qualified name, so it cannot form the key.
        val className = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // The key has the same form androidx uses for a keyless get(class), so both lookups share
        // one instance in this fragment's store.
        model = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$className", modelClass) as SegmentsAreaViewModel
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Get segments", "GetSegmentsFragment", null, null)
    }

    /**
     * Builds the content, subscribes showState to updateState through ClickHandler kind 0, then
     * wraps the content in the titled dialog.
     */
    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // create content
        content = ContainerBuilder(requireContext(), ContainerStyle(15))
            .build(0)

        // observe state data
        model.updateState.launchWithLifecycle(this, ClickHandler(this, 0))

        val outerBuilder = DialogBuilder(requireContext(), true)
        outerBuilder.setTitle(R.string.brh_check_dialog_title, R.drawable.ic_info_outline)
        // The cast throws if the built root is not a ViewGroup.
        outerBuilder.setCustomView(content.root as ViewGroup)
        return outerBuilder.create()
    }

    override fun onStart() {
        super.onStart()

        // request data if idle, otherwise show the current state
        if (model.updateState.value is IdleState) {
            // Starts the load; the resulting states reach showState through the subscription.
            model.requestArea()
        } else {
            // A state from an earlier load, such as a finished list, is redrawn without a new
            // request.
            showState(model.updateState.value)
        }
    }

    /**
     * Show state of data on screen.
     * @param state state to be shown
     */
    fun showState(state: FileItem) {
        when (state) {
            is IdleState -> {
                val loadingSwitcher = content.switcher as LoadingSwitcher
                val buttons = loadingSwitcher.buttonsBar
                loadingSwitcher.showIllustration(R.drawable.ill_empty, AnnotatedText("Empty"))
                // Check reaches ClickHandler kind 1, which calls requestArea again; Cancel (kind
                // 2) dismisses.
                buttons.setButton(DialogInterface.BUTTON_POSITIVE, R.string.check, ClickHandler(this, 1))
                buttons.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel, ClickHandler(this, 2))
            }

            is ResourceLoading -> {
                val loadingSwitcher = content.switcher as LoadingSwitcher
                loadingSwitcher.showLoadingDefault(false)
            }

            is ResourceSuccess -> {
                // The success payload must be a list of SegmentUpdate, or the casts here and below
                // throw.
                val updates = state.item as List<*>
                if (updates.isEmpty()) {
                    val loadingSwitcher = content.switcher as LoadingSwitcher
                    loadingSwitcher.showIllustration(
                        R.drawable.ill_empty,
                        AnnotatedText(
                            R.string.brh_no_updates_available, *emptyArray<AnnotatedText>()
                        )
                    )
                    // With no updates only a Close button is set, and kind 3 dismisses.
                    loadingSwitcher.buttonsBar.setButton(DialogInterface.BUTTON_POSITIVE, R.string.close, ClickHandler(this, 3))
                } else {
                    // One icon is built once and shared by every row.
                    val drawable = PickerUtils.createFileTypeIcon("X.rd5", DefaultOptions.DEFAULT)
                    val items = ArrayList<ListItemParams>(updates.size)
                    for ((index, element) in updates.withIndex()) {
                        val update = element as SegmentUpdate
                        // Rows are keyed by list index and start checked, so every update is
                        // selected at first; the payload keeps the SegmentUpdate that
                        // showUpdateStats reads.
                        items.add(ListItemParams(index).apply {
                            title = update.id
                            subtitle = "${update.type}, ${FormatUtils.formatBytesDefault(6, update.size)}"
                            extra = drawable
                            selectable = true
                            checked = true
                            payload = update
                        })
                    }
                    val contentView = View.inflate(requireContext(), R.layout.check_for_updates_header, null)
                    val textViewInfo = contentView.findViewById<TextView>(R.id.text_view_info)
                    // The header text is filled before the list is configured, reflecting the
                    // all-checked start.
                    showUpdateStats(items, textViewInfo)
                    // The same items list, header view and its text view are handed to the list
                    // setup.
                    ListBuilder(requireContext(), DispatchLambda(26, items, contentView, textViewInfo)).configure(content.recyclerView as RecyclerView?)
                    val buttonsBar = content.buttons as PanelButtons
                    // Clears whatever buttons an earlier state left before the download and close
                    // buttons are set.
                    buttonsBar.hideAllButtons()
                    buttonsBar.setButton(DialogInterface.BUTTON_POSITIVE, R.string.brh_download, CaseDispatcher(items, this, 16))
                    buttonsBar.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.close, ClickHandler(this, 4))
                    // Nullable cast: a null switcher skips the visibility post, but a non-null
                    // switcher of another type still throws.
                    val loadingSwitcher = content.switcher as LoadingSwitcher?
                    loadingSwitcher?.postLoadingVisibility(true)
                }
            }

            is ResourceError -> {
                val loadingSwitcher = content.switcher as LoadingSwitcher
                loadingSwitcher.showResult(state.info)
            }
        }
    }

    companion object {
        @JvmStatic
        fun showUpdateStats(items: ArrayList<ListItemParams>, textView: TextView) {
            var count = 0
            var totalSize = 0L

            // calculate stats
            val selectedItems = ArrayList<ListItemParams>()
            for (item in items) {
                if (item.checked) {
                    selectedItems.add(item)
                }
            }

            for (item in selectedItems) {
                count += 1
                // Every checked row needs a non-null SegmentUpdate payload, or this throws;
                // unchecked rows are never read.
                totalSize += (item.payload!! as SegmentUpdate).size
            }

            // format info text
            textView.text = ResourceUtils.getStringFormat(arrayOf(count.toString(), FormatUtils.formatBytesDefault(6, totalSize)), R.string.brh_updates_stats_X)
        }
    }
}
