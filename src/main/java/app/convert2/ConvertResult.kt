/*
 * Carries a success flag and optional remap lists for points and tracks.
 */
package app.convert2

data class ConvertResult(
    val success: Boolean,
    val foldersRemapPoints: List<Any>?,
    val foldersRemapTracks: List<Any>?
)
