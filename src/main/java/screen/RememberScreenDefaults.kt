package screen

import androidx.compose.runtime.Composer
import app.fullscreen.FullscreenConfig

/**
 * The full-screen presentation of a fragment screen, in the form that the compiled
 * `createDefaults(composer)` of the search fragments (app.search3) calls: remembered under [key]
 * in [composer], with the optional [content] of the system bars' colors; the same work as
 * [ScreenDefaults.create].
 */
fun rememberScreenDefaults(
    composer: Composer,
    key: Int,
    content: Function2<*, *, *>?,
    descriptors: Int,
    isValid: Boolean,
): FullscreenConfig = ScreenDefaults.create(composer, key, content, descriptors, isValid)
