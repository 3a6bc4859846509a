package app.activity

/**
 * Activity not recognised.
 */
class UnknownActivity(confidence: Int) : ActivityItem(confidence)
