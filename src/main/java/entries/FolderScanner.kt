package entries

object FolderScanner {

    /**
     * Reads the folders and files of the group from its storage again, and those of every
     * sub-folder; hidden entries (names starting with '.') are left out. The group's earlier
     * items are replaced, so entries of files removed meanwhile are gone.
     */
    @JvmStatic
    fun collectFilesRecursive(group: FolderEntry) {
        val result = ArrayList<ItemEntry>()
        val document = group.file.document
        if (document.isDirectory) {
            for (child in group.file.listFiles { !(it.document.name ?: "").startsWith(".") }) {
                if (child.document.isDirectory) {
                    val folder = FolderEntry(group, child)
                    collectFilesRecursive(folder)
                    result.add(folder)
                } else {
                    result.add(FileEntry(group, child))
                }
            }
        }
        group.items = result
    }
}
