package waypoint

import app.db2.WaypointTable
import locus.api.objects.geoData.Point

/** Queries of the points database that the add-on API answers. */
object WaypointQueries {

	/** Ids of the stored points named [name], in the order of the database. */
	@JvmStatic
	fun findIds(database: WaypointTable, name: String): LongArray {
		database.database.query(
			database.tableName, arrayOf(database.idColumn), database.getNameColumn() + "=?",
			arrayOf(name), null, null, null
		).use { cursor ->
			val ids = LongArray(cursor.count)
			var index = 0
			while (cursor.moveToNext()) {
				ids[index++] = cursor.getLong(0)
			}
			return ids
		}
	}

	/** Adds every stored point (its light form: name, location, style) to [points]. */
	@JvmStatic
	fun loadPoints(database: WaypointTable, points: MutableList<Point>) {
		database.database.query(database.tableName, arrayOf(database.idColumn), null, null, null, null, null)
			.use { cursor ->
				while (cursor.moveToNext()) {
					database.getPointLight2(cursor.getLong(0))?.let { points.add(it) }
				}
			}
	}
}
