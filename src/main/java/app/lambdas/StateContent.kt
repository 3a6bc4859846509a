package app.lambdas

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import app.hilt.ReadyState
import app.hilt.ReportPhotoFragment

/**
 * Screen contents that depend on a screen state, handed the scroll state and the padding the bars
 * leave free. Kind 3 is the report-photo screen: its reason and details form once the reasons are
 * loaded ([ReadyState]), the photo placeholder while they load or the report is sent.
 */
class StateContent(private val kind: Int, private val state: Any?, private val owner: Any?) :
    (Any?, Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (kind) {
            3 -> {
                val scrollState = p1 as ScrollState
                val padding = p2 as PaddingValues
                val composer = p3 as Composer
                val fragment = owner as ReportPhotoFragment
                if ((state as State<*>).value is ReadyState) {
                    composer.startReplaceGroup(1203811001)
                    fragment.DetailsContent(scrollState, padding, composer, 0)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(1203811002)
                    fragment.PhotoPreview(padding, composer, 0)
                    composer.endReplaceGroup()
                }
                return Unit
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
