package app.filemanager2

import app.locus.rootdir.RootDir
import com.dradenia.locus.settings.values.PrefSetDirectory

/**
 * Free space on the storage of this root directory in bytes (the merge page compares it with the
 * size it needs to copy or move).
 */
fun RootDir.freeSpace(): Long = freeSpace

/**
 * Whether the directory preference still holds its default, that is no custom path is set (what
 * PrefSetDirectory.toString reports as "isDefault").
 */
fun PrefSetDirectory.isDefault(): Boolean = isEmptyValue
