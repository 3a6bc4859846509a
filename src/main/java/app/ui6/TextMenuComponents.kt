package app.ui6

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import iconspecs.IconSpec

/*
 * Icon, menu and empty-state pieces of the profile screens (PublicProfileFragment), written
 * from their callers: what each call hands in and how the screen uses it.
 */

/** A 24 dp icon drawn by [painter] in the current content color. */
@Composable
fun AppIcon(painter: Painter, modifier: Modifier = Modifier) {
    Icon(painter = painter, contentDescription = null, modifier = modifier.size(24.dp), tint = LocalContentColor.current)
}

/** One entry of an [ActionMenu]: its [title], and what a tap on it does. */
class OptionalSubItem(
    val title: AnnotatedText,
    val onClick: () -> Unit
)

/**
 * A toolbar action: the [icon] button opens a drop-down menu of [items]; a tap on an item runs
 * it and closes the menu.
 */
@Composable
fun ActionMenu(icon: IconSpec, items: List<OptionalSubItem>, modifier: Modifier = Modifier) {
    var expanded by remember { mutableStateOf(false) }
    Box(modifier) {
        IconButton(onClick = { expanded = true }) {
            Icon(painterResource(icon.iconRes), contentDescription = null, modifier = Modifier.size(icon.size.dp))
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            items.forEach { item ->
                DropdownMenuItem(
                    text = { Text(item.title.value, inlineContent = item.title.inlineContent) },
                    onClick = {
                        expanded = false
                        item.onClick()
                    }
                )
            }
        }
    }
}

/**
 * What a screen shows in place of an empty list: the illustration [icons] over [titleText] and
 * [descriptionText], centered.
 */
@Composable
fun ScreenContent(
    icons: Painter,
    titleText: AnnotatedText,
    descriptionText: AnnotatedText,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painter = icons, contentDescription = null, modifier = Modifier.padding(bottom = 8.dp))
        Text(titleText.value, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center,
            inlineContent = titleText.inlineContent)
        Text(descriptionText.value, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center,
            inlineContent = descriptionText.inlineContent)
    }
}
