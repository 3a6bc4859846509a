package notificationmigrations

import androidx.room.migration.Migration
import com.dradenia.android.library.notifications.data.local.NotificationsMigrations

/**
 * The notifications database's migrations under the names the provider switch (entry 9) registers
 * them by: [first] is the one migration the notifications data module registers too.
 */
object NotificationMigrations {

    /** Version 1 to 2 (NotificationsMigrations.migration). */
    @JvmField
    val first: Migration = NotificationsMigrations.migration
}
