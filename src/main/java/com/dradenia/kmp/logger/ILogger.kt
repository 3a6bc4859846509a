package com.dradenia.kmp.logger

interface ILogger {

    fun verbose(tag: String, message: String)

    fun debug(tag: String, message: String, e: Throwable?)

    fun warn(tag: String, message: String, e: Throwable?)

    fun error(tag: String, message: String, e: Throwable?)

    fun info(tag: String, message: String)
}
