package app.activity

/**
 * On foot (walking or running).
 */
class OnFootActivity(confidence: Int) : ActivityItem(confidence)
