package app.tiles.storage

/**
 * Start of the day count used by the per-day tile download counters: days are counted in whole
 * 24-hour steps from the Unix epoch (UTC), so every writer and reader of a counter agrees on the
 * day number.
 */
const val dayCountStart: Long = 0L
