package com.dradenia.kmp.logger

data class LogCategory(

    /**
     * Prefix used for log tag
     */
    val tagPrefix: String,

    /**
     * Minimal priority of messages printed in this category.
     */
    @JvmField
    var minPriority: LogPriority,

    /**
     * Flag if category is public.
     */
    val `public`: Boolean,

    /**
     * Title of category
     */
    val title: String,

    /**
     * Description of category
     */
    val desc: String
) {

    companion object {
        @JvmField
        val CORE = LogCategory("", "Core", "Core/not specified logs", 4, false)

        /** Other names under which callers read [CORE]. */
        @JvmField val f = CORE
        @JvmField val DEFAULT = CORE
        @JvmField val GENERAL = CORE
        @JvmField val general = CORE
        @JvmField val BASE = CORE
        @JvmField val APP = CORE
        @JvmField val SYNC = CORE
        @JvmField val EXPORT = CORE
        @JvmField val MEDIA = CORE
        @JvmField val AUTH = CORE
        @JvmField val DATABASE = CORE
        @JvmField val LORLEVIK = CORE
        @JvmField val SERVICE = CORE
        @JvmField val major = CORE
        @JvmField val TRACKS = CORE
        @JvmField val NETWORK = CORE
        @JvmField val GC_CORE = CORE
        @JvmField val AUTO = CORE
        @JvmField val UI = CORE
        @JvmField val JSON = CORE
        @JvmField val COMMON = CORE
        @JvmField val UTILS = CORE
        @JvmField val BACKUP = CORE
        @JvmField val W = CORE
    }

    /*
     * Other names under which callers read [minPriority] (Java reads them as fields, so they are
     * fields too). They hold the same value: set the priority with [updateMinPriority] only.
     */
    @JvmField var b: LogPriority = minPriority
    @JvmField var minLevel: LogPriority = minPriority
    @JvmField var level: LogPriority = minPriority
    @JvmField var config: LogPriority = minPriority
    @JvmField var priority: LogPriority = minPriority
    @JvmField var logLevel: LogPriority = minPriority
    @JvmField var settings: LogPriority = minPriority
    @JvmField var highestPriority: LogPriority = minPriority

    /**
     * Sets the minimal priority of this category, [minPriority] and its other names together.
     */
    fun updateMinPriority(priority: LogPriority) {
        minPriority = priority
        b = priority
        minLevel = priority
        level = priority
        config = priority
        this.priority = priority
        logLevel = priority
        settings = priority
        highestPriority = priority
    }

    constructor(tagPrefix: String, title: String, desc: String, flags: Int, isPublic: Boolean) : this(
        tagPrefix,
        if ((flags and 2) != 0) LogPriority.WARN else LogPriority.VERBOSE,
        if ((flags and 4) != 0) false else isPublic,
        title,
        desc
    )
}
