/*
 * Hosts a file and directory picking flow in which one container swaps between a list of storage
 * sources, a local storage browser, remote storage browsers, a remote file page and the system
 * document pickers, chosen by an integer page index in showPage. onCreate must run first, since it
 * creates the view model whose params (allowed sources, base URI, selection flags) drive every
 * page choice, and the container views that fragments are placed into. Picker results come back
 * through onActivityResult, are converted to items and returned to the caller with
 * finishWithResult. The last shown page index lives in the companion object, so a later instance
 * in the same process can reopen it.
 */
package com.dradenia.locus.features.fileBrowser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.ViewModelProvider
import app.activity2.BaseActivity
import app.ads.setupTopAppBar
import app.browser.FileBrowserFragmentFactory
import app.containers.ContainerInitializer
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.dialog.NavigationSource
import app.dirs.APP
import app.documents.documentToItem
import app.entries.toFileEntry
import app.file.StorageFile
import app.file.StorageType
import app.filebrowser.FileBrowserModel
import app.filebrowser.FileBrowserIntents
import app.filebrowser2.BaseFileBrowserFragment
import app.filebrowser2.FileBrowserFragment
import app.filebrowser2.RemoteFileFragment
import app.filebrowser2.StorageRemoteFragment
import app.filebrowser2.StorageSourcesFragment
import app.locus.rootdir.RootDirHelper
import app.dratatra.FragmentViewModelFactory
import app.mime.getMimeTypeByPath2
import app.paths.isValidLocation
import app.picker.PickerUtils
import app.saf.getFilePathFromTreeUri
import app.saf.toDocumentFile
import app.storeitems.ContainerBuilder
import app.system.AndroidVersion
import app.toast.ToastDuration
import app.toast.Toaster
import app.ui4.AnalyticsParams
import app.ui4.ViewHelper
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.io.File
import java.net.URI
import weltatra.android.locus.R
import svg.render.ContainerViews

/**
 * Main activity for file browsing / picking.
 */
class FileBrowserActivity : BaseActivity() {

    /**
     * Held in the companion object, so the value is shared by all instances and outlives a single
     * activity while the process lives; -1 stands for the sources list, and other values are the
     * page indexes handled by showPage.
     */
    companion object {

        // last visited page index
        var lastPageIndex = -1
    }

    // keep reference to views used for building content
    lateinit var contentView: ContainerViews

    // local view model
    lateinit var viewModel: FileBrowserModel

    /**
     * On back press.
     *
     * @param navigationSource source of this action
     * @return {@code TRUE} if event is handled or {@code FALSE} otherwise
     */
    override fun handleBackPress2(navigationSource: NavigationSource): Boolean {
        // Only toolbar navigation gets the custom handling below; every other source keeps the
        // base class behaviour.
        if (navigationSource != NavigationSource.TOOLBAR) {
            return super.handleBackPress2(navigationSource)
        }

        // default behavior (or fragment navigation) is not allowed when already
        // loading data
        ViewHelper.getFragmentsByContainer(this, contentView.container.id)
            .firstOrNull { it is BaseFileBrowserFragment }
            ?.let {
                // Only a FileBrowserFragment can report loading, so other BaseFileBrowserFragment
                // kinds never block the exit.
                val frag = it as? FileBrowserFragment
                if (frag != null && frag.isLoading()) {
                    Toaster.showWarning(
                        ResourceUtils.getStringRes(
                            R.string.action_can_not_be_done_now_try_again_later
                    ), ToastDuration.MEDIUM)
                    // Consuming the event keeps the activity open while the fragment is still
                    // loading, so the user has to retry later.
                    return true
                }
            }

        // otherwise finish activity
        finish()
        // When nothing is loading, toolbar back always closes the whole activity rather than
        // stepping back through fragments.
        return true
    }

