package com.dradenia.kmp.logger

/**
 * Priority of logged information
 */
enum class LogPriority(val value: Int) {

    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6);

    /** Other names under which callers read [value]. */
    @JvmField val a = value
    @JvmField val priority = value
    @JvmField val level = value
    @JvmField val minLevel = value
    @JvmField val minPriority = value
}
