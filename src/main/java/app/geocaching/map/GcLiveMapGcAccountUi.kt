package app.geocaching.map

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import weltatra.android.locus.R

/**
 * Section of the GC live map settings with the geocaching.com account that the live map loads its
 * caches with: its state and the button that connects it (login) or disconnects it (logout), as
 * the login views of OAuthManager do.
 */
@Composable
fun GcLiveMapGcAccountUi() {
    val model by GcLiveMapState.observe().collectAsState()
    val connected = model.accountConnected
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
        Text(stringResource(R.string.geocaching), style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(4.dp))
        Text(stringResource(R.string.gca_live_map_desc), style = MaterialTheme.typography.bodyMedium)
        if (connected) {
            Spacer(Modifier.height(4.dp))
            Text(
                stringResource(R.string.connected),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.primary
            )
        }
        Spacer(Modifier.height(8.dp))
        if (connected) {
            OutlinedButton(onClick = { GcLiveMapState.logout() }) {
                Text(stringResource(R.string.logout))
            }
        } else {
            Button(onClick = { GcLiveMapState.login() }) {
                Text(stringResource(R.string.login))
            }
        }
    }
}