    /**
     * Get indicator for analytics.
     *
     * @return current indicator
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            "File browser",
            "FileBrowserActivity",
            null,
            null)
    }

    /**
     * Method called when subsequent activity was finished.
     *
     * @param requestCode request code of call
     * @param resultCode  result code of operation
     * @param data        returned intent with data
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The request codes match the ones passed to startActivityForResult in showPage page 11:
        // 11011 for the document picker and 11013 for the directory tree picker.
        when (requestCode) {

            // file picker initiated
            11011 -> {
                // The first value of the pair is a status code: 1 means files were picked, 2 means
                // the result held no usable URIs, and 4 means the picker was cancelled or returned
                // no data.
                val pr = if (resultCode == Activity.RESULT_OK && data != null) {
                    val pickedItems = PickerUtils.getPickedUris(data)
                    if (pickedItems.isEmpty()) {
                        val category = LogCategory.CORE
                        if (category.logLevel.priority <= 5) {
                            (Logger.logger ?: LoggerDefault).logW(
                                Logger.createTag(category, null),
                                "handleSelectFileResult($resultCode, $data), received Uri not valid",
                                null)
                        }
                        // An empty pick leaves the activity open, because only status 1 leads to
                        // finishWithResult below.
                        Pair(2, arrayOf<StorageFile>())
                    } else {
                        // keep access to all selected documents
                        val files = pickedItems.map { picked ->
                            AppContextHolder.context.contentResolver.takePersistableUriPermission(
                                picked.uri,
                                data.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        or Intent.FLAG_GRANT_WRITE_URI_PERMISSION))
                            // The flags from the returned intent are masked to the read and write
                            // grant bits, so only the access the picker actually granted is
                            // persisted for each picked URI.
                            StorageFile(picked.uri.toString())
                        }
                        Pair(1, files.toTypedArray())
                    }
                } else {
                    Pair(4, arrayOf<StorageFile>())
                }
                // Any other outcome leaves the activity open on whatever page is behind the
                // picker, normally the sources list shown by showPage(-1) after launching it.
                if (pr.first == 1 && pr.second.isNotEmpty()) {
                    val sourceArray = pr.second
                        .map { it.documentToItem() }
                        .toTypedArray()
                    // The title of the first picked item becomes the result title, while the full
                    // item array is still passed along.
                    finishWithResult(
                        FileBrowserIntents.createPickerIntent(
                            0,
                            sourceArray.first().title,
                            sourceArray
                        )
                    )
                }
            }

            // directory picker (SAF) initiated
            11013 -> {
                PickerUtils.handleSelectDirectoryResult2(
                    resultCode = resultCode,
                    intent = data
                ).let { pr ->
                    if (pr.first == 1 && pr.second != null) {
                        // The directory picker returns at most one tree, so the result array holds
                        // exactly that one converted item.
                        val sourceArray = arrayOf(pr.second!!.documentToItem())
                        finishWithResult(
                            FileBrowserIntents.createPickerIntent(
                                0,
                                sourceArray.first().title,
                                sourceArray
                            )
                        )
                    }
                }
            }

            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Method called when activity is opened.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model and content views are created before any page is shown, because showPage
        // reads viewModel.params and replaces fragments in contentView.container.
        super.onCreate(savedInstanceState)

        // setup local view model
        viewModel = ViewModelProvider(this, FragmentViewModelFactory(this, 2))[FileBrowserModel::class]

        // initialize views
        contentView = ContainerBuilder(this, ContainerInitializer(6)).build(0)
        setupTopAppBar(contentView, this, R.string.file_browser)

        // initiate data
        if (savedInstanceState == null) {

            // show root or last page
            if (lastPageIndex == -1 && viewModel.params.allowedSources.size > 1) {
                // With no remembered page and more than one allowed source, the sources list is
                // shown first; lastPageIndex is -1 here, so this opens page -1.
                showPage(lastPageIndex)
            } else if (viewModel.params.allowedSources.contains(lastPageIndex)) {
                // A remembered page is reopened only when it is still allowed. For example, with
                // allowedSources [0] and lastPageIndex -1, neither this branch nor the one above
                // matches, so page 0 opens below.
                showPage(lastPageIndex)
            } else {
                // first() throws when allowedSources is empty, so at least one allowed source is
                // required. Nothing is shown when savedInstanceState is not null, leaving the
                // fragments the system restores in place.
                showPage(viewModel.params.allowedSources.first())
            }
        }
    }

    /**
     * Open states from history.
     */
    fun navigateBackOrFinish() {
        // no items in next stage, just exit activity
        if (viewModel.params.allowedSources.size > 1) {
            // Going back only makes sense when there is a list to return to; with a single source
            // the activity has nothing to go back to and finishes.
            showPage(-1)
        } else {
            finish()
        }
    }

