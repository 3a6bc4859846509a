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
}
