package app.search5

import com.google.android.gms.internal.measurement.h_2

/**
 * Category may be null; query reaches the base by constructor and a().
 */
data class QueryResults(val query: String, val category: SearchCategory?) : h_2(query) {

    // query text handed to the base type
    override fun a(): String = query
}
