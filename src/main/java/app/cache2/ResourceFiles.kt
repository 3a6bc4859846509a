package app.cache2

import android.content.Context
import androidx.datastore.core.DataStore
import java.io.File

/**
 * Where and how [ResourceCache] keeps the data of one kind of resource: the backing file of an id
 * and the DataStore that reads and writes it.
 */
interface ResourceFiles {

    /** The file that holds the data stored under [id]. */
    fun fileFor(context: Context, id: String): File

    /** Opens the DataStore of [id], backed by [fileFor]. */
    suspend fun load(context: Context, id: String): DataStore<Any?>
}
