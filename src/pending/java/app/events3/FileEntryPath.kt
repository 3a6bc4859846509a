package app.events3

import app.filebrowser.model.FileEntry

/**
 * The entry's full address as the importers read it: its id (a file path, a file:// URI or a
 * content URI), the value FileImporter.importData2 parses and opens for the same entries.
 */
internal val FileEntry.fullPath: String
    get() = id
