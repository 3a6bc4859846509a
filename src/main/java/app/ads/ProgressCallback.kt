/*
 * Acts as a multi-mode holder: each constructor sets an integer kind, an untyped data payload and
 * an integer size whose meaning depends on that mode, and each method casts data to the one type
 * it expects. In cache mode, addListener files weak-referenced image entries per key in a
 * LinkedHashMap and then calls pruneCache, which sweeps out collected entries on a call counter.
 * In heap mode, siftUp and removeNode keep a 1-based array of TimedNode ordered by time, with size
 * as the last occupied index. Other modes drive a login view, a progress bar, a bottom sheet, a
 * track list or a repeating GNSS fix-lost alert guarded by the companion instance.
 */
package app.ads

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.JsonWriter
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView


import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.values.soundVibrateNotify.PrefNotifyGnssFixLost
import com.dradenia.locus.settings.Prefs
import com.google.crypto.tink.daead.AesSivParameters
import com.google.crypto.tink.aead.AesCtrHmacAeadParameters
import com.google.android.material.bottomsheet.BottomSheetBehavior

import app.common.AppUtils
import app.context.AppContextHolder
import app.context.Texts as AppStrings
import app.track4.TrackUtils
import app.dataexport.TrackProvider
import app.jobs.MapLoadCallback
import app.widgets.ImageColorAdjuster
import app.map.codec.FileAction
import app.logging.LogCategories
import app.osm.OsmOAuthProvider
import oauth.OAuthManager
import app.dialog.BaseDrawerActivity
import app.dispatch8.MapAccess
import app.dispatch8.MapAccessMode
import coil3.Image
import app.cache.CacheKey
import app.cache.CacheEntry
import app.config.ThreadConfig
import app.ui6.RichTextComponents
import adsutil.JsonMaps
import adsutil.JsonWritable
import heap.TimedNode
import app.compass.calibration.CallbackTask
import sheet.SheetClickHandler
import app.collections.LongList as TrackList

import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.util.Timer

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.ShortBufferException

import locus.api.objects.geoData.Track

import weltatra.android.locus.R

class ProgressCallback : JsonWritable, SheetClickHandler, MapLoadCallback, TrackProvider {

    /**
     * Mode tag written by every constructor, for example 19 for the cache map and 29 for a track
     * list.
     */
    @JvmField
    var kind: Int = 0
    /**
     * Payload whose runtime type depends on the constructor; methods cast it unchecked, so calling
     * a method meant for another mode throws ClassCastException.
     */
    @JvmField
    var data: Any? = null
    private fun ignoreError(error: Throwable) {}

    /**
     * Overloaded counter: heap node count, prune call counter, progress total, string resource id,
     * bottom sheet state or track count, depending on mode.
     */
    @JvmField
    var size: Int = 0

    /**
     * The marker only selects this overload; kind 19 gets the empty map that addListener and
     * pruneCache use, any other kind gets an 8-byte array.
     */
    constructor(marker: Char, kind: Int) {
        this.kind = kind

        if (kind == 19) data = LinkedHashMap<Any?, Any?>() else data = ByteArray(8)
    }

    /**
     * Kind 24 starts an entry array of capacity size with a count of 0; kind 27 records size and
     * leaves data null; other kinds get an ArrayDeque sized as a capacity hint.
     */
    constructor(size: Int, kind: Int) {
        this.kind = kind
        when (kind) {
            24 -> {
                data = arrayOfNulls<Map.Entry<*, *>>(size)
                this.size = 0
            }
            27 -> {
                this.size = size
            }
            else -> {
                data = java.util.ArrayDeque<Any?>(size)
                this.size = size
            }
        }
    }

    /**
     * Kind 17 wraps one MapAccess whose start and end are both the given time.
     */
    constructor(size: Int, time: Long) {
        kind = 17

        val accesses = arrayOf(MapAccess(time, time, MapAccessMode.APP))
        this.size = size
        data = accesses
    }

    constructor(size: Int, value: Any?, kind: Int) {
        this.kind = kind
        this.size = size
        data = value
    }

    /**
     * The marker only separates this overload from (size, kind); data stays null and size 0.
     */
    constructor(kind: Int, marker: Short) {
        this.kind = kind
    }


    constructor(view: View) {
        kind = 23

        data = view
        // showLoginButton resolves this resource id into the label it shows.
        size = R.string.login_required
    }

    constructor(params: AesSivParameters) {
        kind = 10
        data = params
        size = params.keySizeBytes
    }

    constructor(params: AesCtrHmacAeadParameters) {
        kind = 9

        data = params
        // Combined key material, e.g. a 16-byte AES key and a 32-byte HMAC key give 48.
        size = params.aesKeySizeBytes + params.hmacKeySizeBytes
    }

    constructor(config: ThreadConfig) {
        kind = 16
        data = config
        // Processor count minus two, never below 4: 8 cores give 6, 4 cores give 4.
        size = maxOf(4, Runtime.getRuntime().availableProcessors() - 2)
    }

    constructor(tracks: TrackList) {
        kind = 29

        data = tracks
        // Snapshot of the count at construction; getTrackCount returns this value even if the list
        // changes later.
        size = tracks.size
    }


