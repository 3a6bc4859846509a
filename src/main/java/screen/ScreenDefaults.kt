package screen

import androidx.compose.runtime.Composer
import app.fullscreen.FullscreenConfig
import app.notify2.SqliteHelper

/**
 * Full-screen presentation of a fragment screen, the form its compiled `createDefaults(composer)`
 * calls: the same work as [SqliteHelper.bindAndCreate].
 */
object ScreenDefaults {

    @JvmStatic
    fun create(
        composer: Composer,
        key: Int,
        content: Function2<*, *, *>?,
        descriptors: Int,
        isValid: Boolean
    ): FullscreenConfig = SqliteHelper.bindAndCreate(composer, key, content, descriptors, isValid)
}
