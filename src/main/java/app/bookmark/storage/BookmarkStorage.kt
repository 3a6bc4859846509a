package app.bookmark.storage

import app.activity2.ListItem
import app.bookmark.quick.QuickBookmarkItem
import app.files2.FileUtils
import app.locus.util2.LocusUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.quickBookmark.BookmarkDefinition
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import java.io.File
import java.io.IOException

/**
 * The quick bookmarks store: the definitions, in panel order, as one list in
 * "data/config/quick_bookmark.lb" under the root directory (the file the settings backup takes).
 * A bookmark is identified by its definition's createdTime, which is also its list item's time.
 */
private const val QUICK_BOOKMARK_FILE = "data/config/quick_bookmark.lb"

private fun bookmarkFile(): File = File(LocusUtils.getRootDirectory(), QUICK_BOOKMARK_FILE)

private fun loadStoredDefinitions(): ArrayList<BookmarkDefinition> {
    val file = bookmarkFile()
    val bytes = FileUtils.loadBytes3(-1, file)
    if (bytes != null && bytes.isNotEmpty()) {
        return DataReaderBigEndian(bytes).readListStorable(BookmarkDefinition::class.java)
    }
    // No bytes from a file that is there: reading it failed.
    if (bytes == null && file.exists()) throw IOException("unable to read $file")
    return ArrayList()
}

private fun readDefinitions(): ArrayList<BookmarkDefinition> {
    // A missing or empty file, or a read error, gives an empty list.
    try {
        return loadStoredDefinitions()
    } catch (e: Exception) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null),
                "loadBookmarkDefinitions()", e)
        }
    }
    return ArrayList()
}

private fun writeDefinitions(definitions: List<BookmarkDefinition>) {
    // The whole list is rewritten on each save.
    val writer = DataWriterBigEndian()
    writer.writeListStorable(definitions)
    FileUtils.saveBytes3(writer.toByteArray(), bookmarkFile(), false)
}

/**
 * The stored bookmarks as panel items, in their stored order.
 */
fun loadBookmarkDefinitions(): ArrayList<QuickBookmarkItem> {
    val items = ArrayList<QuickBookmarkItem>()
    for (definition in readDefinitions()) {
        items.add(QuickBookmarkItem(definition))
    }
    return items
}

/**
 * Stores the bookmarks of the panel's items in the items' order (a reorder or removal in the
 * panel); items that are not bookmarks are skipped.
 */
fun saveBookmarkDefinitions(items: List<ListItem>) {
    // A stored file that cannot be read gave the panel no items (logged there); it is left as it is.
    try {
        loadStoredDefinitions()
    } catch (e: Exception) {
        return
    }
    val definitions = ArrayList<BookmarkDefinition>()
    for (item in items) {
        if (item is QuickBookmarkItem) {
            definitions.add(item.definition)
        }
    }
    writeDefinitions(definitions)
}

/**
 * Saves the edited definition: it replaces the stored bookmark with the id bookmarkId (a
 * definition createdTime), or, for a new bookmark (-1) or an id no longer stored, it is added at
 * the end.
 */
fun saveOrUpdateBookmark(definition: BookmarkDefinition, bookmarkId: Long) {
    // A read error leaves the stored file as it is.
    val definitions = try {
        loadStoredDefinitions()
    } catch (e: Exception) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null),
                "saveOrUpdateBookmark()", e)
        }
        return
    }
    val index = if (bookmarkId >= 0) {
        definitions.indexOfFirst { it.createdTime == bookmarkId }
    } else {
        -1
    }
    if (index >= 0) {
        definitions[index] = definition
    } else {
        definitions.add(definition)
    }
    writeDefinitions(definitions)
}
