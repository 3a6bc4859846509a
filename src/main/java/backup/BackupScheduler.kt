package backup

import app.ads.ProgressCallback
import app.collections.LongList
import app.dataexport.DataExporter
import app.export.FileExport
import app.export3.TrackExporter

/**
 * Worker of an export that writes into one file. [kind] selects the work.
 *
 * Kind 1 (DataExporter.exportBothGroups, one file for points and tracks): writes the [points],
 * then the [tracks] into [fileExport], then wakes the exporter that waits on exportLock.
 */
class BackupScheduler(
    private val exporter: DataExporter,
    private val points: LongList,
    private val fileExport: TrackExporter,
    private val tracks: LongList,
    private val format: FileExport,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                try {
                    // Points first, with the same loading and progress as a points-only export.
                    exporter.writePoints(points, fileExport)

                    // Then the tracks, as DataExporter.exportItems writes them into a file export.
                    val provider = ProgressCallback(tracks)
                    for (i in 0 until provider.trackCount) {
                        val track = DataExporter.loadTrack(provider, i)
                        // A rejected track is skipped but still counted, so progress reaches 100.
                        if (track != null) {
                            FileExport.exportTrack2(track, fileExport, exporter.options)
                        }
                        exporter.updateProgressTracks()
                    }
                } finally {
                    // The exporter waits on exportLock; it is woken also when writing failed, so
                    // it never waits for ever.
                    synchronized(exporter.exportLock) {
                        exporter.exportLock.notify()
                    }
                }
            }
            else -> throw IllegalArgumentException("BackupScheduler: unknown kind $kind for $format")
        }
    }
}
