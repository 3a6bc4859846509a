package app.share2

import app.ui4.ElmeVioEvent
import java.io.File

/**
 * Result of a map export: the file and the counts written into it.
 */
data class ShareContentFile(

    /**
     * Instance to share.
     */
    val file: File?,

    /**
     * Count of points.
     */
    val countPoints: Int,

    /**
     * Count of tracks.
     */
    val countTracks: Int

): ElmeVioEvent
