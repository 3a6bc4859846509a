package ntrip.ui

import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.room.coroutines.createFlow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import app.callbacks2.ActionDispatcher
import app.callbacks2.CasterStore
import app.context.AppContextHolder
import app.dashboard.DbQueryTask
import app.di.AppComponentImpl
import app.di.ntripDatabaseProvider
import app.dialog.BaseViewModelFragment
import app.dialog.EventViewModel
import app.geocaching2.GeocachingUtils
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.settings.values.PrefString
import component.AppComponent
import components.ContentScaffold
import components.DialogHeader
import dagger.hilt.EntryPoints
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ntrip.DataChannels
import ntrip.entity.CasterEntity
import ntrip.entity.toNtripCasterParams
import weltatra.android.locus.R

/**
 * The NTRIP manager (the "ntrip_manager" action): the stored casters, each with its address and
 * mount point; a tap edits one, "delete" removes it and "add" makes a new one, all in the caster
 * editor ([NtripEditParamsFragment]) as the client screen opens it.
 */
class NtripManagerFragment : BaseViewModelFragment<NtripManagerViewModel>() {

    override fun getState() = AnalyticsParams("Ntrip manager", "NtripManagerFragment", null, null)

    val viewModel: NtripManagerViewModel by viewModels()
    override fun createViewModel() = viewModel

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        val casters = viewModel.casters.collectAsState().value
        ContentScaffold(
            top = { DialogHeader(fragment = this@NtripManagerFragment, title = AnnotatedText(R.string.ntr_manager)) },
            content = { scrollState, paddingValues ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                        .padding(paddingValues)
                ) {
                    casters.forEach { caster ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { edit(caster.name) }
                                .padding(horizontal = 16.dp, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(modifier = Modifier.weight(1f)) {
                                Text(caster.name)
                                Text(caster.toNtripCasterParams().getAsReadable().toString())
                            }
                            TextButton(onClick = { viewModel.delete(caster.name) }) {
                                Text(stringResource(R.string.delete))
                            }
                        }
                    }
                }
            },
            bottom = {
                Button(
                    onClick = { edit(null) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                ) {
                    Text(stringResource(R.string.add))
                }
            }
        )
    }

    /** Opens the caster editor on the caster [name], or on a new caster. */
    private fun edit(name: String?) {
        val fragment = NtripEditParamsFragment()
        fragment.arguments = Bundle().apply { name?.let { putString("name", it) } }
        GeocachingUtils.showDialogForClass(fragment, requireActivity())
    }
}

/** Model of [NtripManagerFragment]: the `caster` table of the NTRIP database ([CasterStore]). */
class NtripManagerViewModel : EventViewModel() {

    private val store: CasterStore =
        (EntryPoints.get(AppContextHolder.app, AppComponent::class.java) as AppComponentImpl)
            .ntripDatabaseProvider.get().casterDao()

    /** The stored casters by name, read again whenever the table changes (the editor saved one). */
    val casters: StateFlow<List<CasterEntity>> =
        createFlow(store.database, true, arrayOf("caster")) { connection: SQLiteConnection ->
            val statement = connection.prepare("SELECT name FROM caster ORDER BY name")
            val names = ArrayList<String>()
            try {
                while (statement.step()) {
                    names.add(statement.getText(0))
                }
            } finally {
                statement.close()
            }
            // each row as the editor reads it (ActionDispatcher case 0)
            names.mapNotNull { ActionDispatcher(0, it, null).invoke(connection) as CasterEntity? }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** Removes the caster [name]; the client screen's selection of it is cleared with it. */
    fun delete(name: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val selected = DataChannels.selectedCaster.value as PrefString
            if (selected.value == name) {
                selected.setValueWithDefaults("")
            }
            performBlocking(store.database, false, true, DbQueryTask(name, 9))
        }
    }
}
