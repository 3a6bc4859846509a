package com.dradenia.android.library.attachments.presentation.feature.panel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Dp
import app.attachments.ui.AttachmentsPanel
import com.dradenia.android.library.attachments.data.Attachment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * View as panel for attachments.
 * @param context context
 * @param attributes attributes
 */
class AttachmentsPanelView(
    context: Context,
    attributes: AttributeSet?
) : FrameLayout(context, attributes) {

    /**
     * Compose state, so a later set() call recomposes the panel without recreating the view.
     */
    private var attachments by mutableStateOf<Flow<List<Attachment>>>(emptyFlow())
    private var onClickAction by mutableStateOf<(Attachment.() -> Unit)?>(null)
    private var onLongClickAction by mutableStateOf<(Attachment.() -> Unit)?>(null)
    /**
     * Defaults match those of set(), so the panel has a size before set() is called.
     */
    private var itemWidth by mutableStateOf(Dp(144f))
    private var itemHeight by mutableStateOf(Dp(96f))

    init {
        // create compose view
        ComposeView(context).apply {
            // Content() reads only state-backed properties, so this one-time setContent stays
            // valid for every later update.
            setContent {
                Content()
            }
            // add as self child
            this@AttachmentsPanelView.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Content of the panel.
     */
    @Composable
    fun Content() {
        // Shows an empty list until the flow emits. Replacing the flow through set() starts
        // collecting the new one.
        val attachs = attachments.collectAsState(emptyList()).value
        // Java composable form: no close content, no action check (mask 0x08 | 0x10), default
        // modifier (0x80); sizes in dp
        AttachmentsPanel.INSTANCE.AttachmentsPanelLayout(
            attachs,
            onClickAction,
            onLongClickAction,
            null,
            null,
            itemWidth.value,
            itemHeight.value,
            Modifier,
            currentComposer,
            0,
            0x98
        )
    }

    /**
     * Set presentation content.
     * @param attachments attachments
     * @param onClickAction action called on item click
     * @param onLongClickAction action called on item long click
     * @param itemWidth custom item width. Default is 144 dp
     * @param itemHeight custom item height. Default is 96 dp
     */
    fun set(
        attachments: Flow<List<Attachment>>,
        onClickAction: (Attachment.() -> Unit)?,
        onLongClickAction: (Attachment.() -> Unit)?,
        itemWidth: Dp = Dp(144f),
        itemHeight: Dp = Dp(96f)
    ) {
        this.attachments = attachments
        this.onClickAction = onClickAction
        this.onLongClickAction = onLongClickAction
        this.itemWidth = itemWidth
        this.itemHeight = itemHeight
    }
}
