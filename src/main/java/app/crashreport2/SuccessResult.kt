/*
 * Successful upload outcome holding the short report label and the uploaded zip's storage path.
 */
package app.crashreport2

data class SuccessResult(
    val reportId: String,
    val path: String
) : ReportResult() {

    override fun toString(): String = "Success(reportId=$reportId, path=$path)"
}
