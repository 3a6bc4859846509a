package app.ads

import android.os.RemoteException
import android.util.Base64OutputStream
import com.google.android.gms.internal.ads.ai_2
import com.google.android.gms.internal.ads.b80_2
import com.google.android.gms.internal.ads.bc0_2
import com.google.android.gms.internal.ads.bi_2
import com.google.android.gms.internal.ads.d2_2
import com.google.android.gms.internal.ads.dd_2
import com.google.android.gms.internal.ads.dj0_2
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
import app.ads.util.AdsLog
import adevents.EventNames
import adsruntime.AdsRuntime
import crypto.KeyBuilder
import security.SecurityFailures
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.Locale
import java.util.PriorityQueue
import java.util.regex.Pattern
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import weltatra.android.locus.R
import com.google.android.gms.internal.ads.eo0_2
import com.google.android.gms.internal.ads.x41
import app.core4.Dispatcher
import alert.AppAlertDialog
import alert.ChoiceItemAdapter
import alert.DialogParams
import alert.ListItemClickListener
import capacity.CapacityMath
import events.EventTarget
import frozen.ArrayFrozenMap
import frozen.FrozenMap
import frozen.FrozenMapEntry
import frozen.SingletonFrozenMap
import payload.Payload
import wrapped.PayloadEvent
import android.view.ContextThemeWrapper
import android.widget.ListView as RecycleListView

/**
 * Library internals that the first commit merges into [ProgressCallback]: Tink's AES-EAX decryption
 * (Firebase Auth), an EBML variable-length integer reader, a Google Play billing override request,
 * the ads SDK's content hashing, task continuation and event reporting. Nothing in the program calls
 * them; they stay here, out of the build, with their lines unchanged.
 */
internal abstract class ProgressCallbackLibraryCopies : z2_2, k61, Continuation<Any?, Any?>, n6_2 {
    var kind: Int = 0
    var data: Any? = null
    var size: Int = 0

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
                                        util.ThrowHelpers.illegalArgument("xorEnd requires a.length >= b.length")
                                        return plaintext
                                    }
                                    val start = last.size - state.size
                                    block = last.copyOf(last.size)
                                    for (i in state.indices) {
                                        block[start + i] = (block[start + i].toInt() xor state[i].toInt()).toByte()
                                    }
                                } else {
                                    if (last.size >= 16) {
                                        util.ThrowHelpers.illegalArgument("x must be smaller than a block.")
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

    /**
     * Kind 4 discards the error; every other kind reports it under a fixed label.
     */
    override fun p(error: Throwable) {
        when (kind) {
            4 -> ignoreError(error)
            else -> AdsRuntime.instance.exceptionReporter.report("BufferingUrlPinger.attributionReportingManager", error)
        }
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

}

/**
 * More library internals merged into [ProgressCallback], moved here with their lines unchanged:
 * AppCompat's AlertController parameters (kind 20, createDialog), Guava's ImmutableMap builder
 * (kind 24: putEntry, putAllEntries, build), a chained-entry list (insertEntry), an event target's
 * payload post (kind 27) and media3's unsupported-brands exception text (kind 2). No site in the
 * program builds these kinds; they stay out of the build.
 */
internal abstract class ProgressCallbackMoreCopies {
    var kind: Int = 0
    var data: Any? = null
    var size: Int = 0

    constructor(context: Context) {
        kind = 20

        // The theme is resolved from 0 first, and that result is resolved again for the wrapper.
        // size keeps the first result for AppAlertDialog.
        val theme = AppAlertDialog.resolveDialogTheme(context, 0)
        data = DialogParams(ContextThemeWrapper(context, AppAlertDialog.resolveDialogTheme(context, theme)))
        size = theme
    }

    constructor(target: EventTarget, size: Int) {
        kind = 27
        this.size = size
        data = target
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

    fun postEvent(event: Payload, start: Int, count: Int) {
        val target = data as EventTarget
        target.post(PayloadEvent(event), start, count)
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
}
