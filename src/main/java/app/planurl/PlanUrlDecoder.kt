package app.planurl

/**
 * Reads a shared planner URL's "planner" value back into the plan text: the inverse of the
 * dictionary compression that routeplanner.SharePlanViewModel writes (codes of growing bit
 * width, 6 bits per URL-safe character; codes 0 and 1 start an 8-bit or 16-bit literal, 2 ends
 * the stream).
 */
object PlanUrlDecoder {

    private const val KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+-$"

    /** Decodes [input]; throws IllegalArgumentException when it is no such compressed plan. */
    @JvmStatic
    fun decodeUrl(input: String): String {
        val data = input.replace(' ', '+')
        require(data.isNotEmpty()) { "Empty plan" }
        val reader = BitReader(data)

        val dictionary = ArrayList<String>()
        repeat(3) { dictionary.add("") }
        var enlargeIn = 4
        var numBits = 3

        val first = when (reader.read(2)) {
            0 -> reader.read(8).toChar().toString()
            1 -> reader.read(16).toChar().toString()
            else -> return ""
        }
        dictionary.add(first)
        var w = first
        val result = StringBuilder(first)
        while (true) {
            var c = reader.read(numBits)
            when (c) {
                0, 1 -> {
                    dictionary.add(reader.read(if (c == 0) 8 else 16).toChar().toString())
                    c = dictionary.size - 1
                    enlargeIn--
                }
                2 -> return result.toString()
            }
            if (enlargeIn == 0) {
                enlargeIn = 1 shl numBits
                numBits++
            }
            val entry = when {
                c < dictionary.size -> dictionary[c]
                c == dictionary.size -> w + w[0]
                else -> throw IllegalArgumentException("Invalid plan code $c")
            }
            result.append(entry)
            dictionary.add(w + entry[0])
            enlargeIn--
            w = entry
            if (enlargeIn == 0) {
                enlargeIn = 1 shl numBits
                numBits++
            }
        }
    }

    /** Bits of the 6-bit characters, most significant first. */
    private class BitReader(private val data: String) {
        private var index = 0
        private var value = 0
        private var position = 0

        private fun nextChar(): Int {
            require(index < data.length) { "Plan ends without end marker" }
            val v = KEY_CHARS.indexOf(data[index++])
            require(v >= 0) { "Invalid plan character" }
            return v
        }

        /** Reads [count] bits, the first read being the lowest. */
        fun read(count: Int): Int {
            var bits = 0
            for (i in 0 until count) {
                if (position == 0) {
                    value = nextChar()
                    position = 32
                }
                if (value and position != 0) {
                    bits = bits or (1 shl i)
                }
                position = position shr 1
            }
            return bits
        }
    }
}
