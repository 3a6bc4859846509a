package app.activity

/**
 * Not moving.
 */
class StillActivity(confidence: Int) : ActivityItem(confidence)
