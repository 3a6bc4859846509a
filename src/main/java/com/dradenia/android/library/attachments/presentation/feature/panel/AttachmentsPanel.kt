/*
 * A FrameLayout that hosts a Compose list of attachments. The data and click handlers arrive
 * through set and are kept in a lazily created view model. The constructor adds a full-size
 * ComposeView whose content collects the view model's state. A later call to set therefore swaps
 * the flow or handlers and recomposes the list without changing the view hierarchy. Each row is
 * drawn by AttachmentItem and sends its clicks back through the stored handlers.
 */
package com.dradenia.android.library.attachments.presentation.feature.panel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp

import attachments.AttachmentsPanelVM

import kotlinx.coroutines.flow.Flow

/**
 * Panel for displaying the attachments
 *
 */
class AttachmentsPanel : FrameLayout {

    /**
     * Delegate for viewModel
     */
    private val viewModelDelegate = lazy {
        // Created on first access, which is either the first composition or the first call to set,
        // whichever comes first.
        AttachmentsPanelVM()
    }

    /**
     * View model
     */
    private val viewModel: AttachmentsPanelVM by viewModelDelegate

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ComposeView(context).apply {
            setContent {
                composeContent()
            }
        }.also {
            addView(it, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
    }

    @Composable
    private fun composeContent() {
        // Collection happens at two levels. The outer state holds the current flow, and the inner
        // one collects that flow's lists, starting as an empty list until the flow emits.
        val attachments by viewModel.attachments.collectAsState().value
            .collectAsState(initial = emptyList())
        val onClickAction by viewModel.onClickAction.collectAsState()
        val onLongClickAction by viewModel.onLongClickAction.collectAsState()
        LazyColumn(
            contentPadding = WindowInsets.navigationBars
                .only(WindowInsetsSides.Bottom)
                .asPaddingValues(),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // Handlers are read at click time, so a null handler makes that click do nothing.
            items(attachments) { attachment ->
                AttachmentItem(
                    attachment = attachment,
                    onClick = { onClickAction?.invoke(attachment) },
                    onLongClick = { onLongClickAction?.invoke(attachment) },
                )
            }
        }
    }

    /**
     * Set the data to panel UI
     * @param attachments data to show
     * @param onClickAction action on click on attachment
     * @param onLongClickAction action on long click on attachment
     */
    fun set(
        attachments: Flow<List<Any>>,
        onClickAction: ((Any) -> Unit)?,
        onLongClickAction: ((Any) -> Unit)?
    ) {
        // Each assignment updates state that the composition collects, so calling set before the
        // view is attached just stores values for the first composition.
        viewModel.attachments.value = attachments
        viewModel.onClickAction.value = onClickAction
        viewModel.onLongClickAction.value = onLongClickAction
    }
}
