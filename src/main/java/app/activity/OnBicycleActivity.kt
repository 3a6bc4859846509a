package app.activity

/**
 * On a bicycle.
 */
class OnBicycleActivity(confidence: Int) : ActivityItem(confidence)
