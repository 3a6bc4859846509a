package app.coroutines

import app.file.StorageFile
import app.locus.lambda.MapTheme
import app.locus.lambda.MapThemes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Background block picked by [kind] that collects items from [source] into [target].
 *
 * Kind 23 (MapThemes.getThemesExternal2): every entry of the themes directory ([source], a list
 * of [StorageFile]) is scanned for themes with [MapThemes.getThemes2], and the found themes are
 * added to [target]. [detail] asks the scan for theme details (legend size); null means no.
 */
class CollectionCopyAsyncTask(
    @JvmField val source: List<*>,
    @JvmField val target: MutableList<*>,
    @JvmField val detail: Boolean?,
    @JvmField val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            23 -> {
                @Suppress("UNCHECKED_CAST")
                val themes = target as MutableList<MapTheme>
                for (entry in source) {
                    scope.ensureActive()
                    val dir = entry as StorageFile
                    themes.addAll(MapThemes.getThemes2(dir.document.uri.toString(), detail == true))
                }
            }
            else -> throw IllegalStateException("unknown collection task kind $kind")
        }
    }
}
