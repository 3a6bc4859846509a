package app.text2

import app.convert.LooseValueParser

/**
 * Reads yes/no flags written as text, such as a request's "auth" header.
 */
object BooleanStrings {

    /**
     * Whether [value] stands for true: "true", "1" or "ok" in any letter case, after trimming (the
     * project's loose boolean rule, [LooseValueParser.parseBoolean]). Anything else gives false.
     */
    @JvmStatic
    fun isBooleanTrue(value: String?): Boolean = LooseValueParser.parseBooleanOr(value, false)
}
