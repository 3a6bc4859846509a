package app.antenna

import app.text.LineUtils
import app.text.TextLayoutWrapper

class OffsetCalculator {

    var cachedValue = 0f
    /**
     * Holds the cache key; -1 means nothing is cached yet.
     */
    var cachedLine: Int
    val target: Any

    constructor(key: Int, action: AntennaHeightAction) {
        cachedLine = key
        target = action
    }

    constructor(layout: TextLayoutWrapper) {
        target = layout
        cachedLine = -1
    }

    /**
     * Get horizontal position for the given offset from the wrapped text layout.
     *
     * @param index     offset for which the position is calculated
     * @param lineStart passed to the line lookup and to the layout; when `true`, offsets
     * lying on a line start or end get their own cache key
     * @param cache     if calculated value should be cached
     * @param indexFwd  `true` to use the primary position, `false` for the secondary one
     */
    fun getOffset(
        index: Int,
        lineStart: Boolean,
        cache: Boolean,
        indexFwd: Boolean
    ): Float {
        // Valid only for instances built from a TextLayoutWrapper; otherwise the cast throws.
        val textLayout = target as TextLayoutWrapper

        // check if this is start or end of layout line
        val tokenLs = if (lineStart) {
            val line = LineUtils.lineForOffset(textLayout.layout, index, lineStart)
            index == textLayout.layout.getLineStart(line) || index == textLayout.lineEnd(line)
        } else {
            false
        }

        // define unique token key that will define cache for token
        val prefixVal = if (indexFwd) when {
            tokenLs -> 0
            else -> 1
        } else when {
            tokenLs -> 2
            else -> 3
        }
        // Four keys per offset keep the direction and boundary cases apart, so index 7, forward,
        // not on a boundary gives 29.
        val tokenKey = (index * 4) + prefixVal

        // return cached value, if available
        if (cachedLine == tokenKey) {
            return cachedValue
        }

        val tokenOffset = if (indexFwd) {
            textLayout.primaryPosition(index, lineStart)
        } else {
            textLayout.secondaryPosition(index, lineStart)
        }
        // With cache false, any earlier cached entry is left unchanged.
        if (cache) {
            cachedLine = tokenKey
            cachedValue = tokenOffset
        }
        return tokenOffset
    }

    /**
     * Runs the wrapped action with [delta] and adds the returned amount to [cachedValue].
     */
    suspend fun accumulate(delta: Float) {
        // The wrapped action must be kind 0; other kinds return Unit and the cast throws.
        val consumed = (target as AntennaHeightAction)(delta) as Number
        cachedValue += consumed.toFloat()
    }
}
