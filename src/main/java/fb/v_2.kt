package fb

import androidx.work.ListenableWorker

/** WorkManager's work results under the name the workers call them (`v_2.a()`). */
object v_2 {
    /** The work finished successfully, with no output data (`Result.success()`). */
    fun a(): ListenableWorker.Result = ListenableWorker.Result.success()
}
