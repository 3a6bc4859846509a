package app.storage

import com.dradenia.kmp.logger.LogCategory

/** Log category of the app's storage: its root directory and the access to it. */
object StorageLog {

    val category: LogCategory = LogCategory("STO-", "Storage", "Root directory and storage access", 2, true)
}
