package app.ads

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.RemoteException
import android.util.Base64OutputStream
import android.util.JsonWriter
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import android.widget.TextView

import android.widget.ListView as RecycleListView

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.values.soundVibrateNotify.PrefNotifyGnssFixLost
import com.dradenia.locus.settings.Prefs
import com.google.android.gms.internal.ads.ai_2
import com.google.android.gms.internal.ads.b80_2
import com.google.android.gms.internal.ads.bc0_2
import com.google.android.gms.internal.ads.bi_2
import com.google.android.gms.internal.ads.d2_2
import com.google.android.gms.internal.ads.dd_2
import com.google.android.gms.internal.ads.dj0_2
import com.google.android.gms.internal.ads.eo0_2
import com.google.android.gms.internal.ads.f60_2
import com.google.android.gms.internal.ads.fb_2
import com.google.android.gms.internal.ads.gd_2
import com.google.android.gms.internal.ads.ho0
import com.google.android.gms.internal.ads.k61
import com.google.android.gms.internal.ads.tf0_2
import com.google.android.gms.internal.ads.tk1
import com.google.android.gms.internal.ads.tn0_2
import com.google.android.gms.internal.ads.vp0
import com.google.android.gms.internal.ads.vq0_2
import com.google.android.gms.internal.ads.vv0
import com.google.android.gms.internal.ads.wt0
import com.google.android.gms.internal.ads.x41
import com.google.android.gms.internal.ads.xq0_2
import com.google.android.gms.internal.ads.yt0
import com.google.android.gms.internal.ads.z2_2
import com.google.android.gms.internal.firebase_auth_api.d3_2
import com.google.android.gms.internal.firebase_auth_api.d7_2
import com.google.android.gms.internal.firebase_auth_api.i9_2
import com.google.android.gms.internal.firebase_auth_api.jf_2
import com.google.android.gms.internal.firebase_auth_api.n5_2
import com.google.android.gms.internal.firebase_auth_api.n6_2
import com.google.crypto.tink.daead.AesSivParameters as p5
import com.google.android.gms.internal.firebase_auth_api.pf_2
import com.google.android.gms.internal.firebase_auth_api.q6_2
import com.google.android.gms.internal.firebase_auth_api.t8_2
import com.google.crypto.tink.aead.AesCtrHmacAeadParameters as x3_2
import com.google.android.gms.internal.play_billing.r3_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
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
import coil3.Image as ValueHolder2
import app.cache.CacheKey
import app.cache.CacheEntry
import app.config.ThreadConfig
import app.core4.Dispatcher
import app.ui6.RichTextComponents
import app.ads.util.AdsLog
import adsutil.JsonMaps
import adsutil.JsonWritable
import adevents.EventNames
import adsruntime.AdsRuntime
import alert.AppAlertDialog
import alert.ChoiceItemAdapter
import alert.DialogParams
import alert.ListItemClickListener
import capacity.CapacityMath
import crypto.KeyBuilder
import events.EventTarget
import frozen.ArrayFrozenMap
import frozen.FrozenMap
import frozen.FrozenMapEntry
import frozen.SingletonFrozenMap
import heap.TimedNode
import payload.Payload
import app.compass.calibration.CallbackTask as NotifyTimerTask
import security.SecurityFailures
import sheet.SheetClickHandler
import app.collections.LongList as TrackList
import wrapped.PayloadEvent

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.util.Locale
import java.util.PriorityQueue
import java.util.Timer
import java.util.regex.Pattern

import javax.crypto.AEADBadTagException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.ShortBufferException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import locus.api.objects.geoData.Track

import weltatra.android.locus.R

/**
 * kind selects which behaviour applies, and data and size mean different things per kind. Each
 * method casts data to the type its constructor stored, so calling a method built for another kind
 * throws ClassCastException.
 */
class ProgressCallback : z2_2, k61, Continuation<Any?, Any?>, n6_2, JsonWritable, SheetClickHandler, MapLoadCallback, TrackProvider {

    @JvmField
    var kind: Int = 0
    @JvmField
    var data: Any? = null
    private fun ignoreError(error: Throwable) {}

    @JvmField
    var size: Int = 0

