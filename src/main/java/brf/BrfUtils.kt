package brf

/**
 * Helpers for the lines of a router profile script (BRF).
 *
 * A parameter line reads "assign <name> = <value> # %<name>% | <description> | <type>": the part
 * before '#' is the assignment, the part after it describes the parameter for the settings UI.
 */
object BrfUtils {

    private val IDENTIFIER = Regex("[A-Za-z_][A-Za-z0-9_]*")

    /**
     * Splits a line into its whitespace-separated tokens. Empty tokens are dropped, so
     * "assign  speed = 12" gives [assign, speed, =, 12].
     */
    @JvmStatic
    fun tokenize(line: String): List<String> {
        return line.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
    }

    /**
     * Splits one token at its '=' signs, keeping each '=' as a token of its own, so an assignment
     * written without spaces reads like one with them: "speed=12" gives [speed, =, 12], "=" gives
     * [=] and "speed" gives [speed].
     */
    @JvmStatic
    fun splitToken(token: String): List<String> {
        if (!token.contains('=')) {
            return listOf(token)
        }
        val result = ArrayList<String>()
        val current = StringBuilder()
        for (ch in token) {
            if (ch == '=') {
                if (current.isNotEmpty()) {
                    result.add(current.toString())
                    current.setLength(0)
                }
                result.add("=")
            } else {
                current.append(ch)
            }
        }
        if (current.isNotEmpty()) {
            result.add(current.toString())
        }
        return result
    }

    /**
     * Name of a parameter written as "%name%", or null when the text is not wrapped in '%' or the
     * name is not a valid identifier (letters, digits and '_', not starting with a digit).
     */
    @JvmStatic
    fun getValidParamIdentifier(text: String): String? {
        val trimmed = text.trim()
        if (trimmed.length < 3 || !trimmed.startsWith("%") || !trimmed.endsWith("%")) {
            return null
        }
        val name = trimmed.substring(1, trimmed.length - 1)
        return if (IDENTIFIER.matches(name)) name else null
    }

    /**
     * Name of the parameter a line describes: the "%name%" field that follows its '#'. Null for
     * lines without such a description. The line itself need not be an "assign" line.
     */
    @JvmStatic
    fun extractKey(line: String): String? {
        val trimmed = line.trim()
        val hash = trimmed.indexOf('#')
        if (hash < 0) {
            return null
        }
        val fields = trimmed.substring(hash + 1).split("|")
        return getValidParamIdentifier(fields[0])
    }
}
