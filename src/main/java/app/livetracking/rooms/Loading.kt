package app.livetracking.rooms

/**
 * Result state while a room request (loading the list, saving, joining, changing the password)
 * runs in the background.
 */
object Loading : ResultState()
