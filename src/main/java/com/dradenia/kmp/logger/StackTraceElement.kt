package com.dradenia.kmp.logger

/**
 * Platform-neutral copy of one stack frame, as used to generate log tags.
 */
data class StackTraceElement(

    /**
     * Fully qualified name of the class of the frame.
     */
    val className: String,

    /**
     * Name of the method of the frame.
     */
    val methodName: String,

    /**
     * Source file of the frame, when known.
     */
    val fileName: String?,

    /**
     * Line of the frame in the source file, or a negative number when unknown.
     */
    val lineNumber: Int
) {

    constructor(element: java.lang.StackTraceElement) : this(
        element.className,
        element.methodName,
        element.fileName,
        element.lineNumber
    )
}