    /**
     * Same fields as the (size, value, kind) constructor, with the argument order swapped.
     */
    constructor(value: Any?, size: Int, kind: Int) {
        this.kind = kind
        data = value
        this.size = size
    }

    constructor(adjuster: ImageColorAdjuster) {
        kind = 26

        // Size stays 0 here; onProgress must set a total before onFileReady divides by it.
        data = adjuster
    }

    constructor(first: Boolean, second: Boolean, third: Boolean) {
        kind = 8

        // Size is 0 only when all three flags are false, otherwise 1.
        size = if (!first && !second && !third) 0 else 1
    }



    /**
     * Ignores the loaded list and reports problems against whichever activity is current.
     */
    override fun onLoaded(list: ArrayList<*>) {
        AppUtils.showProblemsAndDestroy2(AppContextHolder.currentActivity)
    }


    override fun onFileReady(progress: Int, file: File) {
        val bar = data as ImageColorAdjuster
        // Scales progress to a percentage of size in floating point: progress 25 of size 200 gives
        // 12.5, truncated to 12.
        bar.setProgress((progress * 100.0 / size).toInt(), RichTextComponents.buildRichText(FileAction(2, file)))
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        ShortBufferException::class
    )
    /**
     * Stores the value as the denominator that onFileReady uses.
     */
    override fun onProgress(progress: Int) {
        size = progress
    }

    override fun onFileRemoved(file: File) {

    }

