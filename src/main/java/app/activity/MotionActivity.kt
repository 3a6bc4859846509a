package app.activity

/**
 * Moving in a way other than the kinds above (walking, running or tilting the device).
 */
class MotionActivity(confidence: Int) : ActivityItem(confidence)
