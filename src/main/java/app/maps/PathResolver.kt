package app.maps

import app.directory.getDefaultFolderPrefix
import app.directory.getDirectoryByPath
import com.dradenia.locus.settings.values.PrefSetDirectory
import java.util.Locale

/**
 * Resolves a path relative to the app's data root ("mapItems/a/", "data/srtm/") against the
 * directory preferences: the first preference whose default folder prefix starts the path takes
 * it, and the rest of the path is looked up (or created, with [isCreate]) under that preference's
 * current directory, which may be a custom one. Used by getDirectoryFromString.
 */
class PathResolver {

    /** Whether missing directories along the path are created. */
    var isCreate: Boolean = false

    /** The relative path to resolve, without a leading slash. */
    var path: Any? = null

    /** [path] lower-cased and trimmed, compared with the folder prefixes. */
    var pathLower: String = ""

    /** The resolved directory; null until resolved, or when the lookup failed. */
    var file: Any? = null

    /** True once a directory preference took the path, even when its lookup failed. */
    var resolved: Boolean = false

    /**
     * Tries [directory]: when its default folder prefix starts the path, resolves the rest under
     * the directory's current location, stores the result in [file] and returns true; otherwise
     * returns false and leaves the state as it was. A preference with an empty prefix (the root)
     * takes every path, so callers try it last.
     */
    fun tryResolve(directory: PrefSetDirectory): Boolean {
        val relative = path as String? ?: return false
        val prefix = getDefaultFolderPrefix(directory.key)
        if (!pathLower.startsWith(prefix.lowercase(Locale.ROOT))) {
            return false
        }
        resolved = true
        file = getDirectoryByPath(directory.directory2, relative.substring(prefix.length), isCreate)
        return true
    }
}
