/*
 * Holds one notification's content, creation time, channel, classification, up to three actions
 * with optional byte payloads, and its state as an immutable data class. Several fields are byte
 * arrays, and the default equality for arrays compares references. So equals, hashCode and
 * toString are overridden to treat those arrays by content. The three methods are kept consistent,
 * so equal entities hash alike and print their bytes.
 */
package app.notification2

import java.util.Arrays
import notifications.NotificationAction
import notifications.NotificationPriority
import notifications.NotificationSource
import notifications.NotificationState
import notifications.NotificationType

data class NotificationEntity(
    val id: Int,
    val title: String,
    val message: String,
    val image: ByteArray?,
    val created: Long,
    val channelId: String,

    val priority: NotificationPriority,
    val appearance: NotificationSource,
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

   override fun equals(other: Any?): Boolean {
       if (this === other) return true
       if ((other == null) || (other !is NotificationEntity)) return false

       // Fields are checked one by one, and the first mismatch returns false at once.
       if (id != other.id) return false
       if (title != other.title) return false
       if (message != other.message) return false
       // Arrays.equals compares element by element and treats two null arrays as equal, so two
       // entities without an image still match on this field.
       if (!Arrays.equals(image, other.image)) return false
       if (created != other.created) return false
       if (channelId != other.channelId) return false

       if (priority != other.priority) return false
       if (appearance != other.appearance) return false
       if (type != other.type) return false

       if (primaryAction != other.primaryAction) return false
       if (!Arrays.equals(primaryActionData, other.primaryActionData)) return false
       if (secondaryActionName != other.secondaryActionName) return false
       if (secondaryAction != other.secondaryAction) return false
       if (!Arrays.equals(secondaryActionData, other.secondaryActionData)) return false
       if (tertiaryActionName != other.tertiaryActionName) return false
       if (tertiaryAction != other.tertiaryAction) return false
       if (!Arrays.equals(tertiaryActionData, other.tertiaryActionData)) return false

       if (state != other.state) return false

       return true
   }

   /**
    * Every field that equals compares is mixed in here, in the same order, with the 31 multiplier.
    * Int overflow simply wraps around, which a hash tolerates.
    */
   override fun hashCode(): Int {
       var result = id.hashCode()

       result = (31 * result) + title.hashCode()
       result = (31 * result) + message.hashCode()
       // contentHashCode hashes the bytes, so arrays that Arrays.equals accepts give the same
       // value. A null array contributes 0, in line with two null arrays comparing equal.
       result = (31 * result) + (image?.contentHashCode() ?: 0)
       result = (31 * result) + created.hashCode()
       result = (31 * result) + channelId.hashCode()
       result = (31 * result) + priority.hashCode()
       result = (31 * result) + appearance.hashCode()
       result = (31 * result) + type.hashCode()
       result = (31 * result) + primaryAction.hashCode()
       result = (31 * result) + (primaryActionData?.contentHashCode() ?: 0)
       // Nullable action names likewise contribute 0 when absent, so two entities that both lack
       // the name agree here.
       result = (31 * result) + (secondaryActionName?.hashCode() ?: 0)
       result = (31 * result) + secondaryAction.hashCode()
       result = (31 * result) + (secondaryActionData?.contentHashCode() ?: 0)
       result = (31 * result) + (tertiaryActionName?.hashCode() ?: 0)
       result = (31 * result) + tertiaryAction.hashCode()
       result = (31 * result) + (tertiaryActionData?.contentHashCode() ?: 0)
       result = (31 * result) + state.hashCode()

       return result
    }

   override fun toString(): String {
      return "NotificationEntity(" +
              "id=$id, " +
              "title=$title, " +
              "message=$message, " +
              "image=${Arrays.toString(image)}, " +
              "created=$created, " +
              "channelId=$channelId, " +
              "priority=$priority, " +
              "appearance=$appearance, " +
              "type=$type, " +
              "primaryAction=$primaryAction, " +
              "primaryActionData=${Arrays.toString(primaryActionData)}, " +
              "secondaryActionName=$secondaryActionName, " +
              "secondaryAction=$secondaryAction, " +
              "secondaryActionData=${Arrays.toString(secondaryActionData)}, " +
              "tertiaryActionName=$tertiaryActionName, " +
              "tertiaryAction=$tertiaryAction, " +
              "tertiaryActionData=${Arrays.toString(tertiaryActionData)}, " +
              "state=$state" +
          ")"
   }
}
