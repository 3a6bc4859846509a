package app.platform

// Cases of StateHolder that R8 merged in from Firebase Analytics (the consent sources of kind 7
// and the measurement session checks on its r3_2 target) and that nothing in the program builds;
// kept out of the build.

import app.measurement.g1_2
import app.measurement.r3_2
import app.measurement.v1_2
import java.util.EnumMap

private class StateHolderLibraryCases {

    @JvmField
    val kind: Int

    @JvmField
    var state: Any? = null

    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        when (kind) {
            7 -> state = EnumMap<v1_2, bd0.g_2>(v1_2::class.java)
        }
    }

    constructor(sources: EnumMap<v1_2, bd0.g_2>) {
        kind = 7
        // Entries are copied into a new map, so setSource never changes the caller's map.
        val copy = EnumMap<v1_2, bd0.g_2>(v1_2::class.java)
        state = copy
        copy.putAll(sources)
    }

    fun setSource(type: v1_2, source: bd0.g_2) {
        (state as EnumMap<v1_2, bd0.g_2>)[type] = source
    }

    override fun toString(): String {
        when (kind) {
            7 -> {
                // The output is "1" followed by one value per v1_2 constant, in declaration order.
                // Types with no entry print as UNSET.
                val builder = StringBuilder("1")
                for (type in v1_2.values()) {
                    var source = (state as EnumMap<v1_2, bd0.g_2>)[type]
                    if (source == null) {
                        source = bd0.g_2.UNSET
                    }
                    builder.append(source.a)
                }
                return builder.toString()
            }
        }
        return super.toString()
    }

    fun checkForegroundSession() {
        val manager = state as r3_2
        manager.zzg()
        val service = manager.a as g1_2
        val storage = service.e
        g1_2.e(storage)
        // The session is restarted only when the stored timing check passes. After that, a start
        // also requires the process importance to equal 100.
        if (storage.I4(System.currentTimeMillis())) {
            val sessionStorage = service.e
            g1_2.e(sessionStorage)
            sessionStorage.G0.b(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            if (info.importance == 100) {
                val log = service.f
                g1_2.g(log)
                log.I0.d("Detected application was in foreground")
                startSession(
                    System.currentTimeMillis(),
                    if (service.d.K4(null, bd0.x_2.e1)) SystemClock.elapsedRealtime() else 0L
                )
            }
        }
    }

    fun checkSession(timestamp: Long, elapsedRealtime: Long) {
        val manager = state as r3_2
        manager.zzg()
        manager.D4()
        val service = manager.a as g1_2
        val storage = service.e
        g1_2.e(storage)
        if (storage.I4(timestamp)) {
            g1_2.e(storage)
            // This flag marks that a new session must start. It is set before the stored timestamp
            // is updated.
            storage.G0.b(true)
            service.k().E4()
        }
        g1_2.e(storage)
        // The timestamp is stored on every call, whether or not a session starts.
        storage.K0.b(timestamp)
        if (storage.G0.a()) {
            startSession(timestamp, elapsedRealtime)
        }
    }

    fun setSourceFromCode(type: v1_2, code: Int) {
        // Both -20 and 0 map to API. Any code not listed maps to UNSET.
        val source: bd0.g_2 = when (code) {
            -30 -> bd0.g_2.TCF
            -20 -> bd0.g_2.API
            -10 -> bd0.g_2.MANIFEST
            0 -> bd0.g_2.API
            30 -> bd0.g_2.INITIALIZATION
            else -> bd0.g_2.UNSET
        }
        (state as EnumMap<v1_2, bd0.g_2>)[type] = source
    }

    fun startSession(timestamp: Long, elapsedRealtime: Long) {
        val manager = state as r3_2
        manager.zzg()
        val service = manager.a as g1_2
        if (service.a()) {
            val storage = service.e
            g1_2.e(storage)
            storage.K0.b(timestamp)
            val elapsed = SystemClock.elapsedRealtime()
            val log = service.f
            g1_2.g(log)
            log.I0.e(elapsed, "Session started, time")
            // The session id is the timestamp in whole seconds. For example, 12_345_678 ms gives
            // 12_345.
            val sessionId = timestamp / 1000L
            val events = service.H0
            g1_2.f(events)
            events.K4(timestamp, sessionId, "auto", "_sid")
            g1_2.e(storage)
            storage.L0.b(sessionId)
            // The pending-session flag is cleared only after the new id is stored.
            storage.G0.b(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            g1_2.f(events)
            events.H4(timestamp, elapsedRealtime, bundle, "auto", "_s")
            val referrer = storage.Q0.l()
            // The referrer event is logged only when a stored referrer exists.
            if (!TextUtils.isEmpty(referrer)) {
                val referrerBundle = Bundle()
                referrerBundle.putString("_ffr", referrer)
                g1_2.f(events)
                events.H4(timestamp, elapsedRealtime, referrerBundle, "auto", "_ssr")
            }
        }
    }
}
