package app.ui6

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * One-line message box (a hint, a warning) in the colours of its [severity], as the message boxes
 * of ComponentsKt: the [text], and the optional [icon] at its end (for example an arrow when the
 * caller's [modifier] makes the box open something); corners rounded by [cornerRadius].
 */
@Composable
fun InfoMessage(
    severity: MessageSeverity,
    text: AnnotatedText,
    icon: ContentHolder? = null,
    cornerRadius: Dp = 12.dp,
    modifier: Modifier = Modifier
) {
    val (container, content) = severityColors(severity)
    Surface(
        modifier.fillMaxWidth(),
        shape = RoundedCornerShape(cornerRadius),
        color = container,
        contentColor = content
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text.value,
                Modifier.weight(1f),
                inlineContent = text.inlineContent,
                style = MaterialTheme.typography.bodyMedium
            )
            if (icon != null) {
                Spacer(Modifier.width(8.dp))
                ComponentsKt.HolderIcon(icon, null, Modifier, 20.dp)
            }
        }
    }
}
