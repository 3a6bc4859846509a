package app.pointdraw

import androidx.compose.runtime.internal.ComposableLambda
import app.persistent3.ComposableLambdaFactory

/**
 * The composable singletons of the text-to-speech settings screen: ComposeContentFunction's last
 * branch shows [errorContent] inside the app theme.
 */
object TtsSettingsContent {

    /** The settings-screen header: the "TTS settings" title with its profile icon (index 28). */
    @JvmField
    val errorContent: ComposableLambda =
        ComposableLambdaFactory.instance(ComposeContentFunction(28, 0.toByte()), false, 1426113950)
}