    fun pruneCache() {
        val cache = data as LinkedHashMap<Any?, Any?>
        // The post-increment delays the sweep: calls see 0 to 9 and skip, the eleventh call sweeps
        // and resets, so a sweep runs every 11 calls.
        if (size++ >= 10) {
            size = 0
            val iterator = cache.values.iterator()
            while (iterator.hasNext()) {
                val value = iterator.next() as ArrayList<CacheEntry>
                // An empty or single-entry list is dropped whole when no entry exists or its image
                // has been collected.
                if (value.size <= 1) {
                    val entry = value.firstOrNull()
                    if (entry?.reference?.get() == null) {
                        iterator.remove()
                    }
                } else {
                    var index: Int
                    var removed = 0
                    val count = value.size
                    index = 0
                    while (index < count) {
                        // Subtracting removed compensates for the shift after each removeAt: with
                        // 3 entries and slot 0 removed, the original slot 1 is now read at 0.
                        if (value.get(index - removed).reference.get() == null) {
                            value.removeAt(index - removed)
                            ++removed
                        }
                        ++index
                    }
                    // Keys left with no live entries are removed so the map does not keep empty
                    // lists.
                    if (value.isEmpty()) iterator.remove()
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun writeJson(j: JsonWriter) {
        val code: Int = size
        val recordData: Map<*, *> = data as Map<*, *>
        j.name("params").beginObject()
        j.name("firstline").beginObject()
        j.name("code").value(code.toLong())
        j.endObject()
        JsonMaps.writeMap(j, recordData)
        j.endObject()
    }


    /**
     * The heap is 1-based with slot 0 unused, so parent index 0 means index is the root. Parents
     * larger than node shift down one level and node is written once at the end. Example: node
     * time 3 at slot 5, parent at 2 with time 7 moves to 5, root time 1 stops the loop, and node
     * lands at 2.
     */
    fun siftUp(startIndex: Int, node: TimedNode) {
        val nodes = data as Array<TimedNode?>
        var index: Int = startIndex
        while (true) {
            val parentIndex = index shr 1
            if (parentIndex == 0) {
                break
            }
            val parent = nodes.get(parentIndex) as TimedNode
            // Stops once node.time minus parent.time is at least 0, which keeps every parent no
            // later than its children.
            if (0L.compareTo(node.time - parent.time) <= 0) {
                break
            }
            parent.index = index
            nodes.set(index, parent)
            index = parentIndex
        }
        nodes.set(index, node)
        node.index = index
    }

    fun showLoginButton() {
        val textView = (data as View).findViewById<View>(R.id.text_view_login) as TextView
        val button = (data as View).findViewById<View>(R.id.button_login) as Button
        var provider: OAuthManager? = OsmOAuthProvider.instance
        if (provider == null) {
            // Rechecks inside the lock so two threads that both saw null create only one provider.
            synchronized("OsmHandler") {
                var created = OsmOAuthProvider.instance
                if (created == null) {
                    created = OsmOAuthProvider()
                    OsmOAuthProvider.instance = created
                }
                provider = created
            }
        }
        // Requires the view's context to be a BaseDrawerActivity, or the cast throws.
        val activity = (data as View).context as BaseDrawerActivity
        val displayText = AppStrings.getString(size)
        provider!!.updateLoginView(
            activity,
            textView,
            displayText,
            button
        )
    }

    fun notifyGpsFixLost2() {
        val pref: PrefNotifyGnssFixLost = Prefs.gnssFixLost
        // Acts only when the preference is enabled and this object is the registered companion
        // instance.
        if (pref.enabled && this === instance) {
            val category = LogCategories.location
            if (category.minLevel.priority <= 3) {
                (Logger.logger ?: LoggerDefault)
                    .logD(Logger.tagFor(category, null), "notifyGpsFixLost(), play notify", null)
            }

            pref.item.play(null)

            val repeatSec = pref.repeatSec
            if (repeatSec >= 1) {
                val timer = Timer()
                data = timer
                // Schedules one CallbackTask after repeatSec seconds and stores the Timer in data,
                // replacing the previous payload.
                timer.schedule(CallbackTask(this, 10), (repeatSec * 1000).toLong())
            }
        }
    }




    override fun getTrack(i: Int): Track? {
        // Maps the position to an id through the list, then loads the track by that id.
        val track = TrackUtils.getTrack((data as TrackList).get(i))
        if (track == null) {
            val tracks = data as TrackList
            val category = LogCategory.TRACKS
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault)
                    .warn(Logger.buildTag(category, null), "getTrack(${tracks.get(i)}), unable to load track", null)
            }
            // On a failed load it logs the id and calls this helper; the null return runs only if
            // the helper returns normally.
            util.ThrowHelpers.illegalArgument("Unable to load track at index $i")
            return null
        }
        return track
    }

    /**
     * Removes a node by moving the last element into its slot and sifting that element down or up;
     * a node whose index is -1 is not in the heap and fails the requirement.
     */
    fun removeNode(node: TimedNode) {
        var index = node.index
        if (index != -1) {
            val count = size
            val nodes = data as Array<TimedNode?>
            // With 1-based storage, size is the last occupied index.
            val last = nodes[count]!!
            node.index = -1
            nodes[count] = null
            size = count - 1
            // When the removed node was the last slot, no element has to be moved.
            if (node === last) return
            // A negative order means last is later than the removed node and must sink; a positive
            // order means it is earlier and must rise.
            val order = 0L.compareTo(last.time - node.time)
            if (order == 0) {
                nodes[index] = last
                last.index = index
                return
            }
            if (order < 0) {
                // sift down
                while (true) {
                    val left = index shl 1
                    val right = left + 1
                    val currentSize = size
                    var child: TimedNode
                    if (right <= currentSize) {
                        child = nodes[left]!!
                        val other = nodes[right]!!
                        // Picks the earlier child; on equal times the right child wins.
                        if (0L.compareTo(other.time - child.time) >= 0) {
                            child = other
                        }
                    } else {
                        if (left > currentSize) {
                            break
                        }
                        child = nodes[left]!!
                    }
                    // Sinking stops once the chosen child is not earlier than last.
                    if (0L.compareTo(child.time - last.time) <= 0) {
                        break
                    }
                    val nextIndex = child.index
                    child.index = index
                    nodes[index] = child
                    index = nextIndex
                }
                nodes[index] = last
                last.index = index
                return
            }
            // sift up
            siftUp(index, last)
            return
        }
        util.ThrowHelpers.illegalArgument("Failed requirement.")
    }


    override fun onSheetClick(bSheetQuick: View): Boolean {
        val bBehavior = data as BottomSheetBehavior<*>
        // Applies the state code held in size and returns true to mark the click as handled.
        bBehavior.setState(size)
        return true
    }

    override fun getTrackCount(): Int {
        return size
    }

    /**
     * Inserts the entry before the first one whose size field is at most j, so sizes [500, 200]
     * with j 300 become [500, 300, 200]. When that entry already holds the same image it is
     * replaced. Otherwise the entry is appended, and every call also counts toward pruneCache's
     * sweep.
     */
    fun addListener(a: CacheKey, l: Image, map: Map<*, *>, j: Long) {
        val cache = data as LinkedHashMap<Any?, Any?>
        var existing = cache.get(a)
        if (existing == null) {
            existing = ArrayList<CacheEntry>()
            cache[a] = existing
        }
        val list = existing as ArrayList<CacheEntry>
        val entry = CacheEntry(WeakReference(l), map, j)
        if (!list.isEmpty()) {
            val count = list.size
            var inserted = false
            for (i in 0 until count) {
                val value = list.get(i)
                if (j >= value.size) {
                    if (value.reference.get() === l) {
                        list.set(i, entry)
                    } else {
                        list.add(i, entry)
                    }
                    inserted = true
                    break
                }
            }
            if (!inserted) list.add(entry)
        } else {
            list.add(entry)
        }
        pruneCache()
    }

    companion object {

        /**
         * Current instance.
         */
        @JvmField
        var instance: ProgressCallback? = null

        @JvmStatic
        fun deleteDatabaseFile(fileName: String) {
            // In-memory databases have no file, so the name is matched case-insensitively and
            // skipped.
            if (fileName.equals(":memory:", ignoreCase = true)) {
                return
            }
            // nothing to delete for an empty or blank name
            if (fileName.trim { it <= ' ' }.isEmpty()) {
                return
            }
            Log.w("SupportSQLite", "deleting the database file: $fileName")
            // A failed delete is logged and never rethrown to the caller.
            try {
                SQLiteDatabase.deleteDatabase(File(fileName))
            } catch (e: Exception) {
                Log.w("SupportSQLite", "delete failed: ", e)
            }
        }

    }
}