    /**
     * [navigateBackOrFinish] under the name the path labels call when their "home" item is
     * picked (EntrySelectedListener; the item is shown only with several sources, and leads back
     * to the sources list).
     */
    fun close() = navigateBackOrFinish()

    /**
     * Show required fragment.
     *
     * @param pageIndex index of page to display
     */
    fun showPage(pageIndex: Int) {
        val category = LogCategory.CORE
        if (category.logLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.createTag(category, null),
                "showPage($pageIndex), params: ${viewModel.params}",
                null)
        }
        // The index is stored before the page is built, so even an index that matches no branch
        // below becomes the remembered page.
        lastPageIndex = pageIndex

        // clear toolbar
        contentView.topAppBar?.clearItems()

        when (pageIndex) {

            // add local storage manager
            0 -> {
                // Local storage opens one of three targets: an explicit local root from params,
                // the unrestricted default browser (null item) when external storage is not
                // limited, or a resolved custom or root location.
                contentView.topAppBar?.setTitle(ResourceUtils.getStringRes(R.string.storage_local))
                if (!viewModel.params.sourceLocalRoot.isBlank()) {
                    ViewHelper.replaceFragment(
                        this,
                        contentView.container.id,
                        FileBrowserFragmentFactory.newInstance(viewModel.params.sourceLocalRoot.toFileEntry()))
                } else {
                    if (!RootDirHelper.isExternalStorageLimited()) {
                        ViewHelper.replaceFragment(
                            this,
                            contentView.container.id,
                            FileBrowserFragmentFactory.newInstance(null))
                    } else {
                        // Only a valid base URI that resolves to a file-scheme document with a
                        // path outside APP.rootPath opens as the custom location; every other
                        // case, including content-scheme documents, opens APP.rootPath.
                        val item = run {
                            // --- CUSTOM LOCATION ---
                            if (viewModel.params.baseUri.isValidLocation()) {
                                val location = viewModel.params.baseUri
                                val doc = if (location.startsWith("file://")) {
                                    DocumentFile.fromFile(File(URI(location).path))
                                } else {
                                    Uri.parse(location).toDocumentFile()
                                        ?: DocumentFile.fromFile(File(location))
                                }
                                val docType = if (doc.uri.scheme == "file") {
                                    StorageType.FILE
                                } else {
                                    StorageType.DOCUMENT
                                }
                                if (docType == StorageType.FILE) {
                                    // resolve full path of the custom location
                                    val locationDoc = if (location.startsWith("file://")) {
                                        DocumentFile.fromFile(File(URI(location).path))
                                    } else {
                                        Uri.parse(location).toDocumentFile()
                                            ?: DocumentFile.fromFile(File(location))
                                    }
                                    val locationType = if (locationDoc.uri.scheme == "file") {
                                        StorageType.FILE
                                    } else {
                                        StorageType.DOCUMENT
                                    }
                                    val path = when (locationType) {
                                        // For file URIs the absolute path comes straight from the
                                        // URI, while tree URIs are mapped back to a path, which
                                        // may be null and then counts as outside the root.
                                        StorageType.FILE -> File(URI(locationDoc.uri.toString())).absolutePath
                                        StorageType.DOCUMENT -> locationDoc.uri.getFilePathFromTreeUri()
                                    }

                                    // location inside the root directory is replaced by the root
                                    if (path == null || !path.startsWith(APP.rootPath)) {
                                        // return user custom location
                                        return@run StorageFile(viewModel.params.baseUri).documentToItem()
                                    }
                                }
                            }

                            // --- ROOT LOCATION ---
                            StorageFile(APP.rootPath).documentToItem()
                        }
                        ViewHelper.replaceFragment(
                            this,
                            contentView.container.id,
                            FileBrowserFragmentFactory.newInstance(item))
                    }
                }
            }

            // list of available sources
            -1 -> {
                contentView.topAppBar?.setTitle(ResourceUtils.getStringRes(R.string.choose_source))
                ViewHelper.replaceFragment(
                    this,
                    contentView.container.id,
                    StorageSourcesFragment())
            }

            // Dropbox
            1 -> {
                // Each remote storage page passes its own page index as the dataSource argument,
                // with an empty custom storage root.
                contentView.topAppBar?.setTitle("Dropbox")
                val fragment = StorageRemoteFragment()
                fragment.arguments = Bundle().apply {
                    putInt("dataSource", 1)
                    putString("customStorageRoot", "")
                }
                ViewHelper.replaceFragment(
                    this,
                    contentView.container.id,
                    fragment
                )
            }

            // Google Drive
            2 -> {
                contentView.topAppBar?.setTitle("Google Drive")
                val fragment = StorageRemoteFragment()
                fragment.arguments = Bundle().apply {
                    putInt("dataSource", 2)
                    putString("customStorageRoot", "")
                }
                ViewHelper.replaceFragment(
                    this,
                    contentView.container.id,
                    fragment
                )
            }

            // OneDrive
            3 -> {
                contentView.topAppBar?.setTitle("OneDrive")
                val fragment = StorageRemoteFragment()
                fragment.arguments = Bundle().apply {
                    putInt("dataSource", 3)
                    putString("customStorageRoot", "")
                }
                ViewHelper.replaceFragment(
                    this,
                    contentView.container.id,
                    fragment
                )
            }

            // remote file
            10 -> {
                contentView.topAppBar?.setTitle(ResourceUtils.getStringRes(R.string.remote_file))
                ViewHelper.replaceFragment(
                    this,
                    contentView.container.id,
                    RemoteFileFragment()
                )
            }

            // invoking a file picker follows this one
            11 -> {
                // File selection takes priority: when both canSelectFile and canSelectDir are set,
                // only the document picker is launched.
                if (viewModel.params.canSelectFile) {
                    // collect all supported mime types
                    val categories = viewModel.params.supportedFormats?.let { extensions ->
                        extensions
                            .map {
                                it.getMimeTypeByPath2()
                            }
                            .filterNotNull()
                            .distinct()
                            .toTypedArray<String>()
                    }

                    // create intent and launch activity
                    Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                        // The picker accepts any MIME type, does not restrict itself to local
                        // documents, and allows a single selection of documents that can be opened
                        // as streams.
                        type = "*/*"
                        putExtra(
                            Intent.EXTRA_LOCAL_ONLY,
                            false
                        )

                        // single selection only
                        putExtra(
                            Intent.EXTRA_ALLOW_MULTIPLE,
                            false
                        )

                        // filter to only show results that can be "opened"
                        addCategory(Intent.CATEGORY_OPENABLE)
                    }.let {
                        startActivityForResult(it, 11011)
                    }
                } else if (viewModel.params.canSelectDir) {
                    // try to extract URI pointing to custom location which
                    // user want to directly open
                    val url = if (!viewModel.params.baseUri.isBlank()) {
                        // A blank base URI gives no initial location, so the tree picker opens at
                        // its own default.
                        Uri.parse(viewModel.params.baseUri)
                    } else null

                    // system directory picker
                    Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
                        // on API 26+ we also directly navigate user to required
                        // location
                        if (url != null && AndroidVersion.isAtLeastO) {
                            // EXTRA_INITIAL_URI needs Android 8.0 (API 26), so on older versions
                            // the picker ignores the base URI.
                            putExtra(
                                DocumentsContract.EXTRA_INITIAL_URI,
                                url)
                        }
                    }.let {
                        startActivityForResult(it, 11013)
                    }
                } else if (category.logLevel.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).logW(
                        Logger.createTag(category, null),
                        "showPage($pageIndex), incorrect params: ${viewModel.params}",
                        null)
                }
                // The sources list is shown behind the system picker right away, so a cancelled
                // pick returns the user to it and lastPageIndex becomes -1 again.
                showPage(-1)
            }
        }
    }

    /**
     * Setup toolbar menu using fragment instance.
     *
     * @param fragment fragment which will provide toolbar menu items
     */
    fun attachToolbar(fragment: FileBrowserFragment) {
        // ensure that toolbar is available
        val toolbar = contentView.topAppBar ?: return

        // clear previous items and forward to fragment to setup them
        toolbar.clearItems()
        // Toolbar items are owned by the fragment; they are cleared first so items from the
        // previous page do not stay behind.
        fragment.setupToolbarMenu(toolbar)
    }

    /**
     * Finish activity with provided result.
     *
     * @param result intent with result to return
     */
    fun finishWithResult(result: Intent) {
        setResult(Activity.RESULT_OK, result)
        // The result is set before finish so the calling activity receives RESULT_OK together with
        // the picked items.
        finish()
    }
}
