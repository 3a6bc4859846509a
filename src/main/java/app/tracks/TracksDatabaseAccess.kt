package app.tracks

import app.points.ItemsDatabaseAccess

/** The tracks database ([TracksDatabase]) as screens read its figures. */
fun tracksDatabase(): ItemsDatabaseAccess = ItemsDatabaseAccess(TracksDatabase.get())
