package app.util7

// Members of the merged AppUtils that belong to another version of the program and that nothing
// calls: the Compose row of a sound/vibrate preference (this version draws it in
// PrefCustom.drawPreference), and lookups of an ItemType enum and a ServiceRegistry that no file
// declares. Lines unchanged; this file stays out of the build.

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.dradenia.locus.settings.values.soundVibrateNotify.APrefSoundVibrateNotify
import app.ui6.AnnotatedText as UiText
import list.ItemRow
import navigation.ScreenHost
import services.ServiceRegistry
import types.ItemType
import ui.ItemIcon

object AppUtilsUnresolved {

        @Composable
        @JvmStatic
        fun SoundVibrateNotifyItem(
            pref: APrefSoundVibrateNotify,
            host: ScreenHost,
            title: UiText,
            defaultSummary: UiText,
            icon: ItemIcon,
            modifier: Modifier,
        ) {
            // bumped on every preference change to refresh the summary
            val refreshCounter = remember { mutableIntStateOf(0) }
            // Keyed on pref, so the listener moves to a new preference object and is removed when
            // the item leaves composition.
            DisposableEffect(pref) {
                val listener: () -> Unit = { refreshCounter.intValue++ }
                pref.addChangeListener(listener)
                onDispose { pref.removeChangeListener(listener) }
            }
            // Keyed on the counter, so the summary is read again after each change notification
            // and not on every recomposition.
            var summary = remember(refreshCounter.intValue) { pref.getSummary() }
            // A summary without a valid string resource falls back to the caller's default.
            if (summary.resId <= 0) {
                summary = defaultSummary
            }
            ItemRow.Content(
                title = title,
                summary = summary,
                icon = icon,
                modifier = modifier.clickable(onClick = { pref.openEditor(host) }),
            )
        }

        @JvmStatic
        fun itemTypeAt(index: Int): ItemType {
            // An index outside the enum's range throws IndexOutOfBoundsException.
            return ItemType.entries[index]
        }

        @JvmStatic
        fun getServiceRegistry(): ServiceRegistry {
            return ServiceRegistry.instance
        }
}
