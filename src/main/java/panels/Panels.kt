package panels

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.ContentHolder

/** Content panels of the detail screens. */
object Panels {

    /**
     * Message in place of content that can't be shown: the [icon] over the [message] and its
     * [description] below, centered in the width.
     */
    @Composable
    fun MessagePanel(
        message: AnnotatedText,
        description: AnnotatedText? = null,
        icon: ContentHolder? = null,
        modifier: Modifier = Modifier,
    ) {
        Column(
            modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (icon != null) {
                ComponentsKt.HolderIcon(icon, null, Modifier, 32.dp)
            }
            Text(
                message.value,
                inlineContent = message.inlineContent,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleSmall,
            )
            if (description != null) {
                Text(
                    description.value,
                    inlineContent = description.inlineContent,
                    textAlign = TextAlign.Center,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }

    /**
     * Card with an optional leading [icon] slot, the [title] slot over the [content] slot (a
     * progress notice, for example).
     */
    @Composable
    fun CardPanel(
        title: @Composable () -> Unit,
        content: @Composable () -> Unit,
        icon: (@Composable () -> Unit)? = null,
        modifier: Modifier = Modifier,
    ) {
        Card(modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp)) {
            Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                if (icon != null) {
                    Row(Modifier.size(40.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                        icon()
                    }
                    Spacer(Modifier.width(12.dp))
                }
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    ProvideTextStyle(MaterialTheme.typography.titleSmall) { title() }
                    content()
                }
            }
        }
    }
}
