package fb

import androidx.work.ListenableWorker

/** WorkManager's failed work result (`s_2()`, the form of `Result.failure()`). */
typealias s_2 = ListenableWorker.Result.Failure
