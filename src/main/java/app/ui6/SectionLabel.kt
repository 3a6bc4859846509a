package app.ui6

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The label of a section of a form: [text] in the theme's label style, above the section's fields. */
@Composable
fun SectionLabel(text: AnnotatedText, modifier: Modifier = Modifier) {
    Text(
        text.value,
        modifier = modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 4.dp),
        style = MaterialTheme.typography.labelLarge,
        color = MaterialTheme.colorScheme.primary,
        inlineContent = text.inlineContent,
    )
}
