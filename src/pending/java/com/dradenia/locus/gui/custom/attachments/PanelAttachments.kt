package com.dradenia.locus.gui.custom.attachments

import activities.ContextProvider
import analytics.Analytics
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import animation.AnimProperty
import attachments.AdapterObserver
import attachments.AttachmentDetailDialog
import attachments.AttachmentOwner
import attachments.AttachmentUpdatedEvent
import attachments.AttachmentsAdapter
import attachments.AttachmentsViewModel
import attachments.ContentChange
import attachments.FileDeletedEvent
import attachments.OwnerPermission
import attachments.SourceAction
import attachments.ValidationResult
import bitmaps.BitmapUtils
import capture.IntentBuilder
import checks.IntentChecker
import com.dradenia.android.library.attachments.data.BaseAttachment
import common.FileOps
import common.Statistics
import decorations.ItemSpacingDecoration
import events.EventCommand
import exif.ExifUtils as ImageMetadata
import keys.FileKeys
import keys.MapItemKey
import logconfig.LogSettings
import logging.LogWriter
import logutils.LogHelper
import weltatra.android.locus.R
import app.toast.ToastBuilder as Message
import app.toast.ToastDuration as MessageLength
import app.toast.MessageType as MessageLevel
import messages.MessageSnackbar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import picker.PickedFiles
import pickers.ToastBuilder
import pickers.ToastHelper
import recorder.BottomSheetFragment
import requests.ActivityIntents
import app.context.ResourceUtils
import results.AttachmentTakeGetFromActivityResultEvent
import screens.AnalyticsScreen
import sources.SourceSelection
import storage.AppDirectories
import storage.DirectoryType
import tracking.Tracker
import app.attachments.AttachmentType
import views.DialogUtils
import views.ViewAnimationUtils
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import java.util.UUID

/**
 * Panel of attachment previews for one owner. setArguments must run before the first layout pass,
 * or onLayout throws. The panel listens on the default EventBus from construction until it is
 * detached from the window.
 */
