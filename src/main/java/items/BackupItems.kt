package items

import app.backup5.BackupHandler
import weltatra.android.locus.R

/** An item of the app's data the backup manager offers (tracks, points, settings, ...). */
typealias BackupManagerItem = BackupHandler

/** Group of backup items, shown as a section of the content lists. */
typealias BackupCategory = app.backup5.BackupCategory

/** Id of the item in backup files: the value stored in the info file's item list. */
val BackupHandler.id: Long
    get() = requiredSpace

/** Title of the category's section. */
val app.backup5.BackupCategory.title: Int
    get() = when (this) {
        app.backup5.BackupCategory.MAIN_DATA -> R.string.data
        app.backup5.BackupCategory.SETTINGS -> R.string.settings
        app.backup5.BackupCategory.MAPS -> R.string.maps
        app.backup5.BackupCategory.VARIOUS -> R.string.various
    }
