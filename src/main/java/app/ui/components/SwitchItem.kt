package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.ContentHolder

/**
 * Settings row with a switch at its end: the optional [icon] and [title] before it; a click on
 * the row or on the switch hands the flipped value to [onCheckedChange]. Placed by [modifier].
 */
@Composable
fun SwitchItem(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    title: AnnotatedText? = null,
    icon: ContentHolder? = null,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier.fillMaxWidth().clickable { onCheckedChange(!checked) }.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon != null) {
            ComponentsKt.HolderIcon(icon, null)
            Spacer(Modifier.width(16.dp))
        }
        if (title != null) {
            Text(
                title.value,
                Modifier.weight(1f),
                inlineContent = title.inlineContent,
                style = MaterialTheme.typography.bodyLarge
            )
        } else {
            Spacer(Modifier.weight(1f))
        }
        Switch(checked, onCheckedChange)
    }
}
