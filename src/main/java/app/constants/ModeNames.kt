package app.constants

import app.logs.LogTypes

/**
 * Names of geocache log types by their codes, as the field-notes export writes them
 * ([app.jobs.BackgroundTask]); the same table as [LogTypes.typeNames], so an exported note keeps
 * the type name that the GPX import reads back.
 */
object ModeNames {

    @JvmStatic
    val typeNames: Map<Int, String>
        get() = LogTypes.typeNames
}
