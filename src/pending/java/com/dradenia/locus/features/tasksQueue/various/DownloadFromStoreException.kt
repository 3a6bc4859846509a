/*
 * Exception that carries an r8lambdarhAJ8Db6_3bBe9selIOuxRNdGZ8 object. The code-and-message
 * constructor builds that object first, and the exception message is the string form of its
 * MediaBrowserCompatItemReceiver() result.
 */
package com.dradenia.locus.features.tasksQueue.various

import o.r8lambdarhAJ8Db6_3bBe9selIOuxRNdGZ8

class DownloadFromStoreException: Exception {

    private val error: r8lambdarhAJ8Db6_3bBe9selIOuxRNdGZ8

    constructor(code: Int, message: String): this(
        r8lambdarhAJ8Db6_3bBe9selIOuxRNdGZ8.read.write(code, message)
    )

    /**
     * The message is taken from error before the field is assigned, so error must not be null
     * here.
     */
    constructor(error: r8lambdarhAJ8Db6_3bBe9selIOuxRNdGZ8) : super(
        error.MediaBrowserCompatItemReceiver().toString()
    ) {
        this.error = error
    }

    fun write(): r8lambdarhAJ8Db6_3bBe9selIOuxRNdGZ8 {
        return error
    }
}
