package reportinfo

import app.file.StorageFile

/**
 * Details attached to a crash report (CrashReporter.report): names what the failing action worked
 * on. Kind 3: the move of the app's root directory (the file manager's root move) to [target].
 */
class ReportDetails(private val target: Any?, private val kind: Int) : () -> String {

    override fun invoke(): String = when (kind) {
        3 -> "moveRootDirectory(${(target as StorageFile?)?.getPath2()})"
        else -> "kind $kind: $target"
    }
}
