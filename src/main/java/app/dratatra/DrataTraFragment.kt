/*
 * Shows a dialog that previews a source file before it is imported as a map, and drives that
 * import. The view model is obtained in onAttach through the factory's kind 0 branch;
 * createDialog2 then builds the layout, the target-directory panel and the dialog, and subscribes
 * to two view-model streams. events carries the loading of the source, and once it succeeds,
 * rendering is handed to pendingEvents, which carries the import itself. Button clicks call back
 * into the view model, whose state changes come back through these two streams. A successful
 * import dismisses the dialog, and a directory picked through the panel is stored on the model as
 * the target.
 */
package app.dratatra

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.documents.documentToItem as toItem
import app.convert.ValueConverter
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.form.launchWithLifecycle
import app.file.StorageFile
import app.filebrowser.model.FileEntry
import app.layout.compose.ErrorReporter
import app.locus.intents.IntentApiHelper
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.FileItem
import app.resource.ResourceSuccess
import app.storeitems.ContainerBuilder
import app.ui4.AnalyticsParams
import weltatra.android.locus.R
import svg.render.ContainerViews

/**
 * Dialog for displaying of preview before Map import
 */
class DrataTraFragment : BaseDialogFragment2() {

    internal lateinit var content: ContainerViews
    internal lateinit var panelTargetDir: TargetDirPanel
    /**
     * Assigned in onAttach, so it is ready before createDialog2 subscribes to its streams.
     */
    internal lateinit var model: SourceMapViewModel

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // create the UI
        content =
            ContainerBuilder(requireContext(), ValueConverter(12)).build(R.layout.maps_import_dialog)
        // The panel reads fragment.model when configuring its file-browser request, so it relies
        // on the model already being set.
        panelTargetDir = TargetDirPanel(this, content.view as View)

        // create the dialog
        val dialog = DialogBuilder(requireContext(), false).apply {
            setTitle(R.string.import_data, R.drawable.ic_import)
            contentView = content.root
            fullHeight = true
        }.create()

        // setup the view
        model.events.launchWithLifecycle(this) { renderState(it as FileItem?) }
        // pendingEvents tracks the import. Its states are only meaningful once the source has
        // loaded, which onImportState checks itself.
        model.pendingEvents.launchWithLifecycle(this) { onImportState(it as FileItem?) }

        // initialize view
        renderState(model.events.value)

        return dialog
    }

    private fun renderState(state: FileItem?) {
        when (state) {
            is IdleState -> {}

            is ResourceLoading -> {}

            is ResourceSuccess -> {
                // After the source loads, the screen is driven by the import state, so the current
                // pending value is rendered through onImportState.
                onImportState(model.pendingEvents.value)
            }

            is ResourceError -> {
                content.let {
                    it.loadingSwitcher.showResult(state.info)
                    it.buttonsPanel.apply {
                        hideAllButtons()
                        setButton(DialogInterface.BUTTON_NEGATIVE, R.string.close) {
                            // A load error offers only closing, which goes to onClose, unlike the
                            // import error path.
                            TrackCoroutine.launchMain { model.onClose() }
                        }
                    }
                }
            }

            else -> ErrorReporter.report()
        }
    }

    private fun onImportState(state: FileItem?) {
        when (state) {
            is IdleState -> {
                // Import idle is shown only after the source has loaded. Otherwise it returns and
                // waits for renderState to call again.
                val value = model.events.value as? ResourceSuccess ?: return
                // The loaded item is expected to be a StorageFile; any other type throws
                // ClassCastException.
                val source = value.item as StorageFile
                content.let {
                    it.findViewById<TextView>(R.id.text_view_map_source).text = source.name
                    // Shows the model's current targetDir, converted with toItem, as the export
                    // path.
                    panelTargetDir.setExportPath(model.targetDir.toItem())

                    with(it.buttonsPanel) {
                        hideAllButtons()
                        setButton(DialogInterface.BUTTON_POSITIVE, R.string.import_data) {
                            TrackCoroutine.launchMain { model.onImport(source) }
                        }
                        setButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel) {
                            TrackCoroutine.launchMain { model.onCancel() }
                        }
                    }
                    // Hides the loading indicator once the buttons for the ready state are in
                    // place.
                    it.loadingSwitcher.postLoadingVisibility(false)
                }
            }

            is ResourceLoading -> {
                content.let {
                    it.loadingSwitcher.showLoadingDefault(false)
                    // Hides the buttons while importing, so the import cannot be started or
                    // cancelled twice.
                    IntentApiHelper.hideViewWithCallback(it.buttonsPanel, null)
                }
            }

            is ResourceSuccess -> {
                dismiss()
            }

            is ResourceError -> {
                content.let {
                    it.loadingSwitcher.showResult(state.info)
                    it.buttonsPanel.apply {
                        hideAllButtons()
                        setButton(DialogInterface.BUTTON_NEGATIVE, R.string.close) {
                            // An import error closes through onResultImport rather than onClose.
                            TrackCoroutine.launchMain { model.onResultImport() }
                        }
                    }
                }
            }

            else -> ErrorReporter.report()
        }
    }

    override fun getState() = AnalyticsParams("Maps import", "DrataTraFragment", null, null)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The panel returns true only for results it handles. In that case its selected path is
        // read as a FileEntry, the entry's id becomes the new target directory, and super is
        // skipped.
        if (panelTargetDir.onActivityResult(requestCode, resultCode, data)) {
            val entry = panelTargetDir.selectedPath as FileEntry
            model.targetDir = StorageFile(entry.id)
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kind 0 selects the branch that builds SourceMapViewModel from this fragment's arguments.
        val factory = FragmentViewModelFactory(this, 0)
        model = ViewModelProvider(this, factory)[SourceMapViewModel::class.java]
    }
}
