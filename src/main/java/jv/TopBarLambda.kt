package jv

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.search3.SearchCacheGcCodeFragment
import weltatra.android.locus.R

/**
 * Top bars of fragments' compiled screens ([kind] 9: SearchCacheGcCodeFragment's, a close
 * button and the screen's title).
 */
class TopBarLambda(private val fragment: Any?, private val kind: Int) : Function2<Composer, Int, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, flags: Int): Any? {
        val body: @Composable () -> Unit = when (kind) {
            9 -> { { GcCodeTopBar(fragment as SearchCacheGcCodeFragment) } }
            else -> throw IllegalStateException("TopBarLambda: case $kind not written")
        }
        ((body as Any) as Function2<Composer, Int, Unit>).invoke(composer, flags)
        return Unit
    }
}

/** The GC-code search's top bar: close (the fragment's own close) and the title. */
@Composable
private fun GcCodeTopBar(fragment: SearchCacheGcCodeFragment) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = { fragment.requestClose() }) {
            Icon(painterResource(R.drawable.ic_close), contentDescription = stringResource(R.string.back))
        }
        Text(stringResource(R.string.gca_search_for_cache), style = MaterialTheme.typography.titleLarge)
    }
}
