/*
 * Lists geocache types, each with an id, a gcApiId, a label resource, a drawable and an iconCustom
 * string key. The id values cover 0 through 22 with no gaps but are not declared in id order. The
 * value -1 in gcApiId marks a type with no such code. Several types share drawables and iconCustom
 * keys, so neither one works as a unique key.
 */
package com.dradenia.android.library.geocaching.model

import com.dradenia.android.library.geocaching.R

/**
 * The ordinal equals the id only through WAYMARK. After that the order diverges:
 * COMMUNITY_CELEBRATION has ordinal 17 but id 18, and GC_HQ has ordinal 18 but id 17.
 */
enum class GcaType(val id: Int, val gcApiId: Int,
                   val label: Int, val icon: Int, val iconCustom: String) {

    TRADITIONAL(0, 2,
            R.string.gca_type_traditional, R.drawable.gc_type_tradi, "type_tradi"),
    MULTI(1, 3,
            R.string.gca_type_multi, R.drawable.gc_type_multi, "type_multi"),
    MYSTERY(2, 8,
            R.string.gca_type_mystery, R.drawable.gc_type_uknown, "type_mystery"),
    VIRTUAL(3, 4,
            R.string.gca_type_virtual, R.drawable.gc_type_virtual, "type_virtual"),
    EARTH(4, 137,
            R.string.gca_type_earth, R.drawable.gc_type_earth, "type_earth"),
    PROJECT_APE(5, 9,
            R.string.gca_type_project_ape, R.drawable.gc_type_ape, "type_project_ape"),
    LETTERBOX(6, 5,
            R.string.gca_type_letterbox, R.drawable.gc_type_post, "type_letterbox"),
    WHERIGO(7, 1858,
            R.string.gca_type_wherigo, R.drawable.gc_type_where, "type_wherigo"),
    EVENT(8, 6,
            R.string.gca_type_event, R.drawable.gc_type_event, "type_event"),
    MEGA_EVENT(9, 453,
            R.string.gca_type_mega_event, R.drawable.gc_type_mega, "type_mega_event"),
    CACHE_IN_TRASH_OUT(10, 13,
            R.string.gca_type_cache_in_trash_out, R.drawable.gc_type_trash, "type_cache_in_trash_out"),
    GPS_ADVENTURE(11, 1304,
            R.string.gca_type_gps_adventure, R.drawable.gc_type_gps, "type_gps_adventure"),
    WEBCAM(12, 11,
            R.string.gca_type_webcam, R.drawable.gc_type_webcam, "type_webcam"),
    LOCATIONLESS(13, 12,
            R.string.gca_type_locationless, R.drawable.gc_type_loc, "type_locationless"),
    /**
     * BENCHMARK, MAZE_EXHIBIT, WAYMARK and LAB_CACHE all carry gcApiId -1. A reverse lookup by
     * gcApiId therefore has to skip -1 rather than return the first entry that matches it.
     */
    BENCHMARK(14, -1,
            R.string.gca_type_benchmark, R.drawable.gc_type_benchmark, "type_benchmark"),
    /**
     * This entry reuses the drawable and the iconCustom key of GPS_ADVENTURE, so the two types
     * render identically.
     */
    MAZE_EXHIBIT(15, -1,
            R.string.gca_type_maze_exhibit, R.drawable.gc_type_gps, "type_gps_adventure"),
    WAYMARK(16, -1,
            R.string.gca_type_waymark, R.drawable.gc_type_waymark, "type_waymark"),
    /**
     * The key "type_groundspeak" is shared by this entry and the three GC_HQ entries below.
     */
    COMMUNITY_CELEBRATION(18, 3653,
            R.string.gca_type_community_celebration, R.drawable.gc_type_cce, "type_groundspeak"),
    GC_HQ(17, 3773,
            R.string.gca_type_gc_hq, R.drawable.gc_type_groundspeak, "type_groundspeak"),
    GC_HQ_CELEBRATION(19, 3774,
            R.string.gca_type_gc_hq_celebration, R.drawable.gc_type_groundspeak, "type_groundspeak"),
    GC_HQ_BLOCK_PARTY(22, 4738,
            R.string.gca_type_gc_hq_block_party, R.drawable.gc_type_groundspeak, "type_groundspeak"),
    GIGA_EVENT(20, 7005,
            R.string.gca_type_giga_event, R.drawable.gc_type_giga, "type_giga_event"),
    LAB_CACHE(21, -1,
            R.string.gca_type_lab_cache, R.drawable.gc_type_lab, "type_lab")
}
