package app.profile

import androidx.compose.runtime.Composer
import app.search3.SearchCacheGcCodeFragment
import app.search3.SearchCachesFullFragment
import runtime.ComposerUtils

/**
 * The restart blocks of fragments' compiled screens: each runs the screen again on the given
 * composer with the arguments it was first called with ([kind] 27: SearchCacheGcCodeFragment's
 * screen with its close action [content]; 28: SearchCachesFullFragment's, the same).
 */
class SearchCacheScreenRestart(
    private val fragment: Any?,
    private val content: Any?,
    private val changed: Int,
    private val kind: Int,
) : Function2<Composer, Int, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, flags: Int): Any? {
        when (kind) {
            27 -> (fragment as SearchCacheGcCodeFragment).renderScreen(
                content as () -> Unit, composer, ComposerUtils.updateChangedFlags(changed or 1)
            )
            28 -> (fragment as SearchCachesFullFragment).setupContent(
                content as () -> Unit, composer, ComposerUtils.updateChangedFlags(changed or 1)
            )
            else -> throw IllegalStateException("SearchCacheScreenRestart: case $kind not written")
        }
        return Unit
    }
}
