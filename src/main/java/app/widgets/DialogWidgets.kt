package app.widgets

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText
import app.ui6.ButtonStyle
import app.ui6.FullScreenMode
import app.ui6.RichTextComponents
import app.ui6.styledButton
import weltatra.android.locus.R

/*
 * Building blocks of the small confirmation screens written as plain composables (the delete
 * BravaLio photo screen): a title bar, the content and a bar of text buttons below it.
 */

/**
 * Screen of a confirmation dialog: [title] on top, then [content], then [buttons] when given
 * (null while the screen offers no action). The title and the buttons take their own rows, so the
 * content gets no extra padding.
 */
@Composable
fun DialogScaffold(
    title: @Composable ColumnScope.() -> Unit,
    buttons: (@Composable ColumnScope.() -> Unit)?,
    content: @Composable (PaddingValues) -> Unit,
) {
    Column(Modifier.fillMaxWidth()) {
        title()
        content(PaddingValues(0.dp))
        if (buttons != null) {
            buttons()
        }
    }
}

/**
 * Title bar of the screen showing [text]: the full-screen toolbar row without a navigation icon
 * (as the compiled screen builds it).
 */
@Composable
fun DialogTitle(text: AnnotatedText) {
    RichTextComponents.showRangeSlider(
        FullScreenMode.FULLSCREEN, text, null, null, null, 0L, 0L, null, currentComposer, 0, 0xfc
    )
}

/**
 * Bar of two text buttons: "delete" at the start edge runs [onConfirm], "close" at the end edge
 * runs [onDismiss], by default a back press (which closes the dialog or leaves the screen).
 */
@Composable
fun DialogButtons(onConfirm: () -> Unit, onDismiss: (() -> Unit)? = null) {
    val backOwner = LocalOnBackPressedDispatcherOwner.current
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        styledButton(ButtonStyle.TEXT, AnnotatedText(R.string.delete)) { onConfirm() }
        Spacer(Modifier.weight(1f))
        styledButton(ButtonStyle.TEXT, AnnotatedText(R.string.close)) {
            if (onDismiss != null) {
                onDismiss()
            } else {
                backOwner?.onBackPressedDispatcher?.onBackPressed()
            }
        }
    }
}

/**
 * Photo icon shown in place of the question while the photo cannot be deleted (its upload runs or
 * the delete is in progress); [modifier] places it.
 */
@Composable
fun PhotoPlaceholder(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Icon(painterResource(R.drawable.ic_photo), contentDescription = null, modifier = Modifier.size(64.dp))
    }
}
