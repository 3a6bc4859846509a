package app.ui.list

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dradenia.android.library.geocaching.model.GcaLogType
import com.dradenia.locus.utils.FormatUtils
import locus.api.objects.geocaching.GeocachingLog
import weltatra.android.locus.R

/**
 * Title line of a geocache log row: the name of the log's type (GcaLogType's label; none for a
 * type without one) and, at the end, the date the log was written.
 */
@Composable
fun LogHeader(log: GeocachingLog) {
    val type = GcaLogType.entries.find { it.id == log.b }
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        val label = type?.label?.takeIf { it != R.string._no_text }
        Text(if (label != null) stringResource(label) else "", Modifier.weight(1f))
        Text(FormatUtils.formatDate(log.c))
    }
}
