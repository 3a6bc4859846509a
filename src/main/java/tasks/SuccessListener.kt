package tasks

/** Told of a task's result when it succeeds. */
interface SuccessListener {
    fun onSuccess(value: Any?)
}
