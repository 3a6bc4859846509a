/*
 * Builds a view model for one of several screens, choosing the class by the integer kind given at
 * construction and ignoring the requested modelClass. owner is cast to the screen type that the
 * kind expects, so a mismatch throws ClassCastException. Most branches pass that screen's
 * arguments bundle to the view model's constructor. The file-browser branch instead assembles a
 * FileBrowserRequest from the activity's intent and stores it on a new FileBrowserModel. The link
 * branch reads a URL from the intent and takes a LinkDataSource from the app's singleton
 * component.
 */
package app.dratatra

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.intentHandler.LinkUrlHandlerActivity
import com.dradenia.locus.features.fileBrowser.FileBrowserActivity
import app.lorlevik.segments.SegmentsAreaViewModel
import app.lorlevik.segments.UpdatesDialogFragment
import app.di.AppComponentImpl
import app.filebrowser.FileBrowserModel
import app.filebrowser.FileBrowserRequest
import app.filemanager2.MergeViewModel
import app.filemanager2.PageMergeRootFromFragment
import app.geocache4.WaypointEditFragment
import app.geocache4.WaypointEditViewModel
import app.geocache5.GcNotesFragment
import app.geocache5.NoteUploadViewModel
import app.linkdata.LinkDataSource
import app.linkrepository.LinkRepository
import app.links.LinkUrlViewModel
import bridemex.BrideMexFragment
import bridemex.BrideMexViewModel

/**
 * ViewModel factory which instantiates the view model of a fragment or activity with its custom args
 */
@Suppress("UNCHECKED_CAST")
class FragmentViewModelFactory(
        private val owner: Any,
        private val kind: Int
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (kind) {
        // arguments!! throws if the fragment was created without arguments.
        0 -> SourceMapViewModel((owner as DrataTraFragment).arguments!!) as T
        1 -> {
            val fragment = owner as BrideMexFragment
            // the injected factory has to be set before the model is created
            fragment.viewModelAssistedFactory
            BrideMexViewModel(fragment.requireArguments()) as T
        }
        2 -> {
            val intent = (owner as FileBrowserActivity).intent
            val browserModel = FileBrowserModel()
            val request = FileBrowserRequest(
                intent.getIntExtra("requestCode", 0),
                intent.getIntArrayExtra("allowedSources") ?: intArrayOf(0),
                null
            )
            if (intent.hasExtra("baseUri")) {
                // If the extra is present but null, the request's existing baseUri is kept.
                request.baseUri = intent.getStringExtra("baseUri") ?: request.baseUri
            }
            if (intent.hasExtra("supportedFormats")) {
                request.supportedFormats = intent.getStringArrayExtra("supportedFormats")
            }
            request.canSelectDir = intent.getBooleanExtra("canSelectDir", false)
            request.canSelectFile = intent.getBooleanExtra("canSelectFile", true)
            request.allowMultiSelect = intent.getBooleanExtra("allowMultiSelect", false)
            request.remoteFilePrefill = intent.getStringExtra("remoteFilePrefill")
            request.specialKey = intent.getStringExtra("specialKey")
            if (intent.hasExtra("autoAcceptAcoFiles")) {
                request.autoAcceptCoFiles = intent.getStringArrayExtra("autoAcceptAcoFiles")
            }
            // If the extra is absent or null, the request's default local root is kept.
            request.sourceLocalRoot = intent.getStringExtra("sourceLocalRoot") ?: request.sourceLocalRoot

            // OpenIntents pick actions decide what may be selected
            val action = intent.action ?: ""
            // A non-blank action overrides both flags set from extras. PICK_DIRECTORY gives
            // canSelectDir true and canSelectFile false, PICK_FILE gives the reverse, and any
            // other non-blank action sets both to false.
            if (action.isNotBlank()) {
                request.canSelectDir = action == "org.openintents.action.PICK_DIRECTORY"
                request.canSelectFile = action == "org.openintents.action.PICK_FILE"
            }

            val category = LogCategory.GENERAL
            // Logs the assembled request only when the general category's level priority is at
            // most 3. The injected logger is used if present, else LoggerDefault.
            if (category.level.priority <= 3) {
                val logger: ILogger = Logger.logger ?: LoggerDefault
                logger.d(Logger.createTag(category, null), "FileBrowserModel, params: $request", null)
            }
            browserModel.params = request
            browserModel as T
        }
        3 -> MergeViewModel((owner as PageMergeRootFromFragment).requireArguments()) as T
        4 -> {
            val activity = owner as LinkUrlHandlerActivity
            // The URL comes from the intent's data string, then from EXTRA_TEXT, and is an empty
            // string if neither exists.
            val url = activity.intent.dataString
                ?: activity.intent.getStringExtra("android.intent.extra.TEXT")
                ?: ""
            val factory = activity.viewModelFactory
            // The app component must be AppComponentImpl, or the cast throws.
            val linkDataSource = (factory.component.appComponent as AppComponentImpl)
                .singletonComponent.linkDataSourceProvider.get() as LinkDataSource
            LinkUrlViewModel(url, LinkRepository(linkDataSource)) as T
        }
        // A missing arguments bundle becomes an empty Bundle instead of failing.
        5 -> SegmentsAreaViewModel((owner as UpdatesDialogFragment).arguments ?: Bundle()) as T
        6 -> WaypointEditViewModel((owner as WaypointEditFragment).requireArguments()) as T
        else -> NoteUploadViewModel((owner as GcNotesFragment)) as T
    }
}