    constructor(marker: Char, kind: Int) {
        this.kind = kind

        // Kind 19 holds the cache map used by addListener and pruneCache. Any other kind gets the
        // 8-byte buffer read by readVarint.
        if (kind == 19) data = LinkedHashMap<Any?, Any?>() else data = dj0_2(8)
    }

    constructor(size: Int, kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 24 starts an entry array with no filled slots, for putEntry and build.
            24 -> {
                data = arrayOfNulls<Map.Entry<*, *>>(size)
                this.size = 0
            }
            27 -> {
                // Kind 27 leaves data for the caller to set.
                this.size = size
            }
            else -> {
                // size becomes the queue capacity in computeHash.
                data = ai_2(0)
                this.size = size
            }
        }
    }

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
     * marker only distinguishes this overload; data stays null and size 0.
     */
    constructor(kind: Int, marker: Short) {
        this.kind = kind
    }

    constructor(context: Context) {
        kind = 20

        // The theme is resolved from 0 first, and that result is resolved again for the wrapper.
        // size keeps the first result for AppAlertDialog.
        val theme = AppAlertDialog.resolveDialogTheme(context, 0)
        data = DialogParams(ContextThemeWrapper(context, AppAlertDialog.resolveDialogTheme(context, theme)))
        size = theme
    }

    constructor(view: View) {
        kind = 23

        data = view
        // size holds a string resource id that showLoginButton looks up.
        size = R.string.login_required
    }

    constructor(params: p5) {
        kind = 10
        data = params
        size = params.keySizeBytes
    }

    constructor(params: x3_2) {
        kind = 9

        data = params
        size = params.aesKeySizeBytes + params.hmacKeySizeBytes
    }

    constructor(config: ThreadConfig) {
        kind = 16
        data = config
        // This leaves two processors free but never goes below 4. For example, 8 cores give 6 and
        // 4 cores give 4.
        size = maxOf(4, Runtime.getRuntime().availableProcessors() - 2)
    }

    constructor(tracks: TrackList) {
        kind = 29

        data = tracks
        size = tracks.size
    }

    constructor(target: EventTarget, size: Int) : this(size, 27) {
        data = target
    }

    constructor(value: Any?, size: Int, kind: Int) {
        this.kind = kind
        data = value
        this.size = size
    }

    constructor(adjuster: ImageColorAdjuster) {
        kind = 26

        data = adjuster
    }

    constructor(first: Boolean, second: Boolean, third: Boolean) {
        kind = 8

        // size is 1 when any flag is set, otherwise 0.
        size = if (!first && !second && !third) 0 else 1
    }

    constructor(brands: IntArray?, major: Int) {
        kind = 2

        size = major
        val list: x41
        if (brands != null) {
            // The array is copied, so later changes to the caller's array are not seen. Null uses
            // the shared x41.c.
            val copy = brands.copyOf(brands.size)
            list = x41(copy, copy.size)
        } else {
            list = x41.c
        }
        data = list
    }

    /**
     * Reads a variable-length integer whose length is given by the leading one bit of the first byte.
     */
    fun readVarint(input: d2_2): Long {
        val buffer = data as dj0_2
        var index = 0
        input.h(buffer.a, 0, 1, false)
        val first = buffer.a[0].toInt() and 0xff
        // A zero first byte has no marker bit, so the length loop would never end. Long.MIN_VALUE
        // is returned instead, and size is not advanced.
        if (first != 0) {
            var mask = 128
            var extraBytes = 0
            var length = 0
            // The position of the first set bit gives the total length. For example, 0x40 (0100
            // 0000) gives length 2: one more byte follows, and the marker bit is cleared from the
            // value.
            while (true) {
                length = extraBytes + 1
                if ((first and mask) != 0) {
                    break
                }
                mask = mask shr 1
                extraBytes = length
            }
            var value = first and mask.inv()
            input.h(buffer.a, 1, extraBytes, false)
            while (index < extraBytes) {
                index++
                value = (buffer.a[index].toInt() and 0xff) + (value shl 8)
            }
            // size accumulates the bytes consumed across calls.
            size += length
            return value.toLong()
        }
        return Long.MIN_VALUE
    }

    /**
     * This walks the chain through next and appends each Dispatcher whose String key is not among
     * the first size entries. The first occurrence of a key wins, and the array grows by 6 slots
     * when full.
     */
    fun insertEntry(entry: Dispatcher?) {
        var current = entry
        while (current != null) {
            var i = 0
            while (true) {
                val count = size
                var entries = data as Array<Dispatcher?>
                if (i < count) {
                    if ((entries[i]!!.key as String) != (current.key as String)) {
                        i++
                        continue
                    }
                } else {
                    if (count >= entries.size) {
                        val grown = arrayOfNulls<Dispatcher>(entries.size + 6)
                        System.arraycopy(entries, 0, grown, 0, count)
                        data = grown
                        entries = grown
                    }
                    entries[size++] = current
                }
                break
            }
            current = current.next as Dispatcher?
        }
    }

    override fun onLoaded(list: ArrayList<*>) {
        AppUtils.showProblemsAndDestroy2(AppContextHolder.currentActivity)
    }

    /**
     * Zero entries give the shared EMPTY map, one entry gives a singleton, and more are handed to
     * ArrayFrozenMap.create.
     */
    fun build(strict: Boolean): FrozenMap {
        val count = size
        if (count != 0) {
            val entries = data as Array<Map.Entry<*, *>?>
            if (count != 1) {
                return ArrayFrozenMap.create(count, entries, strict)
            }
            val entry = entries[0]!!
            return SingletonFrozenMap(entry.key, entry.value)
        }
        return ArrayFrozenMap.EMPTY
    }

    override fun onFileReady(progress: Int, file: File) {
        val bar = data as ImageColorAdjuster
        // The percentage is scaled by size. For example, progress 3 of 12 gives 25. With size 0
        // the double division yields Infinity or NaN, which toInt turns into Int.MAX_VALUE or 0.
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
     * Kind 9 splits keyBytes into an AES key and an HMAC key; every other kind decrypts with a
     * single key built from the p5 parameters. Bytes before offset are skipped in both paths. A
     * ciphertext shorter than offset is reported through SecurityFailures.fail, and null is
     * returned if that call comes back.
     */
    override fun e(offset: Int, keyBytes: ByteArray, ciphertext: ByteArray): ByteArray? {
        var plaintext: ByteArray? = null
        when (kind) {
            9 -> {
                if (ciphertext.size >= offset) {
                    val payload = ciphertext.copyOfRange(offset, ciphertext.size)
                    val params = data as x3_2
                    // The first params.a bytes form the AES key and the next params.b bytes form
                    // the HMAC key. For example, with a = 32 and b = 32, bytes 0..31 and 32..63
                    // are used, and anything past 64 is ignored.
                    val aesKey = keyBytes.copyOf(params.aesKeySizeBytes)
                    val aesKeyLength = params.aesKeySizeBytes
                    val hmacKey = keyBytes.copyOfRange(aesKeyLength, params.hmacKeySizeBytes + aesKeyLength)
                    val builder = KeyBuilder(17, false)
                    builder.aesKey = null
                    builder.hmacKey = null
                    builder.idRequirement = null
                    builder.parameters = params
                    builder.aesKey = d7_2(com.google.android.gms.internal.firebase_auth_api.d_2.a(aesKey), 3)
                    builder.hmacKey = d7_2(com.google.android.gms.internal.firebase_auth_api.d_2.a(hmacKey), 3)
                    plaintext = pf_2.c(builder.build()).a(payload, d3_2.R0)
                } else {
                    SecurityFailures.fail("ciphertext too short")
                }
                return plaintext
            }
            else -> {
                if (ciphertext.size >= offset) {
                    val payload = ciphertext.copyOfRange(offset, ciphertext.size)
                    val keyBuilder = q6_2(12)
                    keyBuilder.c = null
                    keyBuilder.d = null
                    keyBuilder.b = data as p5
                    keyBuilder.c = d7_2(com.google.android.gms.internal.firebase_auth_api.d_2.a(keyBytes), 3)
                    val key: n5_2 = keyBuilder.d()
                    val eax = jf_2((key.B.b as com.google.android.gms.internal.firebase_auth_api.d_2).b(), key.C)
                    val associatedData = arrayOf<ByteArray?>(d3_2.R0)
                    val prefix = eax.c
                    // The payload must hold the prefix plus a 16-byte tag. Only the remainder is
                    // decrypted, so an empty remainder is allowed.
                    if (payload.size >= prefix.size + 16) {
                        if (t8_2.b(prefix, payload)) {
                            val cipher = jf_2.f.get() as Cipher
                            val tag = payload.copyOfRange(prefix.size, prefix.size + 16)
                            // The IV is the tag with the top bit of bytes 8 and 12 cleared. The
                            // tag itself stays unmodified for the comparison below.
                            val iv = tag.clone()
                            iv[8] = (iv[8].toInt() and 0x7f).toByte()
                            iv[12] = (iv[12].toInt() and 0x7f).toByte()
                            // Mode 2 is Cipher.DECRYPT_MODE.
                            cipher.init(2, SecretKeySpec(eax.b, "AES"), IvParameterSpec(iv))
                            val dataOffset = prefix.size + 16
                            val dataLength = payload.size - dataOffset
                            var decrypted: ByteArray? = cipher.doFinal(payload, dataOffset, dataLength)
                            // On the Android runtime, doFinal over zero bytes can yield null. An
                            // empty array is substituted so the tag computation below always gets
                            // a non-null last part.
                            if (dataLength == 0 && decrypted == null
                                && "The Android Project" == System.getProperty("java.vendor")
                            ) {
                                decrypted = ByteArray(0)
                            }
                            // The parts are [associated data, decrypted bytes]. Every part except
                            // the last is folded into the running state, and a null part counts as
                            // empty.
                            val parts = associatedData.copyOf(2)
                            parts[1] = decrypted
                            val mac: i9_2 = eax.a
                            val expectedTag: ByteArray
                            if (parts.size == 0) {
                                expectedTag = mac.a(16, jf_2.e)
                            } else {
                                var state = mac.a(16, jf_2.d)
                                for (i in 0 until parts.size - 1) {
                                    var part = parts[i]
                                    if (part == null) {
                                        part = ByteArray(0)
                                    }
                                    state = d3_2.N(d3_2.a0(state), mac.a(16, part))
                                }
                                val last = parts[parts.size - 1]!!
                                val block: ByteArray
                                // A last part of 16 bytes or more has the state XORed into its
                                // final state.size bytes. A shorter part is padded to 16 bytes
                                // with a 0x80 marker right after the data. For example, 5 bytes
                                // become data in 0..4, 0x80 at 5, and zeros in 6..15.
                                if (last.size >= 16) {
                                    if (last.size < state.size) {
                                        org.sqlite.core.d_2.u("xorEnd requires a.length >= b.length")
                                        return plaintext
                                    }
                                    val start = last.size - state.size
                                    block = last.copyOf(last.size)
                                    for (i in state.indices) {
                                        block[start + i] = (block[start + i].toInt() xor state[i].toInt()).toByte()
                                    }
                                } else {
                                    if (last.size >= 16) {
                                        org.sqlite.core.d_2.u("x must be smaller than a block.")
                                        return plaintext
                                    }
                                    val padded = last.copyOf(16)
                                    padded[last.size] = -128
                                    block = d3_2.N(padded, d3_2.a0(state))
                                }
                                expectedTag = mac.a(16, block)
                            }
                            // MessageDigest.isEqual compares in time independent of where the
                            // bytes differ. The decrypted bytes are returned only after the tag
                            // matches; a mismatch throws AEADBadTagException.
                            if (!MessageDigest.isEqual(tag, expectedTag)) {
                                throw AEADBadTagException("Integrity check failed.")
                            }
                            plaintext = decrypted
                        } else {
                            SecurityFailures.fail("Decryption failed (OutputPrefix mismatch).")
                        }
                    } else {
                        SecurityFailures.fail("Ciphertext too short.")
                    }
                } else {
                    SecurityFailures.fail("ciphertext too short")
                }
                return plaintext
            }
        }
    }

    override fun onProgress(progress: Int) {
        size = progress
    }

    override fun onFileRemoved(file: File) {

    }

    fun pruneCache() {
        val cache = data as LinkedHashMap<Any?, Any?>
        // Pruning runs on every 11th call: calls at counts 0..9 only increment, and the call at 10
        // prunes and resets.
        if (size++ >= 10) {
            size = 0
            val iterator = cache.values.iterator()
            while (iterator.hasNext()) {
                val value = iterator.next() as ArrayList<CacheEntry>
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
                        // Subtracting removed compensates for the left shift after each removeAt.
                        if (value.get(index - removed).reference.get() == null) {
                            value.removeAt(index - removed)
                            ++removed
                        }
                        ++index
                    }
                    // A list left empty is dropped so its key does not linger.
                    if (value.isEmpty()) iterator.remove()
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun writeJson(j: JsonWriter) {
        val code: Int = size
        val recordData: Map<*, *> = data as Map<*, *>
        // The output is "params" holding a "firstline" object with the code, followed by the map's
        // contents.
        j.name("params").beginObject()
        j.name("firstline").beginObject()
        j.name("code").value(code.toLong())
        j.endObject()
        JsonMaps.writeMap(j, recordData)
        j.endObject()
    }

    fun createDialog(): AppAlertDialog {
        val params = data as DialogParams
        val context = params.context
        val dialog = AppAlertDialog(context, size)
        val customTitle = params.customTitleView
        val controller = dialog.controller
        // A custom title view takes precedence; the title and icon are then not applied.
        if (customTitle != null) {
            controller.customTitleView = customTitle
        } else {
            val title = params.title
            if (title != null) {
                controller.title = title
                val titleView = controller.titleView
                if (titleView != null) {
                    titleView.setText(title)
                }
                controller.window.setTitle(title)
            }
            val icon = params.icon
            if (icon != null) {
                controller.icon = icon
                val iconView = controller.iconView
                if (iconView != null) {
                    iconView.visibility = View.VISIBLE
                    controller.iconView?.setImageDrawable(icon)
                }
            }
        }
        if (params.adapter != null) {
            val listView = params.inflater.inflate(controller.listLayout, null) as RecycleListView
            val layout = if (params.isSingleChoice) controller.singleChoiceItemLayout else controller.listItemLayout
            val adapter = params.adapter
            controller.adapter = adapter ?: ChoiceItemAdapter(context, layout, android.R.id.text1, null)
            controller.checkedItem = params.checkedItem
            if (params.onClickListener != null) {
                listView.setOnItemClickListener(ListItemClickListener(params, controller))
            }
            if (params.isSingleChoice) {
                // single choice mode
                listView.choiceMode = 1
            }
            controller.listView = listView
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnCancelListener(null)
        dialog.setOnDismissListener(null)
        val keyListener = params.onKeyListener
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener)
        }
        return dialog
    }

    /**
     * The heap is 1-based: the root is at index 1 and a parent is at index / 2, so the loop ends
     * when index reaches 1. Earlier times sit nearer the root.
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
            // The node stays put once its time is not earlier than its parent's. Times are
            // compared by their difference.
            if (0L.compareTo(node.time - parent.time) <= 0) {
                break
            }
            // Each moved node's index is updated so removeNode can locate it later.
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
            // Lazy creation is checked again under the lock so only one provider is stored. The
            // lock is an interned string literal, shared with any code that locks the same
            // literal.
            synchronized("OsmHandler") {
                var created = OsmOAuthProvider.instance
                if (created == null) {
                    created = OsmOAuthProvider()
                    OsmOAuthProvider.instance = created
                }
                provider = created
            }
        }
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
        // Only the instance held in the companion field plays the notification.
        if (pref.enabled && this === instance) {
            val category = LogCategories.location
            if (category.minPriority.value <= 3) {
                (Logger.instance ?: LoggerDefault)
                    .debug(Logger.buildTag(category, null), "notifyGpsFixLost(), play notify", null)
            }

            pref.item.play(null)

            val repeatSec = pref.repeatSec
            if (repeatSec >= 1) {
                val timer = Timer()
                // The timer replaces whatever data held. For example, repeatSec = 30 schedules one
                // task 30 000 ms later.
                data = timer
                timer.schedule(NotifyTimerTask(this, 10), (repeatSec * 1000).toLong())
            }
        }
    }

    fun postEvent(event: Payload, start: Int, count: Int) {
        val target = data as EventTarget
        target.post(PayloadEvent(event), start, count)
    }

    /**
     * Kind 4 discards the error; every other kind reports it under a fixed label.
     */
    override fun p(error: Throwable) {
        when (kind) {
            4 -> ignoreError(error)
            else -> AdsRuntime.instance.exceptionReporter.report("BufferingUrlPinger.attributionReportingManager", error)
        }
    }

    /**
     * size is the count of filled slots, and the array grows only when one more entry would not
     * fit.
     */
    fun putEntry(key: Any?, value: Any?) {
        val needed = size + 1
        val entries = data as Array<Map.Entry<*, *>?>
        if (needed > entries.size) {
            data = entries.copyOf(CapacityMath.expandedCapacity(entries.size, needed))
        }
        val entry = FrozenMapEntry(key, value)
        (data as Array<Map.Entry<*, *>?>)[size++] = entry
    }

    /**
     * The array is grown once for all incoming entries so the putEntry calls below never
     * reallocate.
     */
    fun putAllEntries(map: FrozenMap) {
        val entrySet = map.entrySet()
        if (entrySet != null) {
            val needed = entrySet.size + size
            val entries = data as Array<Map.Entry<*, *>?>
            if (needed > entries.size) {
                data = entries.copyOf(CapacityMath.expandedCapacity(entries.size, needed))
            }
        }
        for (item in entrySet as Iterable<Map.Entry<*, *>>) {
            putEntry(item.key, item.value)
        }
    }

    override fun getTrack(i: Int): Track? {
        val track = TrackUtils.getTrack((data as TrackList).get(i))
        // A track that cannot be loaded is logged with its id, and null is returned.
        if (track == null) {
            val tracks = data as TrackList
            val category = LogCategory.CORE
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault)
                    .warn(Logger.buildTag(category, null), "getTrack(${tracks.get(i)}), unable to load track", null)
            }
            org.sqlite.core.d_2.u("Unable to load track at index $i")
            return null
        }
        return track
    }

    /**
     * A node with index −1 is not in the heap and fails the requirement. The last element, at
     * nodes[size], fills the vacated slot.
     */
    fun removeNode(node: TimedNode) {
        var index = node.index
        if (index != -1) {
            val count = size
            val nodes = data as Array<TimedNode?>
            val last = nodes[count]!!
            node.index = -1
            nodes[count] = null
            size = count - 1
            // Removing the last element needs no reordering.
            if (node === last) return
            val order = 0L.compareTo(last.time - node.time)
            if (order == 0) {
                nodes[index] = last
                last.index = index
                return
            }
            // If the replacement is later than the removed node, it sifts down; if earlier, it
            // sifts up; if equal, it takes the slot directly.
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
                        // On equal times the right child is chosen.
                        if (0L.compareTo(other.time - child.time) >= 0) {
                            child = other
                        }
                    } else {
                        if (left > currentSize) {
                            break
                        }
                        child = nodes[left]!!
                    }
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
        org.sqlite.core.d_2.u("Failed requirement.")
    }

    override fun then(task: Task<Any?>): Any {
        if (task.isSuccessful) {
            val status = size
            val request: tk1 = data as dd_2
            val response = task.result as wt0
            val payload = (request.e() as gd_2).b()
            try {
                if (response.b) {
                    val client: yt0 = response.a
                    client.d1(payload)
                    client.zzh(0)
                    client.A(status)
                    client.R()
                    client.zze()
                }
            } catch (_: RemoteException) {
                // a failed remote call still counts as handled
            }
            // Any successful task counts as handled, whether or not the client was called.
            return true
        }
        return false
    }

    override fun toString(): String {
        when (kind) {
            2 -> {
                val brands = data as x41
                val count = brands.b
                val compatible = ArrayList<Any?>(count)
                for (i in 0 until count) {
                    compatible.add(eo0_2.a(brands.a(i)))
                }
                val major = eo0_2.a(size)
                return "UnsupportedBrands{major=" + major + ", compatible=" + compatible.toString() + "}"
            }
            else -> return super.toString()
        }
    }

    override fun onSheetClick(bSheetQuick: View): Boolean {
        val bBehavior = data as BottomSheetBehavior<*>
        bBehavior.setState(size)
        return true
    }

    override fun getTrackCount(): Int {
        return size
    }

    fun addListener(a: CacheKey, l: ValueHolder2, map: Map<*, *>, j: Long) {
        val cache = data as LinkedHashMap<Any?, Any?>
        var existing = cache.get(a)
        if (existing == null) {
            existing = ArrayList<CacheEntry>()
            cache[a] = existing
        }
        val list = existing as ArrayList<CacheEntry>
        val entry = CacheEntry(WeakReference(l), map, j)
        // The new entry goes before the first entry whose size is not greater than j. If that
        // entry holds the same listener, it is replaced instead.
        if (!list.isEmpty()) {
            val count = list.size
            for (i in 0 until count) {
                val value = list.get(i)
                if (j >= value.size) {
                    if (value.reference.get() === l) {
                        list.set(i, entry)
                    } else {
                        list.add(i, entry)
                    }
                    break
                }
            }
        } else {
            list.add(entry)
        }
        pruneCache()
    }

    fun requestBillingOverride(r3: r3_2): String {
        val client = data as BillingClientCore
        val operation = size
        try {
            if (client.overrideService == null) {
                throw NullPointerException()
            }
            val service = client.overrideService
            val packageName = client.context.packageName
            var operationName = "QUERY_PRODUCT_DETAILS_ASYNC"
            // Any operation code not listed, including 1, is sent as QUERY_PRODUCT_DETAILS_ASYNC.
            when (operation) {
                2 -> {
                    operationName = "LAUNCH_BILLING_FLOW"
                }
                3 -> {
                    operationName = "ACKNOWLEDGE_PURCHASE"
                }
                4 -> {
                    operationName = "CONSUME_ASYNC"
                }
                5 -> {
                    operationName = "IS_FEATURE_SUPPORTED"
                }
                6 -> {
                    operationName = "START_CONNECTION"
                }
            }

            val listener = BillingOverrideListener(r3)
            val binder = service as com.google.android.gms.internal.play_billing.f_2
            val parcel = binder.Q2()
            parcel.writeString(packageName)
            parcel.writeString(operationName)
            parcel.writeStrongBinder(listener)
            try {
                // Flag 1 is IBinder.FLAG_ONEWAY. The call returns without a reply, and any result
                // comes back through the listener.
                binder.b.transact(1, parcel, null, 1)
            } finally {
                // The parcel is recycled even when transact throws.
                parcel.recycle()
            }
        } catch (e: Exception) {
            client.logFailure(95, 28, BillingResults.OVERRIDE_ERROR)
            com.google.android.gms.internal.play_billing.q_2.i(
                "BillingClientTesting",
                "An error occurred while retrieving billing override.",
                e
            )
            r3.a(0)
        }
        return "billingOverrideService.getBillingOverride"
    }

    fun computeHash(lines: ArrayList<*>): String {

        val stringBuilder = StringBuilder()
        val count = lines.size
        var i = 0
        while (i < count) {
            // Locale.US keeps lowercasing independent of the device locale, so the same text
            // hashes the same everywhere.
            stringBuilder.append((lines.get(i) as String).lowercase(Locale.US))
            stringBuilder.append('\n')
            ++i
        }

        // Pattern.split drops trailing empty strings, so the final newline adds no empty line.
        val texts = Pattern.compile("\n").split(stringBuilder.toString())
        var result = ""
        if (texts.isEmpty()) {
            return ""
        }
        val byteStream = ByteArrayOutputStream(4096)
        // Flags 10 are Base64.NO_WRAP | Base64.URL_SAFE, giving one line of URL-safe output.
        val base64Stream = Base64OutputStream(byteStream, 10)
        val capacity = size
        // size is the queue's initial capacity; PriorityQueue rejects a capacity below 1.
        val queue = PriorityQueue(capacity, com.google.android.gms.internal.ads.c_2(16))
        var textIndex = 0
        while (textIndex < texts.size) {
            val words = f60_2.w(texts[textIndex], false)
            ++textIndex
            if (words.isNotEmpty()) {
                val wordCount = words.size
                if (wordCount >= 6) {
                    var hash = vv0.E(6, words)
                    vv0.r(capacity, hash, vv0.x(words, 0, 6), 6, queue)
                    // rolling hash over a window of six words
                    var j = 1
                    // A line of n ≥ 6 words yields n − 5 windows. For example, 8 words give
                    // windows starting at 0, 1 and 2; the first is hashed above and the rest are
                    // rolled here.
                    while (j < words.size - 5) {
                        val dropped = f60_2.e(words[j - 1])
                        val added = f60_2.e(words[j + 5])
                        val shingle = vv0.x(words, j, 6)
                        val power = vv0.A(5, 16785407L)
                        // This removes the dropped word's weighted contribution, shifts by the
                        // multiplier and adds the new word, all modulo the same constant. Adding
                        // the modulus first keeps the subtraction non-negative, because the
                        // subtracted term is already reduced below it.
                        val rolled = (hash + 1073807359L - (dropped + 2147483647L) % 1073807359L * power % 1073807359L) % 1073807359L *
                            16785407L % 1073807359L
                        hash = ((added + 2147483647L) % 1073807359L + rolled) % 1073807359L
                        vv0.r(capacity, hash, shingle, words.size, queue)
                        ++j
                    }
                    continue
                }
                vv0.r(
                    capacity,
                    vv0.E(wordCount, words),
                    vv0.x(words, 0, wordCount),
                    wordCount,
                    queue
                )
            }
        }
        val iterator = queue.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next() as bi_2
            try {
                base64Stream.write((data as ai_2).j(item.b))
            } catch (e: IOException) {
                AdsLog.error("Error while writing hash to byteStream", e)
                // On a write failure the loop stops, and whatever was already encoded is still
                // returned.
                break
            }
        }
        try {
            // The Base64 stream must be closed before reading byteStream, because closing flushes
            // the final partial block.
            base64Stream.close()
        } catch (e: IOException) {
            AdsLog.error(
                "HashManager: Unable to convert to Base64.",
                e
            )
        }
        try {
            byteStream.close()
            result = byteStream.toString()
        } catch (e: IOException) {
            AdsLog.error(
                "HashManager: Unable to convert to Base64.",
                e
            )
        }
        return result
    }

    override fun zza(): Int {
        when (kind) {
            9 -> {
                return size
            }
            else -> {
                return size
            }
        }
    }

    override fun zzb(value: Any?) {
        when (kind) {
            4 -> {
                val eventName = EventNames.nameOf(size)
                val currentTimeMillis = System.currentTimeMillis()
                ((data as com.google.android.gms.internal.ads.d_2).e as bc0_2).c(currentTimeMillis, eventName)
            }
            else -> {
                val request = data as ho0
                val url = value as String
                val status = size
                val adInfo: tn0_2 = request.a
                if (!adInfo.i0) {
                    val pinger: xq0_2 = request.c
                    val config: vp0 = request.e
                    pinger.b(url, adInfo.x0, config, null)
                } else {
                    val store: vq0_2 = request.d
                    val id = request.b.b
                    val currentTimeMillis = System.currentTimeMillis()
                    val record = fb_2(status, id, url, currentTimeMillis)
                    val executor: tf0_2 = store.a
                    executor.b(b80_2(27, executor, record))
                }
            }
        }
    }

    companion object {

        /**
         * Current instance.
         */
        @JvmField
        var instance: ProgressCallback? = null

        @JvmStatic
        fun deleteDatabaseFile(fileName: String) {
            // ":memory:" names an SQLite in-memory database, which has no file to delete.
            if (fileName.equals(":memory:", ignoreCase = true)) {
                return
            }
            // nothing to delete for an empty or blank name
            if (fileName.trim { it <= ' ' }.isEmpty()) {
                return
            }
            Log.w("SupportSQLite", "deleting the database file: $fileName")
            try {
                // A failed delete is logged, not thrown.
                SQLiteDatabase.deleteDatabase(File(fileName))
            } catch (e: Exception) {
                Log.w("SupportSQLite", "delete failed: ", e)
            }
        }

    }
}
