package app.lists

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import app.error.ErrorInfo
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.ui4.AnalyticsParams
import com.dradenia.android.library.geocaching.data.network.model.GcListDto
import weltatra.android.locus.R
import java.text.DateFormat

/**
 * The user's geocaching lists (bookmark lists, pocket queries; the types come in the "types"
 * argument, see [MyListsViewModel]): each list can be selected or downloaded and imported at once.
 * Opened by ListsActionHandler as the dialog "DIALOG_TAG_GC_MY_LISTS".
 */
class GcMyListsFragment : HiltBaseFragment<MyListsViewModel>() {

    /** Model of this screen, created on first use in the fragment's view model store. */
    private val viewModel: MyListsViewModel by lazy {
        ViewModelProvider(this)[MyListsViewModel::class.java]
    }

    override fun createViewModel(): MyListsViewModel = viewModel

    override fun getState(): AnalyticsParams =
        AnalyticsParams("Geocaching - my lists", "GcMyListsFragment", null, null)

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        val listState by viewModel.listState.state.collectAsState()
        val uiState by viewModel.uiState.state.collectAsState()
        Column(modifier = Modifier.fillMaxSize()) {
            // title with the close button
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp, top = 4.dp, bottom = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.gca_my_lists),
                    style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.weight(1f),
                )
                IconButton(onClick = onClose) {
                    Icon(painterResource(R.drawable.ic_cross), contentDescription = null)
                }
            }

            // state of a running download or import
            when (val state = uiState) {
                is ResourceLoading -> LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                is ResourceError -> ErrorText(state.error)
                else -> Unit
            }

            // the lists
            when (val state = listState) {
                is ResourceSuccess -> ListsContent(Modifier.weight(1f), state.item as List<*>)
                is ResourceError -> ErrorText(state.error)
                else -> Row(
                    modifier = Modifier.fillMaxWidth().padding(24.dp),
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Center,
                ) {
                    CircularProgressIndicator()
                }
            }
        }
    }

    /**
     * The available lists, one row each: a click selects or deselects the list, its options
     * download and import it.
     */
    @Composable
    fun ListsContent(modifier: Modifier, lists: List<*>) {
        val gcLists = lists.filterIsInstance<GcListDto>()
        if (gcLists.isEmpty()) {
            Text(
                text = stringResource(R.string.no_pocket_queries),
                modifier = modifier.fillMaxWidth().padding(24.dp),
            )
            return
        }
        LazyColumn(modifier = modifier.fillMaxWidth()) {
            items(gcLists, key = { it.referenceCode }) { list ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { ListItemClickAction(this@GcMyListsFragment, list, 0).invoke() }
                        .padding(start = 8.dp, end = 4.dp, top = 4.dp, bottom = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(
                        checked = viewModel.items.contains(list),
                        onCheckedChange = { ListItemClickAction(this@GcMyListsFragment, list, 0).invoke() },
                    )
                    Column(modifier = Modifier.weight(1f).padding(horizontal = 8.dp)) {
                        ListDetailsContent(list)
                    }
                    ListOptionsContent(list)
                }
            }
        }
    }

    /**
     * Name of the list with the number of its geocaches and the time of its last update.
     */
    @Composable
    fun ListDetailsContent(list: GcListDto) {
        Text(text = list.name, style = MaterialTheme.typography.bodyLarge)
        Text(
            text = "${list.count} | " + DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                .format(list.lastUpdatedDateUtc),
            style = MaterialTheme.typography.bodySmall,
        )
    }

    /**
     * Action of the list: download its geocaches and import them.
     */
    @Composable
    fun ListOptionsContent(list: GcListDto) {
        IconButton(onClick = { ListItemClickAction(this, list, 1).invoke() }) {
            Icon(painterResource(R.drawable.ic_download), contentDescription = null)
        }
    }

    /** Text of a failure. */
    @Composable
    private fun ErrorText(error: ErrorInfo) {
        Text(
            text = ErrorInfo.buildMessage(error).toString(),
            color = MaterialTheme.colorScheme.error,
            modifier = Modifier.fillMaxWidth().padding(16.dp),
        )
    }
}
