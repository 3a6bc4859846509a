package app.db2

/**
 * IDs of the items that match [query], an SQL WHERE clause ("" for every item): the database's
 * getItemIds under the name that the debug screen calls.
 */
fun BaseItemsDatabase.queryIds(query: String): LongArray = getItemIds(query)
