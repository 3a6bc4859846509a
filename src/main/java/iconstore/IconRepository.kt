package iconstore

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import app.dispatch20.PathUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * The icons of the offline POI databases (the ".poiv2.db" files beside the installed ".osm.map"
 * files). Each database's POI folders (tables FoldersRoot and FoldersSub) are drawn with the icon
 * "db_poi_<folder name>.svg", the name that app.callbacks3.PoiFolder gives them; the repository keeps
 * those names per database path for the process.
 */
class IconRepository {

    private val iconsByDatabase = LinkedHashMap<String, List<String>>()

    /**
     * Reads the folder icon names of each database in [paths] and keeps them, in place of what was
     * kept before: a database that is no longer listed is dropped. A database that can't be read
     * is logged and keeps no icons.
     */
    fun saveDatabases(paths: Collection<String>) {
        val read = LinkedHashMap<String, List<String>>()
        for (path in paths) {
            read[path] = readIconNames(path)
        }
        synchronized(iconsByDatabase) {
            iconsByDatabase.clear()
            iconsByDatabase.putAll(read)
        }
    }

    /** The icon names of all kept databases, each name once, in database and folder order. */
    fun loadIconNames(): Array<String> = synchronized(iconsByDatabase) {
        iconsByDatabase.values.flatten().distinct().toTypedArray()
    }

    private fun readIconNames(path: String): List<String> {
        val names = ArrayList<String>()
        try {
            SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                for (table in FOLDER_TABLES) {
                    db.rawQuery("SELECT \"name\" FROM $table", null).use { cursor ->
                        while (cursor.moveToNext()) {
                            val name = cursor.getString(0)
                            if (!name.isNullOrEmpty()) {
                                names.add(PathUtils.buildPath("db_poi_", name, ".svg"))
                            }
                        }
                    }
                }
            }
        } catch (e: SQLiteException) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 6) {
                (Logger.instance ?: LoggerDefault).error(
                    Logger.buildTag(category, null), "readIconNames($path)", e
                )
            }
        }
        return names
    }

    private companion object {
        /** The folder tables of a POI database, root folders first. */
        val FOLDER_TABLES = arrayOf("FoldersRoot", "FoldersSub")
    }
}
