package com.dradenia.android.library.ntrip.service.model

import o.zzans

enum class Protocol(val title: String) {
    NTRIP_REV_1("NTRIP v1.0 (rev 1)"),
    NTRIP_REV_2("NTRIP v2.0 (rev 2)");

    companion object {
        /**
         * Built once, one zzans per protocol, in declaration order.
         */
        val ENTRIES: List<zzans> = entries.map { protocol ->
            zzans(0L) { item ->
                item.MediaBrowserCompatCustomActionResultReceiver(protocol.title)
            }
        }
    }
}
