package groups

/** A folder of a loaded document, whose children MultiCaseCallback's case 19 lists. */
typealias ItemGroup = app.mapitems.FolderItem2
