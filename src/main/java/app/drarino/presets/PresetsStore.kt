package app.drarino.presets

import app.hierarchy.CategoryTree
import app.offline.OfflineApi
import com.dradenia.drarino.web.model.poko.Category
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the offline POI API that PoiRepository and the catalog requests share (the component makes
 * one holder: ProviderSwitch entry 5). [api] is the offline source, or null when there is none or
 * after it failed once: every user drops it on its first failure, and [errorReported] lets only
 * that first failure report the crash and show the "problem with file" toast naming [sourceFiles].
 * [defaultApi] answers the calls that need an answer when no offline source is set.
 *
 * The Kotlin users name the same members offlineApi / sources (PoiRepository) and paths (the crash
 * report lambda, LambdaDispatcher case 28); Java users name them api / sourceFiles / items.
 */
open class PresetsStore {
    @JvmField
    @Volatile
    var api: OfflineApi? = null

    @JvmField
    val errorReported = AtomicBoolean(false)

    /** The offline database files that [api] reads. */
    @JvmField
    val sourceFiles: MutableList<File> = ArrayList()

    @JvmField
    val items: MutableList<File> = sourceFiles

    val defaultApi: OfflineApi by lazy { OfflineApi() }

    var offlineApi: OfflineApi?
        get() = api
        set(value) {
            api = value
        }

    val sources: List<File>
        get() = synchronized(sourceFiles) { ArrayList(sourceFiles) }

    val paths: List<File>
        get() = sources

    /**
     * Sets the offline source: [files] are the databases that [newApi] reads. A new source may
     * report its own first failure again.
     */
    fun setSource(newApi: OfflineApi?, files: Collection<File>) {
        synchronized(sourceFiles) {
            sourceFiles.clear()
            sourceFiles.addAll(files)
        }
        api = newApi
        errorReported.set(false)
    }

    override fun toString(): String = "PresetsStore(api=$api, sources=${sources.joinToString()})"

    companion object {
        /** Adds the categories of [roots] and of all their sub-categories, parents first, to [out]. */
        @JvmStatic
        fun collectCategories(roots: List<CategoryTree.Node>, out: MutableList<in Category>) {
            for (node in roots) {
                out.add(node.category)
                collectCategories(node.children, out)
            }
        }
    }
}
