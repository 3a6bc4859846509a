package app.callbacks3

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.sound.TtsSettings
import components.TopBar

/**
 * Top bar of the text-to-speech settings screen (TtsSettingsActivity's cv_topbar): its button
 * leaves the screen, the settings being kept as they are edited.
 */
internal val TtsSettings.doneContent: @Composable () -> Unit
    get() = {
        val context = LocalContext.current
        TopBar(onClose = { (context as? Activity)?.finish() })
    }
