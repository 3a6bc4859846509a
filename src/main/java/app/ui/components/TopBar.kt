package app.ui.components

import androidx.compose.runtime.Composable
import app.drarino.settings.DrariNoSettingsFragment
import app.ui6.AnnotatedText
import weltatra.android.locus.R
import app.ui6.TopBar as ScreenTopBar

/**
 * Top bar of the Drarino settings screen ([fragment]): the "Drarino" title and a back arrow that
 * dismisses the fragment (the title and the dismiss action of SettingsDismissAction).
 */
@Composable
fun TopBar(fragment: DrariNoSettingsFragment) {
    ScreenTopBar(AnnotatedText(R.string.drarino), onNavigateUp = { fragment.dismiss() })
}
