package com.dradenia.locus.gui.custom.attachments

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.Dp
import app.attachments.detail.AttachmentAction
import app.attachments.detail.AttachmentChangeType
import app.attachments.detail.AttachmentHost
import app.holder.AppUtils.Companion.showAttachments
import com.dradenia.android.library.attachments.data.BaseAttachment
import app.ui6.ListItemSpec
import theme.AppTheme

/**
 * Compose-based attachments panel view that supports editing attachments (add, remove, update).
 */
class AttachmentsPanelEditableView(
    context: Context,
    attrs: AttributeSet?
) : AbstractComposeView(context, attrs) {

    // ── Observable state ──────────────────────────────────────────────────────

    private val attachmentList = SnapshotStateList<BaseAttachment>()

    /**
     * A [AttachmentHost] implementation is needed to display the content.
     * Provided through [set].
     */
    private var owner by mutableStateOf<AttachmentHost?>(null)

    /**
     * These defaults match the defaults of set().
     */
    private var sources by mutableStateOf(AttachmentAction.entries.toList())
    private var customItems by mutableStateOf(emptyList<ListItemSpec>())
    /**
     * Int.MAX_VALUE means no practical cap.
     */
    private var limit by mutableIntStateOf(Int.MAX_VALUE)
    private var compressPhotos by mutableStateOf(false)
    private var autoStart by mutableStateOf<AttachmentAction?>(null)
    private var offerFileDeleteChoice by mutableStateOf(true)
    /**
     * Not passed to showAttachments; only removeAttachment uses it, and only when file deletion is
     * chosen.
     */
    private var onFileDeleteRequested by mutableStateOf<((String) -> Unit)?>(null)
    private var onAttachmentsChanged by mutableStateOf<((String, AttachmentChangeType) -> Unit)?>(null)
    private var onClickAction by mutableStateOf<((String) -> Unit)?>(null)
    private var onLongClickAction by mutableStateOf<((String) -> Unit)?>(null)
    private var itemWidth by mutableStateOf(Dp(144f))
    private var itemHeight by mutableStateOf(Dp(96f))

    @Composable
    override fun Content() {
        // Nothing is drawn until set() supplies an owner.
        val owner = this.owner ?: return
        AppTheme {
            AttachmentsContent(owner)
        }
    }

    @Composable
    private fun AttachmentsContent(owner: AttachmentHost) {
        // The lambdas are remembered per view, and the remove lambda per owner too, so they stay
        // the same across recompositions.
        showAttachments(
            attachmentList,
            owner,
            remember(this) { { attachment: BaseAttachment -> addAttachment(attachment) } },
            remember(this, owner) {
                { attachment: BaseAttachment, deleteFile: Boolean ->
                    removeAttachment(owner, attachment, deleteFile)
                }
            },
            remember(this) { { attachment: BaseAttachment -> replaceAttachment(attachment) } },
            sources,
            customItems,
            limit,
            compressPhotos,
            autoStart,
            offerFileDeleteChoice,
            onClickAction,
            onLongClickAction,
            itemWidth,
            itemHeight,
            null
        )
    }

    /** Currently edited list (after add/remove calls). */
    fun getEditedAttachments(): List<BaseAttachment> = attachmentList.toList()

    /**
     * Configure this view with initial data and parameters.
     *
     * @param attachments initial attachments list
     * @param owner [AttachmentHost] for the attachments panel
     * @param sources allowed attachment sources
     * @param customItems custom items of the panel
     * @param limit maximum number of attachments allowed
     * @param compressPhotos whether photos should be compressed on attach
     * @param autoStart source to auto-launch immediately
     * @param offerFileDeleteChoice whether to offer file deletion on remove
     * @param onFileDeleteRequested called with the URL when deletion of the file is requested
     * @param onAttachmentsChanged called with URL and change type when list changes
     * @param onClickAction called on click on an item
     * @param onLongClickAction called on long click on an item
     * @param itemWidth width of each attachment item
     * @param itemHeight height of each attachment item
     */
    fun set(
        attachments: List<BaseAttachment>,
        owner: AttachmentHost,
        sources: List<AttachmentAction> = AttachmentAction.entries,
        customItems: List<ListItemSpec> = emptyList(),
        limit: Int = Int.MAX_VALUE,
        compressPhotos: Boolean = false,
        autoStart: AttachmentAction? = null,
        offerFileDeleteChoice: Boolean = true,
        onFileDeleteRequested: (String) -> Unit,
        onAttachmentsChanged: (String, AttachmentChangeType) -> Unit,
        onClickAction: ((String) -> Unit)? = null,
        onLongClickAction: ((String) -> Unit)? = null,
        itemWidth: Dp = Dp(144f),
        itemHeight: Dp = Dp(96f),
    ) {
        // setContent fires no callbacks, so the initial list is never reported as changes.
        setContent(attachments)
        this.owner = owner
        this.sources = sources
        this.customItems = customItems
        this.limit = limit
        this.compressPhotos = compressPhotos
        this.autoStart = autoStart
        this.offerFileDeleteChoice = offerFileDeleteChoice
        this.onFileDeleteRequested = onFileDeleteRequested
        this.onAttachmentsChanged = onAttachmentsChanged
        this.onClickAction = onClickAction
        this.onLongClickAction = onLongClickAction
        this.itemWidth = itemWidth
        this.itemHeight = itemHeight
    }

    /**
     * Set initial content list. Does NOT trigger callbacks.
     */
    fun setContent(attachments: List<BaseAttachment>) {
        // The list is replaced, not merged; duplicate URLs are kept, but remove and replace only
        // touch the first match.
        attachmentList.clear()
        attachmentList.addAll(attachments)
    }

    // ── Static helpers ─────────────────────────────────────────────────────────

    companion object {

        const val DEFAULT_VALUE = 0

        /**
         * Add attachment to managed list and trigger [onAttachmentsChanged].
         */
        fun AttachmentsPanelEditableView.addAttachment(attachment: BaseAttachment) {
            // No limit or duplicate URL check happens here.
            attachmentList.add(attachment)
            onAttachmentsChanged?.invoke(attachment.url, AttachmentChangeType.ADD)
        }

        /**
         * Remove attachment from managed list, optionally delete file, and trigger [onAttachmentsChanged].
         */
        fun AttachmentsPanelEditableView.removeAttachment(
            owner: AttachmentHost,
            attachment: BaseAttachment,
            deleteFile: Boolean,
        ) {
            // Matched by URL, not by identity; if nothing matches, the call does nothing and no
            // callback fires.
            val index = attachmentList.indexOfFirst { it.url == attachment.url }
            if (index >= 0) {
                attachmentList.removeAt(index)
                if (deleteFile) {
                    // The file deletion request is sent before the DELETE change notice.
                    onFileDeleteRequested?.invoke(attachment.url)
                }
                onAttachmentsChanged?.invoke(attachment.url, AttachmentChangeType.DELETE)
            }
        }

        /**
         * Replace existing attachment in managed list and trigger [onAttachmentsChanged].
         */
        fun AttachmentsPanelEditableView.replaceAttachment(attachment: BaseAttachment) {
            val index = attachmentList.indexOfFirst { it.url == attachment.url }
            if (index >= 0) {
                // Replaced in place, so the item keeps its position in the list.
                attachmentList[index] = attachment
                onAttachmentsChanged?.invoke(attachment.url, AttachmentChangeType.UPDATE)
            }
        }
    }
}
