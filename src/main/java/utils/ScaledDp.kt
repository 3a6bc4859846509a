package utils

import android.content.res.Resources

/**
 * [dp] scaled by the text scale, so that a margin around text grows with the text: by [fontScale]
 * when it is given, otherwise by the system's font scale. The result is in dp.
 */
fun scaledDp(dp: Int, fontScale: Float?): Float =
    dp * (fontScale ?: Resources.getSystem().configuration.fontScale)
