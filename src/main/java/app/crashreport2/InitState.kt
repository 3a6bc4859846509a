package app.crashreport2

/**
 * First phase of the report flow: the report files are still being summarised, so no form,
 * progress or result can be shown yet.
 */
object InitState : UploadState {

    override fun toString(): String = "Init"
}
