package app.context

/**
 * The value of this integer resource id (R.integer.*), read as ResourceUtils.getIntRes does: 0 when
 * the resource can't be read.
 */
fun Int.getInt(): Int = ResourceUtils.getIntRes(this)
