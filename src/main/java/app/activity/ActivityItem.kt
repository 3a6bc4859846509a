package app.activity

/**
 * One activity detected by the activity recognition, with the recognition's [confidence] (0-100)
 * that the user is doing it. The subclass is the kind of activity.
 */
sealed class ActivityItem(val confidence: Int) {

    override fun equals(other: Any?): Boolean =
        other != null && other.javaClass == javaClass && (other as ActivityItem).confidence == confidence

    override fun hashCode(): Int = 31 * javaClass.hashCode() + confidence

    override fun toString(): String = javaClass.simpleName + "(" + confidence + ")"
}
