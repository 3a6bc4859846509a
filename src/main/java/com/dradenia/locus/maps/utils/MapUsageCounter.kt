package com.dradenia.locus.maps.utils

import android.util.SparseArray
import app.context.AppContextHolder
import app.files2.FileUtils
import app.hash.sha1Hex
import app.locus.util2.LocusUtils
import app.map.style.LocalMapStats
import app.map.style.OnlineMapStats
import locus.api.objects.Storable
import app.util5.ObjectReader
import app.util5.ObjectWriter
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.io.File

/**
 * @see LocalMapStats
 * @see OnlineMapStats
 */
object MapUsageCounter : Storable() {

    // statistics by map id
    val usageById = SparseArray<OnlineMapStats>()

    // statistics by hashed map filepath
    val usageByPath = HashMap<String, LocalMapStats>()

    /** The same map as [usageByPath], under the field name the Java callers read. */
    @JvmField
    val usagesByPath: HashMap<String, LocalMapStats> = usageByPath

    /**
     * A missing root directory, missing file or empty file leaves both maps empty. Any exception
     * is only logged, so a read that fails midway keeps the entries already added.
     */
    init {
        try {
            AppContextHolder.app
            LocusUtils.findRootDirectory()?.let {
                val file = File(it, "data/config/map_usage_counter.lb")
                if (file.exists() && file.length() > 0) {
                    read(ObjectReader(FileUtils.loadBytes3(-1, file)))
                }
            }
        } catch (e: Exception) {
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "init()", e)
            }
        }
    }

    /**
     * Find statistics for map opened from specified path. Path might be path
     * to the archive, map-file or path to the parent folder.
     */
    @JvmStatic
    fun findByPath(path: String): LocalMapStats? {
        // Entries are keyed by the SHA-1 hex of the exact path string, so another spelling of the
        // same location does not match.
        val key = path.sha1Hex()
        return usageByPath.get(key)
    }

    /**
     * Find statistics for map opened from specified list of files. The first
     * file with known statistics wins.
     */
    fun findByFiles(files: Iterable<File>): LocalMapStats? {
        // Files are tried in their order. The result is null when none has statistics.
        files.forEach {
            findByPath(it.absolutePath)?.let { stats ->
                return stats
            }
        }
        return null
    }

    /**
     * Notes a use of the local map stored at [path] (the map that a map layer draws): its count
     * grows by one and its last use is now. The statistics are stored at once.
     */
    @JvmStatic
    fun recordUsage(path: String) {
        synchronized(this) {
            val stats = usageByPath.getOrPut(path.sha1Hex()) { LocalMapStats(0L, 0, path) }
            stats.count++
            stats.lastUsed = System.currentTimeMillis()
            try {
                LocusUtils.findRootDirectory()?.let {
                    FileUtils.saveBytes3(asBytes, File(it, "data/config/map_usage_counter.lb"), false)
                }
            } catch (e: Exception) {
                val category = LogCategory.f
                if (category.b.a <= 6) {
                    (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "recordUsage($path)", e)
                }
            }
        }
    }

    /**
     * Get list of online map usages.
     */
    @JvmStatic
    fun listUsagesById(): ArrayList<OnlineMapStats> {
        // This is a new list in SparseArray key order, which is ascending map id.
        val list = ArrayList<OnlineMapStats>()
        (0 until usageById.size()).forEach {
            list.add(usageById.valueAt(it))
        }
        return list
    }

    /// OBJECT SECTION

    override fun getVersion() = 0

    /**
     * Layout: a count, then (id, count, lastUsed) records; then a count, then (filepath, count,
     * lastUsed) records. A repeated id or path replaces the earlier entry.
     */
    override fun readObject(version: Int, reader: ObjectReader) {
        (0 until reader.readInt()).forEach {
            val mapId = reader.readInt()
            val count = reader.readInt()
            val lastUsed = reader.readLong()
            usageById.put(mapId, OnlineMapStats(mapId, lastUsed, count))
        }

        (0 until reader.readInt()).forEach {
            val filepath = reader.readString()
            val count = reader.readInt()
            val lastUsed = reader.readLong()
            // The hash key is not stored, so it is rebuilt from the saved path.
            val key = filepath.sha1Hex()
            usageByPath.put(key, LocalMapStats(lastUsed, count, filepath))
        }
    }

    /**
     * The field order must match readObject exactly.
     */
    override fun writeObject(writer: ObjectWriter) {
        // write by id
        writer.writeInt(listUsagesById().size)
        listUsagesById().forEach {
            writer.writeInt(it.mapId)
            writer.writeInt(it.count)
            writer.writeLong(it.lastUsed)
        }

        // write by filepaths
        writer.writeInt(usageByPath.values.size)
        usageByPath.values.forEach {
            writer.writeString(it.filepath)
            writer.writeInt(it.count)
            writer.writeLong(it.lastUsed)
        }
    }
}
