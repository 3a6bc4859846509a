/*
 * Preference that turns a map-serving HTTP server on or off and stores that choice as a boolean in
 * PaidStorage.prim. In the dialog, the switch position is kept apart from the server's running
 * flow. A LaunchedEffect copies any mismatch between the two into enabled and calls onShow, which
 * registers or removes HttpMapServerWorker. The switch stays locked until the running flow catches
 * up. While the server runs, its address is fetched and shown as a QR code and as text.
 */
package com.dradenia.android.app.locusMap.features.httpMapServer

import app.dialog.BaseDrawerActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import httpserver.HttpMapServer
import httpserver.HttpMapServerWorker
import httpserver.ServerAddress
import weltatra.android.locus.R
import modifiers.defaultPadding
import app.locus.background.PaidStorage
import sheet.showSheetContent
import theme.ThemeSelector
import app.ui6.AnnotatedText
import ui.styled
import app.util.MapToolkit
import app.qrcode.createQrBitmap
import globalservice.worker.WorkerRegistry

class PrefHttpMapServer : PrefCustom(
    R.string.pref_http_map_server,
    R.string.pref_http_map_server_desc,
    "KEY_PREF_HTTP_MAP_SERVER",
    Unit,
    null
) {

    companion object {
        private const val KEY_HTTP_MAP_SERVER_ENABLED = "KEY_B_HTTP_MAP_SERVER_ENABLED"
    }

    /**
     * In-memory flag that loadSettings and saveSettings read and write; its current value is also
     * the fallback passed to getValue.
     */
    var enabled: Boolean = false

    override fun needsDialog(): Boolean = true

    init {
        attachPrefs(PaidStorage.prim)
    }

    override fun loadSettings(prefs: PaidStorage) {
        enabled = prefs.getValue(enabled, KEY_HTTP_MAP_SERVER_ENABLED)
    }

    override fun saveSettings(prefs: PaidStorage) {
        prefs.putPref(enabled, KEY_HTTP_MAP_SERVER_ENABLED)
    }

    @Composable
    override fun drawDialogContent(activity: BaseDrawerActivity, onClose: () -> Unit) {
        // Saveable state so the user's pending choice survives recreation of the dialog; it starts
        // from the stored flag.
        val checked = rememberSaveable { mutableStateOf(enabled) }
        val running = HttpMapServer.instance.isRunning.collectAsState()
        // Re-runs whenever the running value changes; it holds ServerAddress.NONE before the first
        // result and while the server is stopped.
        val serverAddress = produceState(ServerAddress.NONE, running.value) {
            value = if (running.value) {
                HttpMapServer.instance.getServerAddress()
            } else {
                ServerAddress.NONE
            }
        }
        // True while a requested start or stop has not yet shown up in the running flow.
        val waiting = remember { mutableStateOf(false) }

        // apply the switch state to the server until it matches the running state
        LaunchedEffect(
            running.value,
            checked.value
        ) {
            // Example: the user switches on while the server is stopped (checked true, running
            // false), so waiting becomes true and the worker is added; once running turns true the
            // effect runs again, the values match, and waiting is cleared.
            if (checked.value != running.value) {
                waiting.value = true
                // Must be set before onShow, because onShow decides between adding and removing
                // the worker from this field.
                enabled = checked.value
                onShow()
            } else {
                waiting.value = false
            }
        }

        showSheetContent(
            onClose = onClose,
            title = AnnotatedText(R.string.pref_http_map_server),
            content = {
                Column {
                    showItem(AnnotatedText(R.string.pref_http_map_server_desc))
                    Switch(
                        checked = checked.value,
                        onCheckedChange = { checked.value = it },
                        enabled = !waiting.value
                    )
                    val url = serverAddress.value.url
                    // The address is shown only when the server reports running and the address
                    // has a URL.
                    if (running.value && url != null) {
                        showQrCode(url)
                    }
                }
            },
            actions = {
                TextButton(onClick = onClose) {
                    Text(stringResource(android.R.string.ok))
                }
            }
        )
    }

    /**
     * Show QR code of the server address together with the address itself.
     */
    @Composable
    fun showQrCode(url: String) {
        // Keyed on url, so the bitmap is built again only when the address changes, not on every
        // recomposition.
        val qrCode = remember(url) {
            MapToolkit.createQrBitmap(url)
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AnnotatedText(R.string.pref_http_map_server_scan_qr)
                .styled(
                    textAlign = TextAlign.Center
                )

            // If createQrBitmap returns null, only the caption and the URL text are drawn.
            if (qrCode != null) {
                Image(
                    bitmap = qrCode.asImageBitmap(),
                    contentDescription = "QR code for $url",
                    modifier = Modifier.size(200.dp)
                )
            }

            AnnotatedText(url)
                .styled(
                    textAlign = TextAlign.Center,
                    style = (ThemeSelector.tertiaryStyle.current as androidx.compose.material3.Typography).titleMedium,
                    underline = true
                )
        }
    }

    @Composable
    fun showItem(text: AnnotatedText) {
        text.styled(
            textAlign = TextAlign.Center,
            modifier = Modifier
                .defaultPadding()
                .padding(vertical = 16.dp)
        )
    }

    override fun defaultSummary(): AnnotatedText {
        return if (enabled) {
            AnnotatedText(R.string.enabled)
        } else {
            AnnotatedText(R.string.disabled)
        }
    }

    /**
     * Also called from the dialog effect; it syncs worker registration with enabled, and adding or
     * removing the worker is what starts or stops the server.
     */
    override fun onShow() {
        if (enabled) {
            WorkerRegistry.addWorker(HttpMapServerWorker)
        } else {
            WorkerRegistry.removeWorker(HttpMapServerWorker)
        }
    }
}
