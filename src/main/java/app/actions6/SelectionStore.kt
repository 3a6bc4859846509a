/*
 * Saves a selection of folder, point and track ids into a Bundle and reads it back from a
 * SavedStateHandle. Small selections are stored inline under three keys; larger ones go into a
 * process-wide in-memory map, and only a token string is saved. restoreSelection prefers the
 * token, and clearSelection drops that token's map entry. The map and the counter are guarded by
 * synchronizing on this object.
 */
package app.actions6

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import java.util.HashMap

/**
 * Keeps selected folders, points and tracks; large selections stay in memory and are referenced by a token.
 */
object SelectionStore {
    @JvmField
    val tokenMap = HashMap<String, SelectionState>()

    @JvmField
    var tokenCounter = 0L

    @JvmStatic
    fun restoreSelection(handle: SavedStateHandle): SelectionState {
        val token = handle.get<String>("selToken")
        if (token != null) {
            val state = synchronized(this) { tokenMap[token] }
            if (state != null) {
                return state
            }
            // A token without a map entry yields an empty selection. The inline arrays are never
            // consulted because they were not written.
            return SelectionState(LongArray(0), LongArray(0), LongArray(0))
        }
        return SelectionState(
            handle.get<LongArray>("selFolders") ?: LongArray(0),
            handle.get<LongArray>("selPoints") ?: LongArray(0),
            handle.get<LongArray>("selTracks") ?: LongArray(0)
        )
    }

    @JvmStatic
    fun saveSelectionWithDefaults(
        outState: Bundle,
        defaults: LongArray,
        points: LongArray?,
        defaultMask: Int
    ) {
        // Bit 4 of the mask leaves the points empty, bit 8 the tracks; folders are always empty.
        val d = if ((defaultMask and 4) != 0) LongArray(0) else defaults
        // the compiled callers pass null with bit 8 set (the default-argument convention)
        val p = if ((defaultMask and 8) != 0) LongArray(0) else points ?: LongArray(0)
        // The mask-adjusted defaults fill the points slot, and the points fill the tracks slot.
        saveSelection(
            outState,
            LongArray(0),
            d,
            p
        )
    }

    /**
     * The parameters are stored by position as folders, points and tracks.
     */
    fun saveSelection(
        outState: Bundle,
        defaults: LongArray,
        autoRouteMask: LongArray,
        tracksVisibilityMask: LongArray
    ) {
        val state = SelectionState(defaults, autoRouteMask, tracksVisibilityMask)
        val totalSize = defaults.size + autoRouteMask.size + tracksVisibilityMask.size
        // For example, 6000 + 3000 + 2000 = 11000 ids exceed the limit, so the first such save
        // stores the token "sel_0".
        if (totalSize > 10000) {
            val token = synchronized(this) {
                val key = "sel_${tokenCounter++}"
                tokenMap[key] = state
                key
            }
            outState.putString("selToken", token)
        } else {
            outState.putLongArray("selFolders", defaults)
            outState.putLongArray("selPoints", autoRouteMask)
            outState.putLongArray("selTracks", tracksVisibilityMask)
        }
    }

    fun clearSelection(handle: SavedStateHandle) {
        val token = handle.get<String>("selToken")
        synchronized(this) {
            // When no token was saved, this removes the null key, which a HashMap allows.
            tokenMap.remove(token)
        }
    }
}
