/*
 * Holds an entity's id, UUID and last update time. isOlder reports whether that update happened at
 * or before a sync start, and logs any later change.
 */
package app.sync4

import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.util.UUID

internal data class DbEntitySyncMeta(
    val id: Long,
    val uuid: UUID,
    val timeUpdated: Long
) {
    fun isOlder(syncStart: Long): Boolean {
        // With syncStart 1000, timeUpdated 1000 counts as older, while 1001 returns false and is
        // logged.
        if (timeUpdated > syncStart) {
            val category = LogCategory.f
            // log only if the category's level allows it
            if (category.b.a <= 3) {
                val logger: ILogger = Logger.a ?: LoggerDefault.a
                logger.b(
                    Logger.a(category, null),
                    "isOlder(), entity $id modified, syncStart: ${syncStart}, newChange: $timeUpdated",
                    null
                )
            }
            return false
        }
        return true
    }
}
