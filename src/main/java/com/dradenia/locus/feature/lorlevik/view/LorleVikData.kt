package com.dradenia.locus.feature.lorlevik.view

import app.lorlevik.data.SegmentsUpdater
import app.map.util.GeoHelper
import com.dradenia.locus.feature.lorlevik.data.network.model.SegmentApi
import segments.Segment
import segments.SegmentUpdate

/**
 * The offline router's segments as ActionGetSegments checks them.
 */
object LorleVikData {

    /**
     * Download data of the updates of the current check. From its callers: each check
     * ([getSegmentsActual] starts it) asks the segment server afresh, as signed URLs expire.
     */
    @JvmStatic
    var updater: SegmentsUpdater = SegmentsUpdater()
        private set

    /**
     * The segments stored on the device, each as the segment server names it (its id, the file name
     * without ".rd5") with the md5 of its file, as SegmentApiMapper sends them for the update check.
     * The folder is the one [GeoHelper.getSegmentFile] puts every segment file in.
     */
    fun getSegmentsActual(): List<SegmentApi> {
        updater = SegmentsUpdater()
        val folder = GeoHelper.getSegmentFile(Segment("")).parentFile ?: return emptyList()
        val files = folder.listFiles { file -> file.isFile && file.name.endsWith(".rd5") }.orEmpty()
        return files.map { file ->
            SegmentApi().apply {
                name = file.name.removeSuffix(".rd5")
                md5 = updater.md5(file)
            }
        }
    }
}

/** From its callers: the id of the segment an update is for (this version's [SegmentUpdate.id]). */
val SegmentUpdate.segmentId: String
    get() = id

/**
 * From its callers: the md5 of the segment file once the update is stored, as the segment server
 * gives it in the update's download data; empty when that can't be had (the update then counts as
 * not stored yet).
 */
val SegmentUpdate.md5: String
    get() = LorleVikData.updater.expectedMd5(this)
