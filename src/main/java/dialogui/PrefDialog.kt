package dialogui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.ui6.AnnotatedText
import app.ui6.ResourceImage
import ui.AppText

/**
 * Dialog of a preference: optional [icon] and [title] above the scrollable [content] (the
 * preference's options), with the [buttons] at the bottom. Tapping outside or back calls
 * [onDismiss]. The [modifier] applies to the dialog (for example to receive key events).
 */
@Composable
fun PrefDialog(
    onDismiss: () -> Unit,
    icon: ResourceImage? = null,
    title: AnnotatedText? = null,
    content: @Composable ColumnScope.() -> Unit,
    buttons: @Composable RowScope.() -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val iconContent: (@Composable () -> Unit)? = if (icon != null) {
        { Icon(painterResource(icon.resId), contentDescription = null) }
    } else {
        null
    }
    val titleContent: (@Composable () -> Unit)? = if (title != null) {
        { AppText(title) }
    } else {
        null
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = modifier,
        confirmButton = {
            Row(horizontalArrangement = Arrangement.End) {
                buttons()
            }
        },
        icon = iconContent,
        title = titleContent,
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                content()
            }
        },
    )
}
