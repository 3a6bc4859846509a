package com.dradenia.locus.feature.lorlevik.view

import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.tasksQueue.actions.AAction
import app.util5.ObjectReader
import app.util5.ObjectWriter
import kotlinx.coroutines.runBlocking
import taskresults.ExecResult
import segments.SegmentType
import segments.SegmentUpdate

/**
 * Task-queue action that merges known segment updates with requested ids, marks each as EXIST or
 * OLD against the actual list, and returns them sorted.
 */
class ActionGetSegments : AAction {

    companion object

    var segments: List<SegmentUpdate> = ArrayList()
        private set
    /**
     * Ids already present in segments are skipped on execute; repeated ids are added only once,
     * since later ones find the first in the copy.
     */
    var segmentsIds: List<String> = ArrayList()

    constructor() : super()

    constructor(segments: List<SegmentUpdate>) : this() {
        this.segments = segments
    }

    constructor(segments: Array<String>) : this() {
        segmentsIds = segments.toList()
    }

    override fun execute(): ExecResult {
        return runBlocking {
            // create copy of required items
            val segmentsCopy = ArrayList(segments)

            // get updated segments
            val segmentsActual = LorleVikData.getSegmentsActual()

            // check state of requested tiles and mark old
            var haveFile: Boolean
            // The copy is shallow, so setting type here also changes the SegmentUpdate objects
            // held in segments.
            for (su in segmentsCopy) {
                haveFile = false
                for (sa in segmentsActual) {
                    // Both id and md5 must match; the same id with a different md5 counts as OLD.
                    if ((su.segmentId == sa.name) && (su.md5 == sa.md5)) {
                        haveFile = true
                        break
                    }
                }
                // This version's SegmentUpdate is immutable: the copy in the list takes the type.
                segmentsCopy[segmentsCopy.indexOf(su)] = su.copy(type = if (haveFile) SegmentType.EXIST else SegmentType.OLD)
            }

            // add new items
            for (id in segmentsIds) {
                // verify if item is not in current list
                haveFile = false
                for (su in segmentsCopy) {
                    if (su.segmentId == id) {
                        haveFile = true
                        break
                    }
                }
                if (!haveFile) {
                    // Items added from ids keep whatever type from() gives; they are not checked
                    // against the actual list.
                    segmentsCopy.add(SegmentUpdate(id, SegmentType.NEW, "", 0L))
                }
            }

            // return sorted items
            segmentsCopy.sortBy { it.id }
            // Order comes from SegmentUpdate's natural ordering.
            storeSegments(segmentsCopy)
        }
    }

    /**
     * From its callers (the updates dialog's download and the router's missing segments queue this
     * task, "get segments"): stores every segment of [items] that the device does not hold in its
     * current form (type other than EXIST), in their order, with the segment server's download data
     * (SegmentsUpdater). This version's [ExecResult] carries only the outcome: OK when each one was
     * stored, else an error naming the segments that were not; a pause stops before the next one.
     */
    private fun storeSegments(items: List<SegmentUpdate>): ExecResult {
        val toStore = items.filter { it.type != SegmentType.EXIST }
        val failed = ArrayList<String>()
        for ((index, item) in toStore.withIndex()) {
            if (paused) {
                return ExecResult.Paused
            }
            onProgressChanged(item.id, index * 100 / toStore.size)
            if (!LorleVikData.updater.store(item)) {
                failed.add(item.id)
            }
        }
        if (failed.isEmpty()) {
            return ExecResult.Success(app.error.ErrorInfo.ok())
        }
        return ExecResult.Success(app.error.ErrorInfo(12549).also {
            it.message = "T:Unable to download segments: " + failed.joinToString(", ")
        })
    }

    /**
     * Bump this when the writeObject layout changes so readObject can branch on it.
     */
    override fun getVersion(): Int = 1

    /**
     * Layout must match readObject: count, then id, type name, source and size per item, then the
     * id list.
     */
    override fun writeObject(dw: ObjectWriter) {
        // store amount of elements in current list
        dw.writeInt(segments.size)

        // store all segments
        for (su in segments) {
            dw.writeString(su.id)
            dw.writeString(su.type.name)
            dw.writeString(su.source)
            dw.writeLong(su.size)
        }

        // store items to get
        dw.writeStringList(segmentsIds)
    }

    override fun readObject(version: Int, dr: ObjectReader) {
        // Unknown versions are ignored, leaving both lists at their current values.
        when(version) {
            1 -> {
                // read segments
                val segmentsAmount = dr.readInt()
                val segmentsList = ArrayList<SegmentUpdate>()
                for (i in 0 until segmentsAmount) {
                    val id = dr.readString()
                    val segmentTypeRaw = dr.readString()

                    // parse stored type, unknown values fall back to the default type
                    var segmentType = SegmentType.NEW
                    // Matching is trimmed and case-insensitive; an unknown name becomes NEW with a
                    // warning instead of failing the read.
                    val segmentTypeName = segmentTypeRaw.trim()
                    val segmentTypeFound = SegmentType.values().firstOrNull {
                        it.name.equals(segmentTypeName, ignoreCase = true)
                    }
                    if (segmentTypeFound == null) {
                        val category = LogCategory.DEFAULT
                        if (category.minLevel.priority <= 5) {
                            val logger: ILogger = Logger.logger ?: LoggerDefault
                            logger.logW(Logger.createTag(category, null),
                                    "valueOfEnum<${SegmentType::class.simpleName}>(\"$segmentTypeRaw\"), " +
                                            "unable to find item, returning default: $segmentType", null)
                        }
                    } else {
                        segmentType = segmentTypeFound
                    }
                    // Source and size are read after the type, keeping the write order.
                    segmentsList.add(
                            SegmentUpdate(id, segmentType, dr.readString(), dr.readLong())
                    )
                }
                segments = segmentsList

                // read segments items
                segmentsIds = dr.readStringList()
            }
        }
    }
}
