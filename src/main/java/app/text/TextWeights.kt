package app.text

import androidx.compose.ui.text.font.FontWeight

/**
 * Font weights of the app's text styles.
 */
object TextWeights {

    /** Weight of emphasised labels (drawn bold). */
    @JvmField
    val strong: FontWeight = FontWeight.Bold
}