class PanelAttachments @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // view model
    private lateinit var viewModel: AttachmentsViewModel

    // views
    private lateinit var recyclerView: RecyclerView
    /**
     * Each scroll button is shown only while the list can still scroll in its direction. See
     * updateScrollButtons.
     */
    private lateinit var ibScrollLeft: ImageButton
    private lateinit var ibScrollRight: ImageButton

    private lateinit var recyclerViewAdapter: AttachmentsAdapter
    /**
     * Set only by setArguments and checked in onLayout. It guards the lateinit fields set there.
     */
    private var initialized: Boolean = false

    // activity used to start requests and to obtain the view model
    lateinit var parentActivity: ContextProvider

    // fragment (required to support request codes, optionally)
    private var fragment: Fragment? = null

    // the data object that owns this panel.
    private lateinit var owner: AttachmentOwner

    // owner permission to modify attached files
    private var ownerPermission: OwnerPermission = OwnerPermission.READ_ONLY

    // title used in gallery activities
    lateinit var galleryTitle: CharSequence

    // whether photos taken by camera should be compressed to jpg
    private var compressPhotoAttachments: Boolean = false

    // handler for item click action
    var onItemClicked: ((View, AttachmentMediaItem) -> Unit)? = null

    // handler for item long click action
    var onItemLongClicked: ((View, AttachmentMediaItem) -> Boolean)? = null

    // list of current attachment items
    private val mediaItems = ArrayList<AttachmentMediaItem>()

    /**
     * Attachments of all items currently shown in the panel.
     */
    val editedAttachments: List<BaseAttachment>
        get() = mediaItems.map { it.attachment }

    // maximum number of attachments allowed. Default value is unlimited.
    var attachmentsLimit = Int.MAX_VALUE

    // dimensions of images shown in panel.
    var previewWidth = ResourceUtils.getDimenPixels(R.dimen.panel_attachments_default_width)
    /**
     * Layout defaults. Matching styleable attributes override them in init.
     */
    var previewHeight = ResourceUtils.getDimenPixels(R.dimen.panel_attachments_default_height)
    private var previewPadding = ResourceUtils.getDimenPixels(R.dimen.panel_attachments_default_padding)

    // items padding
    private var paddingStart = ResourceUtils.getDimenPixels(R.dimen.component_padding_3q4)
    /**
     * Applied only to the horizontal padding of the recycler view. Vertical padding is always 0.
     */
    private var paddingEnd = ResourceUtils.getDimenPixels(R.dimen.component_padding_3q4)

    // for showing menu with options where to get the new attachment
    var showMenuAddAttachment: () -> Unit = {
        val actions = SourceAction.values()
        AlertDialog.Builder(parentActivity)
            .setItems(actions.map { it.name }.toTypedArray()) { _, which ->
                handleSourceAction(actions[which])
            }
            .show()
    }

    /**
     * Item spacing in pixels.
     */
    private var itemSpacing: Int = 0

    // button to add a new attachment
    private val addButton: ImageButton

    // content shown when there is no attachment
    private val emptyContent: LinearLayout

    // initalization
    init {
        // inflate layout
        View.inflate(context, R.layout.view_panel_attachments_inner, this)

        // get styleable parameters
        attrs?.also { mAttrs ->
            this.context.obtainStyledAttributes(mAttrs, R.styleable.PanelAttachments).also { ta ->
                try {
                    // Indices follow the order of AttachmentsStyleable.panelAttachments. Each read
                    // falls back to the current value when the attribute is absent.
                    previewWidth = ta.getDimensionPixelSize(5, previewWidth)
                    previewHeight = ta.getDimensionPixelSize(2, previewHeight)
                    previewPadding = ta.getDimensionPixelSize(3, previewPadding)
                    itemSpacing = ta.getDimensionPixelSize(4, itemSpacing)
                    paddingStart = ta.getDimensionPixelSize(0, paddingStart)
                    paddingEnd = ta.getDimensionPixelSize(1, paddingEnd)
                } finally {
                    // Recycled in finally, so the TypedArray is released even if a read throws.
                    ta.recycle()
                }
            }
        }

        // remove default background
        ViewAnimationUtils.setBackgroundDrawable(this, null)

        // add button
        addButton = findViewById(R.id.image_button_add)
        // The lambda is read at click time, so a replaced showMenuAddAttachment applies to both
        // entry points.
        addButton.setOnClickListener { showMenuAddAttachment() }

        // add button in empty state
        emptyContent = findViewById(R.id.ll_panel_empty_content)
        emptyContent.setOnClickListener { showMenuAddAttachment() }

        // observable
        EventBus.getDefault().register(this@PanelAttachments)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // observable
        EventBus.getDefault().unregister(this@PanelAttachments)
    }

    /**
     * Results of the requests started in launchSourceIntent come back through this event on the
     * main thread. The request codes here must match the ones passed there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AttachmentTakeGetFromActivityResultEvent) {
        val data: Intent? = event.intent
        val resultCode = event.resultCode

        val attachmentType: AttachmentType

        // Recorded before the request code is checked, so every result counts, including cancelled
        // and unknown ones.
        Analytics.saveAttachments(AnalyticsScreen.OK)
        Tracker.track(Statistics.ATTACHMENTS)
        when (event.requestCode) {
            10019 -> {
                // adds multiple audio attachment
                attachmentType = AttachmentType.AUDIO
                // Without result data the whole handler returns, and no file is added.
                val files = getPickedFiles2(resultCode, data ?: return, attachmentType)
                for (i in files.indices) {
                    val file = files[i]
                    validateAndAddAttachment(file.absolutePath, file.name, attachmentType, null)
                }
            }

            10020 -> {
                // single photo item
                attachmentType = AttachmentType.PHOTO
                // A cancelled capture adds nothing. The camera wrote to tempFilePath, which
                // createNewFilePath returned as its output path.
                if (resultCode == Activity.RESULT_OK) {
                    if (compressPhotoAttachments) {
                        // The view model keeps both paths because it is scoped to the activity, so
                        // they survive a configuration change while the camera is open.
                        val bitmap = BitmapUtils.loadBitmap(File(viewModel.tempFilePath), true, 2048, -1)
                        if (bitmap != null) {
                            FileOutputStream(viewModel.newFilePath).use {
                                it.write(BitmapUtils.compressToJpeg(80, bitmap))
                            }
                            // copy EXIF of the original file to the compressed one
                            ImageMetadata.read(File(viewModel.tempFilePath))
                                ?.let {
                                    ImageMetadata.write(File(viewModel.newFilePath), it)
                                }
                        }
                        // In the compress branch the temp file is removed whether or not a bitmap
                        // could be loaded.
                        File(viewModel.tempFilePath).delete()
                    } else {
                        FileOps.move(
                            File(viewModel.tempFilePath),
                            File(viewModel.newFilePath)
                        )
                    }

                    // Paths passed here are absolute. Validation turns them into owner-relative
                    // paths before they are stored.
                    addTakenPhoto(viewModel.newFilePath, FileOps.getFileName(viewModel.newFilePath), true)
                }
            }

            10021 -> {
                // multiple photo attachments.
                attachmentType = AttachmentType.PHOTO
                val files = getPickedFiles2(resultCode, data ?: return, attachmentType)
                for (i in files.indices) {
                    val file = files[i]
                    addTakenPhoto(file.absolutePath, file.name, false)
                }
            }

            10027 -> {
                // file attachments
                attachmentType = AttachmentType.OTHER
                // An invalid pick result (cancelled or empty) is dropped as a whole.
                val picked = PickedFiles(resultCode, data).takeIf { it.isValid() }
                if (picked != null) {
                    for (file in picked.files) {
                        validateAndAddAttachment(file.path, file.name, attachmentType, null)
                    }
                }
            }

            10024 -> {
                // video from camera.
                attachmentType = AttachmentType.VIDEO
                if (resultCode == Activity.RESULT_OK) {
                    FileOps.move(
                        File(viewModel.tempFilePath),
                        File(viewModel.newFilePath)
                    )

                    validateAndAddAttachment(
                        viewModel.newFilePath,
                        FileOps.getFileName(viewModel.newFilePath),
                        attachmentType,
                        null
                    )
                }
            }

            10025 -> {
                // video from the gallery.
                attachmentType = AttachmentType.VIDEO
                val files = getPickedFiles2(resultCode, data ?: return, attachmentType)
                for (i in files.indices) {
                    val file = files[i]
                    validateAndAddAttachment(file.absolutePath, file.name, attachmentType, null)
                }
            }

            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun onEvent(event: FileDeletedEvent) {
        // Removes at most one item. Stored paths are unique because validateNewAttachment rejects
        // duplicates, so the loop stops at the first match.
        val filePath = event.filePath
        val deleteFile = event.deleteFile

        // An explicit iterator allows removal while iterating without a
        // ConcurrentModificationException.
        val iterator = mediaItems.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (filePath == item.attachment.path) {
                // delete file
                if (deleteFile) {
                    val file = File(filePath)
                    // A failed delete shows an error, but the item is still removed from the panel
                    // below.
                    if (!FileOps.delete(file, true)) {
                        MessageSnackbar.showError(
                            filePath,
                            ResourceUtils.getStringRes(R.string.unable_to_delete_item)
                        )
                    }
                }

                iterator.remove()
                notifyContentChanged(filePath, ContentChange.DELETE)
                break
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun onEvent(event: AttachmentUpdatedEvent) {
        val updatedAttachment = event.attachment

        val filePath = updatedAttachment.path
        val newDescription = updatedAttachment.description

        var found: AttachmentMediaItem? = null
        for (item in mediaItems) {
            if (item.attachment.path == filePath) {
                found = item
                break
            }
        }

        // A null description is ignored, and so is an attachment this panel doesn't hold.
        if (found == null || newDescription == null) {
            return
        }

        // Updates the held attachment object in place. Stored descriptions are always trimmed.
        found.attachment.description = newDescription.trim()

        notifyContentChanged(filePath, ContentChange.UPDATE)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // Throws IllegalStateException when the view is laid out before setArguments has run.
        check(initialized) { "PanelAttachments is not initialized. Have you forgot to call PanelAttachments#setArguments() during initialization?" }
    }

    /**
     * Add attachment to the current list. Method expects path to already be valid.
     *
     * @param path     path of new item.
     * @param fileName name of item.
     * @param type     attachment type expected.
     */
    fun addAttachment(
        path: String, fileName: String, type: AttachmentType
    ) {
        val logSettings = LogSettings.current
        // 3 is the android.util.Log DEBUG priority and 6 is ERROR. Messages are only built when
        // the current level lets them through.
        if (LogHelper.priorityOf(logSettings.level) <= 3) {
            LogWriter.debug(
                null,
                LogHelper.createTag(0, logSettings.tag, StringBuilder()),
                "addAttachment($path, $fileName, $type)"
            )
        }

        // The creation time is stamped now, not taken from the file. When called from
        // validateAndAddAttachment, path is already owner-relative.
        val a = BaseAttachment(
            url = path,
            created = Date(),
            type = type,
            title = fileName
        )
        val item = AttachmentMediaItem(a, owner)

        // add photo to the visible layer
        mediaItems.add(item)

        // notify change
        notifyContentChanged(path, ContentChange.ADD)
    }

    /**
     * Validate and add a photo attachment to the current list.
     *
     * @param path
     * @param fileName
     */
    fun addTakenPhoto(
        path: String, fileName: String,
        toGallery: Boolean
    ) {
        val logSettings = LogSettings.current
        if (LogHelper.priorityOf(logSettings.level) <= 3) {
            LogWriter.debug(
                null,
                LogHelper.createTag(0, logSettings.tag, StringBuilder()),
                "addTakenPhoto($path, $toGallery)"
            )
        }

        // toGallery is only reported in the log messages. Adding goes through the same validation
        // as other types.
        validateAndAddAttachment(
            path,
            fileName,
            AttachmentType.PHOTO,
            { file ->
                // report the validated file of the new photo
                val settings = LogSettings.current
                if (LogHelper.priorityOf(settings.level) <= 3) {
                    LogWriter.debug(
                        null,
                        LogHelper.createTag(0, settings.tag, StringBuilder()),
                        "addTakenPhoto($file, $toGallery)"
                    )
                }
            }
        )
    }

    /**
     * Handles generic media source request
     */
    fun handleSourceAction(action: SourceAction) {
        launchSourceIntent(SourceSelection(action.id))
    }

    /**
     * Forwards source selection to corresponding source handler
     */
    fun launchSourceIntent(selection: SourceSelection) {
        // Source ids: 1 camera photo, 2 gallery photos, 3 audio recorder, 4 pick audio, 5 camera
        // video, 6 pick video, 7 any file. Any other id posts EventCommand(1).
        when (selection.id) {
            // take photo by camera
            1L -> {
                // The camera writes to the temp path. The 10020 handler later moves or compresses
                // it to newFilePath.
                val photoPath = createNewFilePath(
                    AttachmentType.PHOTO,
                    ".jpg")
                // Started from the fragment when one was given, otherwise from the activity.
                fragment?.apply {
                    startActivityForResult(
                        ActivityIntents.createTakePhotoIntent(
                            requireContext(), photoPath), 10020)
                } ?: run {
                    parentActivity.startActivityForResult(
                        ActivityIntents.createTakePhotoIntent(
                            parentActivity, photoPath), 10020)
                }
                Statistics.onExternalActivityStarted()
            }

            // pick audio
            4L -> {
                fragment?.apply {
                    startActivityForResult(
                        ActivityIntents.createPickAudioIntent(), 10019)
                } ?: run {
                    parentActivity.startActivityForResult(
                        ActivityIntents.createPickAudioIntent(), 10019)
                }
                Statistics.onExternalActivityStarted()
            }

            // pick photos from the gallery
            2L -> {
                val mimeTypes = arrayOf("image/*").distinct().toTypedArray()
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                if (mimeTypes.isNotEmpty()) {
                    if (mimeTypes.size == 1) {
                        intent.type = mimeTypes[0]
                    } else {
                        intent.type = "*/*"
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                    }
                } else {
                    intent.type = "*/*"
                }
                // Allows non-local documents and several selections, which the 10021 handler
                // copies into the owner's photo directory.
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, false)
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                fragment?.apply {
                    startActivityForResult(intent, 10021)
                } ?: run {
                    parentActivity.startActivityForResult(intent, 10021)
                }
                Statistics.onExternalActivityStarted()
            }

            // record audio
            3L -> {
                // Only the side effect on the view model is used here. The recorder writes
                // straight to newFilePath, not to the temp path.
                createNewFilePath(
                    AttachmentType.AUDIO,
                    ".m4a")
                val fm = parentActivity
                val absolutePath = viewModel.newFilePath
                val onRecorded: () -> Unit = {
                    validateAndAddAttachment(
                        viewModel.newFilePath,
                        FileOps.getFileName(viewModel.newFilePath),
                        AttachmentType.AUDIO,
                        null
                    )
                }
                // A fresh key per recording keeps results from separate recordings apart. The
                // listener is cleared on its first result, so one recording adds at most one
                // attachment.
                val requestKey = UUID.randomUUID().toString()
                // Bound to the activity lifecycle. A result that arrives after it is destroyed is
                // not delivered here.
                fm.supportFragmentManager.setFragmentResultListener(requestKey, fm) { _, _ ->
                    fm.supportFragmentManager.clearFragmentResultListener(requestKey)
                    // onRecorded reads viewModel.newFilePath when the result arrives, not the
                    // absolutePath captured above.
                    onRecorded()
                }
                val recorder = BottomSheetFragment()
                recorder.arguments = bundleOf(
                    "request_key" to requestKey,
                    "absolute_path" to absolutePath,
                    "auto_start" to true
                )
                DialogUtils.show(recorder, fm)
            }

            // pick video
            6L -> {
                fragment?.apply {
                    startActivityForResult(
                        ActivityIntents.createPickVideoIntent(), 10025)
                } ?: run {
                    parentActivity.startActivityForResult(
                        ActivityIntents.createPickVideoIntent(), 10025)
                }
                Statistics.onExternalActivityStarted()
            }

            // record video by camera
            5L -> {
                val videoPath = createNewFilePath(
                    AttachmentType.VIDEO,
                    ".mp4")
                fragment?.apply {
                    val ctx = requireContext()
                    val i = IntentBuilder.createOutputIntent(
                        ctx,
                        MediaStore.ACTION_VIDEO_CAPTURE, File(videoPath)
                    )
                    // Grants the capturing app access to the output location before it starts.
                    ActivityIntents.grantOutputPermissions(ctx, i)
                    startActivityForResult(i, 10024)
                } ?: run {
                    val iA = IntentBuilder.createOutputIntent(
                        parentActivity,
                        MediaStore.ACTION_VIDEO_CAPTURE,
                        File(videoPath)
                    )
                    ActivityIntents.grantOutputPermissions(parentActivity, iA)
                    parentActivity.startActivityForResult(iA, 10024)
                }
                Statistics.onExternalActivityStarted()
            }

            // pick any file
            7L -> {
                // Single file, no directories. The 10027 handler reads the result via PickedFiles.
                val i = ToastBuilder(10027, ToastHelper.DEFAULT, null)
                i.allowMultiple = false
                i.allowDirectories = false
                i.key = "FK_ATTACHMENT"
                fragment?.apply {
                    startActivityForResult(i.createIntent(
                        requireContext()),
                        10027
                    )
                } ?: run {
                    // Without a fragment the picker is started through ToastHelper. Unlike the
                    // other sources, no Statistics call follows.
                    ToastHelper.start(parentActivity, i)
                }
            }

            else -> {
                EventBus.getDefault().post(EventCommand(1))
            }
        }
    }

    /**
     * Set base parameters of panel. These attributes are then required to display and operate properly with the passed owner.
     *
     * @param activity                 activity triggered this action
     * @param fragment                 fragment triggered this action
     * @param model                    list of files connected to object
     * @param ownerable                object which owns this attachment panel
     * @param galleryTitle             title to use in gallery view for attachments
     * @param compressPhotoAttachments if set to `true`, photos taken by camera are compressed to `jpg` format.
     */
    @JvmOverloads
    fun setArguments(
        activity: ContextProvider, fragment: Fragment?,
        model: List<BaseAttachment>, ownerable: AttachmentOwner,
        galleryTitle: CharSequence = ResourceUtils.getStringRes(R.string.attachments),
        compressPhotoAttachments: Boolean = false,
    ) {
        // set local arguments
        this.parentActivity = activity
        // The view model must be obtained here, because createNewFilePath and the result handlers
        // read its paths.
        this.fragment = fragment
        this.owner = ownerable
        this.galleryTitle = galleryTitle
        this.compressPhotoAttachments = compressPhotoAttachments
        this.ownerPermission = ownerable.getPermission()

        // init view model
        viewModel = ViewModelProvider(parentActivity)[AttachmentsViewModel::class]

        this.initialized = true

        // init recycler view
        recyclerViewAdapter = AttachmentsAdapter(
            owner,
            previewWidth, previewHeight, previewPadding,
            ::handleAttachmentClick,
            ::handleAttachmentLongClick,
            ::handleAttachmentEditClick,
        ).also {
            // The observer holds this panel and is attached to the adapter for the adapter's whole
            // life.
            it.registerAdapterDataObserver(AdapterObserver(this))
        }

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.also { rv ->
            rv.adapter = recyclerViewAdapter
            rv.setPadding(paddingStart, 0, paddingEnd, 0)
            rv.setHasFixedSize(false)
        }
        // The list height always equals previewHeight, whatever comes from layout params.
        ViewAnimationUtils.setHeight(previewHeight, recyclerView)

        if (itemSpacing > 0) {
            // Spacing is added only when positive. The default is 0, which adds no decoration.
            recyclerView.addItemDecoration(ItemSpacingDecoration(itemSpacing, 1))
        }

        // in case we need larger set
        ibScrollLeft = findViewById(R.id.image_button_scroll_left)
        ibScrollLeft.setOnClickListener {
            // Scrolls by one visible width. For example, with a 1080 px wide list the buttons move
            // the content 1080 px left or right.
            recyclerView.smoothScrollBy(-recyclerView.width, 0)
        }

        ibScrollRight = findViewById(R.id.image_button_scroll_right)
        ibScrollRight.setOnClickListener {
            recyclerView.smoothScrollBy(recyclerView.width, 0)
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateScrollButtons()
            }
        })

        // update current items
        setContent(model)

        // Deferred until after layout, so canScrollHorizontally sees measured children.
        ViewAnimationUtils.runOnLayout(this) {
            updateScrollButtons()
        }
    }

    /**
     * Set list of current attachments to show. Can be also called any time later.
     *
     * @param model set of files that are really attached
     */
    fun setContent(model: List<BaseAttachment>) {
        // Replaces the whole list. Unlike notifyContentChanged, the owner gets no change callback.
        mediaItems.clear()
        mediaItems.addAll(
            model.map { AttachmentMediaItem(it, owner) }
        )

        updateViews()
    }

    /**
     * Most used callback to handle clicks over media items in list
     */
    private fun handleAttachmentClick(
        v: View, item: AttachmentMediaItem
    ) {
        onItemClicked?.invoke(v, item)
    }

    private fun handleAttachmentEditClick(view: View, item: AttachmentMediaItem) {
        showDetailDialog(item)
    }

    /**
     * Called on item long click.
     *
     * @param v    clicked view.
     * @param item related item.
     */
    private fun handleAttachmentLongClick(
        v: View, item: AttachmentMediaItem
    ): Boolean {
        // Without a handler the long click is reported as not consumed.
        return onItemLongClicked?.invoke(v, item) ?: false
    }

    /**
     * Create new file path where attachment file is located.
     *
     * @param type attachment type - it influence folder where attachment will be located
     */
    fun createNewFilePath(
        type: AttachmentType,
        extension: String
    ): String {
        // The owner decides the final path. The temp file uses the same file name in the TEMP
        // directory: for example ".../abc.jpg" gives "<temp dir>/abc.jpg".
        val fullPath = owner.createFilePath(type, extension)

        // set current path
        viewModel.tempFilePath = File(
            AppDirectories.getDirectory(
                DirectoryType.TEMP),
            FileOps.getFileName(fullPath)).absolutePath
        viewModel.newFilePath = fullPath

        // Returns the temp path, not the final one, because capture apps write there first.
        return viewModel.tempFilePath
    }

    /**
     * Get list of picked files for provided intents
     *
     * @param resultCode [Activity.RESULT_OK] or [Activity.RESULT_CANCELED]
     * @param data       [Intent]
     * @param type       [AttachmentType]
     * @return list of picked files or empty list
     */
    fun getPickedFiles2(
        resultCode: Int,
        data: Intent,
        type: AttachmentType
    ): List<File> {
        // Non-OK results and any failure while verifying or copying yield an empty list, so
        // nothing is added.
        if (resultCode == Activity.RESULT_OK) {
            try {
                IntentChecker.verify(data)
                val dir = owner.getAttachmentsDirectory(type)
                return ActivityIntents.copyPickedFiles(data, File(dir))
            } catch (e: Exception) {
                val logSettings = LogSettings.current
                if (LogHelper.priorityOf(logSettings.level) <= 6) {
                    LogWriter.error(
                        e,
                        LogHelper.createTag(0, logSettings.tag, StringBuilder()),
                        "getPickedFiles($resultCode, $data, $type)"
                    )
                }
            }
        }
        return emptyList()
    }

    /**
     * Update UI components according to current state
     */
    fun updateViews() {
        // Permission is re-read on every update. The adapter is fully rebound only when it
        // changed, so items reflect the new permission.
        val ownerPermission = owner.getPermission()
        if (this.ownerPermission != ownerPermission) {
            recyclerViewAdapter.notifyDataSetChanged()
        }
        this.ownerPermission = ownerPermission

        val editable = ownerPermission.isEditable
        // Editable and empty shows the empty-state content. Editable and non-empty shows the add
        // button.
        ViewAnimationUtils.setVisible(
            emptyContent,
            editable && mediaItems.isEmpty(),
            null
        )

        ViewAnimationUtils.setVisible(
            addButton,
            editable && mediaItems.isNotEmpty(),
            null
        )

        // The panel is hidden only when it is read-only and has no items.
        ViewAnimationUtils.setVisible(
            this,
            mediaItems.isNotEmpty() || editable,
            null
        )

        // A copy is submitted, so later changes to mediaItems don't alter the list the adapter
        // holds.
        recyclerViewAdapter.submitList(ArrayList(mediaItems))
    }

    /**
     * Notifies that content of list was changed. This is method called by internal content change manager, don't call it directly.
     *
     * @param filePath path which caused change.
     */
    fun notifyContentChanged(
        filePath: String,
        changeType: ContentChange
    ) {
        val logSettings = LogSettings.current
        if (LogHelper.priorityOf(logSettings.level) <= 3) {
            LogWriter.debug(
                null,
                LogHelper.createTag(0, logSettings.tag, StringBuilder()),
                "onContentChanged($filePath, $changeType)"
            )
        }

        // update view
        updateViews()

        // callback new content
        owner.onAttachmentsChanged(filePath, changeType)
    }

    /**
     * Update scroll buttons according to the current state of list.
     */
    fun updateScrollButtons() {
        ViewAnimationUtils.setVisible(
            ibScrollLeft,
            recyclerView.canScrollHorizontally(-1),
            AnimProperty.ALPHA
        )

        ViewAnimationUtils.setVisible(
            ibScrollRight,
            recyclerView.canScrollHorizontally(1),
            AnimProperty.ALPHA
        )
    }

    /**
     * Show detail dialog with information about selected attachment.
     */
    fun showDetailDialog(item: AttachmentMediaItem) {
        val activity = parentActivity
        val df = AttachmentDetailDialog()
        val bundle = Bundle().apply {
            // The item goes to the dialog as bytes. The dialog works on that copy and reports
            // edits through AttachmentUpdatedEvent.
            putByteArray("attachment", item.getAsBytes())
        }
        df.arguments = bundle

        DialogUtils.showWithTag(df, activity, "DIALOG_TAG_ATTACHMENTS_DETAIL")
    }

    /**
     * Validates and add attachment to the list model. If all is Ok, all necessary registered listeners
     * are notified.
     *
     * @param path        path of attachment item.
     * @param name        name of attachment.
     * @param type        type of attachment.
     * @param afterAction optional callback with attachment file (if valid)
     */
    fun validateAndAddAttachment(
        path: String,
        name: String,
        type: AttachmentType,
        afterAction: (
            (MapItemKey) -> Unit
        )?
    ): Boolean {
        val logSettings = LogSettings.current
        if (LogHelper.priorityOf(logSettings.level) <= 3) {
            LogWriter.debug(
                null,
                LogHelper.createTag(0, logSettings.tag, StringBuilder()),
                "validateAndAddAttachment($path, $name, $type, $afterAction)"
            )
        }

        try {
            // first validate if attachment is allowed in model
            val result = validateNewAttachment(path)
            val isValid = result.isValid
            val key = result.key
            val relativePath = result.relativePath
            if (isValid) {
                // key is non-null whenever isValid is true. afterAction runs before the item is
                // added.
                afterAction?.invoke(key!!)
                // add but do not do anything else
                addAttachment(relativePath, name, type)
            }
            return isValid
        } catch (e: Exception) {
            val errorSettings = LogSettings.current
            if (LogHelper.priorityOf(errorSettings.level) <= 6) {
                LogWriter.error(
                    e,
                    LogHelper.createTag(0, errorSettings.tag, StringBuilder()),
                    "validateAndAddAttachment($path, $name, $type, $afterAction)"
                )
            }
            // Any exception during validation or adding means nothing was added.
            return false
        }
    }

    /**
     * Validates if attachment with given [path] could be added.
     * If the path is invalid the new validation result with false value will be returned.
     *
     * @param path New attachment file path
     * @return [ValidationResult] of given [path].
     */
    fun validateNewAttachment(path: String): ValidationResult {
        // Existence is checked with the absolute path, while duplicates are matched on the
        // relative path.
        val validatedPath = owner.toRelativePath(path)

        // respect the maximum number of attachments
        if (mediaItems.size >= attachmentsLimit) {
            return ValidationResult("", null, false)
        }

        // check some items
        val key = MapItemKey(path)
        if (!FileKeys.exists(key)) {
            val logSettings = LogSettings.current
            if (LogHelper.priorityOf(logSettings.level) <= 6) {
                LogWriter.error(
                    null,
                    LogHelper.createTag(0, logSettings.tag, StringBuilder()),
                    "validateNewAttachmentPath(" + path + "), unable to add a new attachment. File does not exists. (Relative path " + validatedPath + ")"
                )
            }
            // Invalid results always carry an empty path and a null key.
            return ValidationResult("", null, false)
        }

        for (item in mediaItems) {
            // check target path
            if (item.attachment.path == validatedPath) {
                val text = ResourceUtils.getStringRes(R.string.attachment_already_exists)
                // A duplicate is reported to the user and rejected. The existing item is left
                // unchanged.
                Message(
                    MessageLevel.INFO,
                    MessageLength.SHORT
                )
                    .apply { this.text = text }
                    .show(0L)
                val logSettings = LogSettings.current
                if (LogHelper.priorityOf(logSettings.level) <= 3) {
                    LogWriter.debug(
                        null,
                        LogHelper.createTag(0, logSettings.tag, StringBuilder()),
                        "File $path already attached. Could not add again."
                    )
                }
                return ValidationResult("", null, false)
            }
        }
        return ValidationResult(validatedPath, key, true)
    }
}
