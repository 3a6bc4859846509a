package app.hilt

/**
 * States of the report-photo screen held in ReportViewModel.state: LoadingState while the reasons
 * load or the report is sent (ReportSubmitCoroutine), ReadyState once the reasons are shown
 * (ReportPhotoFragment offers its actions only then).
 */
object LoadingState {
    override fun toString(): String = "LoadingState"
}

object ReadyState {
    override fun toString(): String = "ReadyState"
}
