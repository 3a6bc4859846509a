package routeplanner

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.context.IntentHelper
import app.resource.FileItem
import app.resource.ResourceSuccess
import app.ui6.AnnotatedText
import app.ui6.InfoMessage
import app.ui6.MessageSeverity
import ui.AppButton
import weltatra.android.locus.R

/*
 * The share-plan screen's parts for the finished link (SharePlanViewModel's success state); the
 * loading and error states keep BaseTaskScreen's own layout and buttons.
 */

/**
 * The info on the shared plan and, when the plan holds manual segments with data (the
 * "extraHasManualWithData" argument), the warning that the link does not carry that data.
 */
@Composable
internal fun ShareRouteContent(fragment: SharePlanFragment, state: FileItem, padding: PaddingValues) {
    if (state !is ResourceSuccess) {
        fragment.ScaffoldInnerContent(state, padding)
        return
    }
    Column(Modifier.padding(padding).padding(start = 16.dp, top = 8.dp, end = 16.dp)) {
        Text(AnnotatedText(R.string.share_route_plan_info).value)
        // A missing argument or key reads as false, so no warning without it.
        if (fragment.arguments?.getBoolean("extraHasManualWithData") == true) {
            Spacer(Modifier.height(8.dp))
            InfoMessage(
                MessageSeverity.WARNING,
                AnnotatedText(R.string.share_route_plan_manual_with_data_warning)
            )
        }
    }
}

/** Share hands the finished link to the system's share sheet; other states keep the base buttons. */
@Composable
internal fun ShareRouteButtons(fragment: SharePlanFragment, state: FileItem) {
    if (state !is ResourceSuccess) {
        fragment.ActionButtons(state)
        return
    }
    val link = state.item?.toString().orEmpty()
    AppButton(text = AnnotatedText(R.string.share), onClick = {
        IntentHelper.shareText(fragment.requireActivity(), text = link)
    })
}
