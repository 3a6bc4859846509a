/*
 * A list setting that offers one default entry plus every icon pack that holds at least one entry
 * whose name starts with one of four prefixes. getItems and getValues each run
 * getFilteredIconPacks on their own and build matching arrays. Index 0 pairs the default label
 * with an empty value, and index i pairs the name of pack i-1 with its file name. The two arrays
 * line up only while both scans return the same packs in the same order. onShow trims the icon
 * cache.
 */
package com.dradenia.locus.settings

import app.icons.IconCache
import app.icons.IconPacks
import app.icons.ZippedIconSource
import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.settings.values.PrefList
import weltatra.android.locus.R

class PrefGeocachingIconPack(id: Int, titleId: Int, key: String, defaultValue: String,
                             paramsMap: HashMap<String, Any>?) :

    PrefList(id, titleId, key, defaultValue, paramsMap) {

    override fun getItems(): Array<AnnotatedText> {
        val cSources = getFilteredIconPacks()
        val data = ArrayList<AnnotatedText>(cSources.size + 1)
        data.add(AnnotatedText(R.string.defaul))

        // add names of all found sources
        cSources.forEach {
            data.add(AnnotatedText(it.getName()))
        }
        return data.toTypedArray()
    }

    override fun getValues(): Array<String> {
        val cSources = getFilteredIconPacks()
        val result = ArrayList<String>(cSources.size + 1)
        result.add("")

        // prepare values for sources
        cSources.forEach {
            result.add(it.file.name)
        }
        return result.toTypedArray()
    }

    override fun onShow() {
        IconCache.trimMemory(-1)
    }

    companion object {

        fun getFilteredIconPacks(): ArrayList<ZippedIconSource> {
            val prefixes = arrayOf("type_", "special_", "terr_", "diff_")
            // get all icon packs
            val result = ArrayList<ZippedIconSource>()
            val allPacks = IconPacks.listIconsByType(0)

            // filter them for only geocaching specific
            allPacks.forEach {
                // The cast throws ClassCastException if listIconsByType returns a source of any
                // other type.
                val nSource = it as ZippedIconSource
                for (i in 0 until nSource.entryCount) {
                    val name = nSource.getEntryName(i)
                    if (prefixes.any { nPrefix -> name.startsWith(nPrefix) }) {
                        result.add(nSource)
                        // Stopping at the first matching entry adds each pack at most once.
                        break
                    }
                }
                // a pack that is not added is closed here, as no caller gets it
                if (result.lastOrNull() !== nSource) {
                    nSource.close()
                }
            }
            return result
        }
    }
}
