package com.dradenia.android.library.ntrip.service.model

import o.ListItem

enum class Protocol(val title: String) {
    NTRIP_REV_1("NTRIP v1.0 (rev 1)"),
    NTRIP_REV_2("NTRIP v2.0 (rev 2)");

    companion object {
        /**
         * Built once, one ListItem per protocol, in declaration order.
         */
        val ENTRIES: List<ListItem> = entries.map { protocol ->
            ListItem(0L).also { item ->
                item.setTitle(protocol.title)
            }
        }
    }
}
