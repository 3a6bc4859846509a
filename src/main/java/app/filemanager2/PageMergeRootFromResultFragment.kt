package app.filemanager2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.context.ResourceUtils
import app.file.StorageFile
import app.filemanager.RootMoveActions
import app.filemanager.TransferMode
import app.form.launchWithLifecycle
import app.form.showLoading
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceLoading
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import app.toast.Toaster
import app.ui4.AnalyticsParams
import app.values.Pair2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import svg.render.ContainerViews
import weltatra.android.locus.R

/**
 * Result page of a merge: the merge page (PageMergeRootFromFragment) opens it once the user has
 * confirmed the copy or move of [ARG_DIRECTORY] into the app root. It runs the transfer
 * (calcAndStartAction) with the two custom-directory flags that the merge page stored in
 * RootMoveActions.rootMoveAppendAdd, shows its progress and then the result: success offers the
 * restart, an error is shown with its message. Back is blocked while the transfer runs.
 */
class PageMergeRootFromResultFragment : BaseFileManagerFragment() {

    private lateinit var viewModel: MergeViewModel

    private lateinit var contentHolder: ContainerViews

    lateinit var loadingSwitcher: LoadingSwitcher

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Page merge root from result", "PageMergeRootFromResultFragment", null, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MergeViewModel(requireArguments()) as T
            }
        }
        // Scoped to the fragment, so a running transfer keeps its state when the view is rebuilt.
        viewModel = ViewModelProvider(this, factory)[MergeViewModel::class.java]
    }

    override fun isEnabled(): Boolean {
        // back is blocked while the transfer runs
        if (viewModel.pendingErrors.value is ResourceLoading) {
            Toaster.showShort(R.string.working)
            return true
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        contentHolder = ContainerBuilder(requireContext()) {
            (it as ContainerBuilder).buttonsStyle = app.storeitems.PanelButtonsStyle.FLAT
        }.build(R.layout.file_manager_merge_root_from)
        loadingSwitcher = contentHolder.content as LoadingSwitcher
        return contentHolder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.pendingErrors.launchWithLifecycle(
            owner = viewLifecycleOwner,
            collector = { handleResult(loadingSwitcher, it as FileItem, false) },
        )

        // The transfer starts once; a page rebuilt later shows the state it has reached.
        if (viewModel.pendingErrors.value is IdleState) {
            startTransfer()
        }
    }

    private fun startTransfer() {
        val args = requireArguments()
        val directory = StorageFile(args.getString(ARG_DIRECTORY)!!)
        val mode = TransferMode.valueOf(args.getString(ARG_MODE)!!)

        // "first|second", as the merge page stored them
        val flags = (RootMoveActions.rootMoveAppendAdd.value as String).split("|")
        val useFirst = flags.getOrNull(0).toBoolean()
        val useSecond = flags.getOrNull(1).toBoolean()

        // progress 0 is shown before the IO work starts; the item is the (status text, percent)
        // pair that handleResult shows, as the transfer's progress handler posts it
        val status = ResourceUtils.getStringRes(R.string.analyze)
        viewModel.pendingErrors.showLoading(progress = 0, message = status, item = Pair2(status, 0))
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            calcAndStartAction(directory, useFirst, useSecond, viewModel, mode)
        }
        requireFileManagerActivity().model.processing = true
    }

    override fun getTitleRes(): Int {
        return R.string.file_manager_app_data_transfer
    }

    companion object {

        /** Argument: the directory merged from, as its StorageFile uri. */
        const val ARG_DIRECTORY = "mergeDirectory"

        /** Argument: the TransferMode name. */
        const val ARG_MODE = "mergeMode"

        @JvmStatic
        fun newInstance(directory: StorageFile, mode: TransferMode): PageMergeRootFromResultFragment {
            return PageMergeRootFromResultFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_DIRECTORY, directory.uri.toString())
                    putString(ARG_MODE, mode.name)
                }
            }
        }
    }
}
