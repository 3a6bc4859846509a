package notifications

import java.util.Date

/**
 * One notification of the app: its texts and icon, when and on which channel it was created, how
 * urgent it is, up to three actions (the primary one without a name of its own) and whether the
 * user has read it.
 */
data class AppNotification(
    val id: Int,
    val title: String,
    val message: String,
    val image: ByteArray?,
    val created: Date,
    val channelId: String,

    val priority: NotificationPriority,
    val source: NotificationSource,
    val type: NotificationType,

    val primaryAction: NotificationAction,
    val primaryActionData: ByteArray?,
    val secondaryActionName: String?,
    val secondaryAction: NotificationAction,
    val secondaryActionData: ByteArray?,
    val tertiaryActionName: String?,
    val tertiaryAction: NotificationAction,
    val tertiaryActionData: ByteArray?,

    val state: NotificationState
) {

    /**
     * Equal when every field is equal; the byte arrays are compared by content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppNotification) return false
        return id == other.id &&
            title == other.title &&
            message == other.message &&
            image.contentEquals(other.image) &&
            created == other.created &&
            channelId == other.channelId &&
            priority == other.priority &&
            source == other.source &&
            type == other.type &&
            primaryAction == other.primaryAction &&
            primaryActionData.contentEquals(other.primaryActionData) &&
            secondaryActionName == other.secondaryActionName &&
            secondaryAction == other.secondaryAction &&
            secondaryActionData.contentEquals(other.secondaryActionData) &&
            tertiaryActionName == other.tertiaryActionName &&
            tertiaryAction == other.tertiaryAction &&
            tertiaryActionData.contentEquals(other.tertiaryActionData) &&
            state == other.state
    }

    /**
     * Combines the same fields as [equals], the byte arrays by content.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + (image?.contentHashCode() ?: 0)
        result = 31 * result + created.hashCode()
        result = 31 * result + channelId.hashCode()
        result = 31 * result + priority.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + primaryAction.hashCode()
        result = 31 * result + (primaryActionData?.contentHashCode() ?: 0)
        result = 31 * result + (secondaryActionName?.hashCode() ?: 0)
        result = 31 * result + secondaryAction.hashCode()
        result = 31 * result + (secondaryActionData?.contentHashCode() ?: 0)
        result = 31 * result + (tertiaryActionName?.hashCode() ?: 0)
        result = 31 * result + tertiaryAction.hashCode()
        result = 31 * result + (tertiaryActionData?.contentHashCode() ?: 0)
        result = 31 * result + state.hashCode()
        return result
    }
}
