package com.dradenia.kmp.logger

data class LogCategory(

    /**
     * Prefix used for log tag
     */
    val tagPrefix: String,

    /**
     * Minimal priority of messages printed in this category.
     */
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
        val CORE = LogCategory("", "Core", "Core/not specified logs", 4, false)
    }

    constructor(tagPrefix: String, title: String, desc: String, flags: Int, isPublic: Boolean) : this(
        tagPrefix,
        if ((flags and 2) != 0) LogPriority.WARN else LogPriority.VERBOSE,
        if ((flags and 4) != 0) false else isPublic,
        title,
        desc
    )
}
