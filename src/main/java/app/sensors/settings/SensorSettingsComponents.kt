package app.sensors.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dialog.BaseDrawerActivity
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.ContentHolder
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.android.sensors.SensorInfo
import components.IconImage
import components.ScreenScaffold
import weltatra.android.locus.R

/*
 * The building blocks of the sensor settings screen (SensorSettingsFragment): a scrolling column
 * of settings rows between the sensor's title and the save button.
 */

/**
 * The screen: [title] above, [actions] (the save button) below and the scrolling [content]
 * column between them, kept inside [insets].
 */
@Composable
fun ContentScaffold(
    title: @Composable () -> Unit,
    actions: @Composable () -> Unit,
    insets: WindowInsets,
    content: @Composable () -> Unit,
) {
    ScreenScaffold(
        topBar = title,
        bottomBar = actions,
        scrollState = rememberScrollState(),
        modifier = Modifier.windowInsetsPadding(insets),
        content = content,
    )
}

/** The insets the screen keeps its content in: the system bars and the display cutout. */
@Composable
fun rememberInsets(): WindowInsets = WindowInsets.safeDrawing

/** Title bar of the screen: the name of the edited sensor. */
@Composable
fun ScreenTitle(sensor: SensorInfo) {
    Text(
        sensor.getName(),
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.titleLarge,
    )
}

/** The full-width button under the settings; disabled while [enabled] is false. */
@Composable
fun BottomButton(text: AnnotatedText, enabled: Boolean, onClick: () -> Unit) {
    Button(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(16.dp), enabled = enabled) {
        Text(text.value, inlineContent = text.inlineContent)
    }
}

/** Header of a group of settings (the USB parameters, the threat levels). */
@Composable
fun SettingsSectionTitle(title: AnnotatedText) {
    ComponentsKt.SectionTitle(text = title)
}

/** Row that toggles an option: [icon] in front of [title] (the check mark while [selected]). */
@Composable
fun SelectableItem(title: AnnotatedText, icon: ContentHolder?, selected: Boolean, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(24.dp)) {
            if (icon != null) {
                IconImage(icon)
            }
        }
        Text(
            title.value,
            Modifier.padding(start = 16.dp),
            inlineContent = title.inlineContent,
            style = if (selected) MaterialTheme.typography.bodyLarge else MaterialTheme.typography.bodyMedium,
        )
    }
}

/** Settings row with [image] in front of its [title] and [description]; [modifier] makes it act. */
@Composable
fun IconLabel(image: ContentHolder, modifier: Modifier, title: AnnotatedText, description: AnnotatedText?) {
    Row(
        modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconImage(image, Modifier.size(40.dp))
        SettingTexts(title, description, Modifier.padding(start = 16.dp))
    }
}

/** Text field of a setting held as text ([SensorSettingsViewModel.TextPref]); invalid text shows an error. */
@Composable
fun PrefTextField(title: AnnotatedText, pref: SensorSettingsViewModel.TextPref<*>, description: AnnotatedText? = null) {
    val text by pref.text.collectAsState()
    val error = pref.error()
    val shown = error ?: description
    val supporting: (@Composable () -> Unit)? =
        if (shown == null) null else ({ Text(shown.value, inlineContent = shown.inlineContent) })
    OutlinedTextField(
        value = text,
        onValueChange = { pref.text.value = it },
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        label = { Text(title.value, inlineContent = title.inlineContent) },
        isError = error != null,
        singleLine = true,
        supportingText = supporting,
    )
}

/** Text field of a plain text value (the sensor's name). */
@Composable
fun TextField(title: AnnotatedText, value: String, onValueChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        label = { Text(title.value, inlineContent = title.inlineContent) },
        singleLine = true,
    )
}

/** Choice of one of [items]: shows the selected one; a tap opens the list, a pick reports it. */
@Composable
fun <T> SpinnerSetting(
    items: List<T>,
    selectedItem: T,
    onItemSelected: (T) -> Unit,
    itemLabel: (T) -> String,
) {
    var expanded by remember { mutableStateOf(false) }
    Box(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
        Row(
            Modifier.fillMaxWidth().clickable { expanded = true }.padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(itemLabel(selectedItem), Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
            androidx.compose.material3.Icon(painterResource(R.drawable.ic_arrow_simple_down), contentDescription = null)
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            items.forEach { item ->
                DropdownMenuItem(
                    text = { Text(itemLabel(item)) },
                    onClick = {
                        expanded = false
                        onItemSelected(item)
                    },
                )
            }
        }
    }
}

/**
 * Row of a preference edited in its own dialog (the disconnect notification): [icon], [title] and
 * [description]; a tap opens the preference's dialog over [activity]. [trailing], when given,
 * stands at the end of the row.
 */
@Composable
fun IconSettingItem(
    pref: PrefCustom,
    activity: BaseDrawerActivity,
    title: AnnotatedText,
    description: AnnotatedText?,
    icon: ContentHolder,
    trailing: (@Composable () -> Unit)?,
) {
    Row(
        Modifier.fillMaxWidth().clickable { pref.showDialog(activity) }.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconImage(icon, Modifier.size(24.dp))
        SettingTexts(title, description, Modifier.weight(1f).padding(start = 16.dp))
        if (trailing != null) {
            Box(Modifier.width(48.dp), contentAlignment = Alignment.Center) { trailing() }
        }
    }
}

@Composable
private fun SettingTexts(title: AnnotatedText, description: AnnotatedText?, modifier: Modifier) {
    Column(modifier) {
        Text(title.value, inlineContent = title.inlineContent, style = MaterialTheme.typography.bodyLarge)
        if (description != null) {
            Text(
                description.value,
                inlineContent = description.inlineContent,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
