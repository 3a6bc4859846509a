package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText
import weltatra.android.locus.R

/**
 * Box with a notice of [type]: the warning icon, the optional [title] and the [message], in the
 * colours of a warning or of an error.
 */
@Composable
fun Notice(
    type: NoticeType,
    title: AnnotatedText? = null,
    message: AnnotatedText,
    modifier: Modifier = Modifier,
) {
    val colors = MaterialTheme.colorScheme
    val (container, content) = when (type) {
        NoticeType.WARNING -> colors.tertiaryContainer to colors.onTertiaryContainer
        NoticeType.ERROR -> colors.errorContainer to colors.onErrorContainer
    }
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = container,
        contentColor = content
    ) {
        Row(Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Icon(painterResource(R.drawable.ic_warning), contentDescription = null)
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                if (title != null) {
                    Text(title.value, style = MaterialTheme.typography.titleSmall)
                }
                Text(message.value, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}
