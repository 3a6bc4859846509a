/*
 * Holds the state of a suspended call to the worker's doWork: a label plus the values kept across
 * suspension. On resume it stores the result, marks the label and calls doWork again with itself.
 * The file-level suppressions let it reach internal members such as ContinuationImpl and
 * Result.value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")
package app.bravalio

import kotlin.coroutines.jvm.internal.ContinuationImpl
import androidx.work.WorkInfo
import com.dradenia.android.library.drariNoV2.presentation.feature.uploadBravaLioPhoto.UploadBravaLioPhotoWorker

// класс для работы с продолжением
internal class UploadPhotoContinuation(
    @JvmField val worker: UploadBravaLioPhotoWorker,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    @JvmField
    var label: Int = 0

    @JvmField
    var items: List<WorkInfo>? = null
    @JvmField
    var ref: kotlin.jvm.internal.a0_2? = null

    @JvmField
    var index: Int = 0
    @JvmField
    var count: Int = 0
    @JvmField
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // OR with Int.MIN_VALUE sets only the sign bit and keeps the low bits, so a label of 2
        // becomes Int.MIN_VALUE + 2.
        this.label = label or Int.MIN_VALUE
        return worker.doWork(this)
    }
}
