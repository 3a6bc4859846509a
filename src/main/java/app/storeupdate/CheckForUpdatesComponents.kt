package app.storeupdate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.context.ResourceUtils
import app.dispatch9.getDisplayPrice
import app.error.ErrorInfo
import app.resource.FileItem
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.store.getCleanName
import app.ui6.TextBuilder
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import weltatra.android.locus.R
import java.math.BigDecimal
import java.math.RoundingMode

/*
 * The parts of the "check for updates" screen (CheckForUpdatesFragment) that its content names:
 * the top bar, the bottom bars of its two pages, the "update selected" button, the list rows and
 * the texts of the update summary.
 */

/**
 * Top bar of the screen: close at the start, the title (with the count of [selectedItems]), then
 * "select all" while the loaded list has updates ([state] is a success with items), and refresh
 * while neither the list nor the running update ([pendingState]) is loading. [updatesState] is
 * the view model's list of the task queue's tasks: while it is not empty, refresh stays off too
 * (a new load would drop the items being downloaded).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CheckForUpdatesToolbar(
    selectedItems: List<StoreDataItem>,
    state: FileItem,
    pendingState: FileItem,
    updatesState: Any?,
    viewModel: StoreUpdatesViewModel,
    onClose: () -> Unit,
) {
    val items = ((state as? ResourceSuccess)?.item as? List<*>).orEmpty().filterIsInstance<StoreDataItem>()
    val downloading = (updatesState as? Collection<*>)?.isNotEmpty() == true
    TopAppBar(
        title = {
            val title = stringResource(R.string.check_for_updates)
            Text(
                text = if (selectedItems.isEmpty()) title else "$title (${selectedItems.size})",
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        },
        navigationIcon = {
            IconButton(onClick = onClose) { Icon(Icons.Filled.Close, contentDescription = null) }
        },
        actions = {
            if (items.isNotEmpty()) {
                TextButton(onClick = { items.forEach { viewModel.toggleItem(it, true) } }) {
                    Text(stringResource(R.string.select_all))
                }
            }
            if (state !is ResourceLoading && pendingState !is ResourceLoading && !downloading) {
                IconButton(onClick = { viewModel.refresh() }) {
                    Icon(Icons.Filled.Refresh, contentDescription = null)
                }
            }
        },
    )
}

/** Bottom bar with one "close" button, which runs [onClose]. */
@Composable
internal fun CloseBottomBar(onClose: () -> Unit) {
    BottomAppBar {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = onClose) { Text(stringResource(R.string.close)) }
        }
    }
}

/** Bottom bar after a failure: the short text of [error] (its title or message) and "close". */
@Composable
internal fun ErrorBottomBar(error: ErrorInfo?, onClose: () -> Unit) {
    BottomAppBar {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = (error?.title ?: error?.message)?.toString().orEmpty(),
                color = MaterialTheme.colorScheme.error,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f).padding(horizontal = 16.dp),
            )
            IconButton(onClick = onClose) { Icon(Icons.Filled.Close, contentDescription = null) }
        }
    }
}

/** Floating button that asks to update the selected items ([onClick] opens the summary). */
@Composable
internal fun UpdateSelectedButton(onClick: () -> Unit) {
    ExtendedFloatingActionButton(onClick = onClick) { Text(stringResource(R.string.update)) }
}

/**
 * Rows of the list: first the [itemsToUpdate] under "available updates", then the purchased
 * [itemsToInstall] that are not among them. Each row has the item's name, its provider and its
 * price, and a check box that selects it ([StoreUpdatesViewModel.toggleItem], which keeps only
 * items that can be updated).
 */
internal fun LazyListScope.storeUpdateItems(
    itemsToUpdate: List<StoreDataItem>,
    itemsToInstall: List<StoreDataItem>,
    selectedItems: List<StoreDataItem>,
    viewModel: StoreUpdatesViewModel,
) {
    if (itemsToUpdate.isNotEmpty()) {
        item(key = "header_updates") {
            Text(
                text = stringResource(R.string.available_updates),
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            )
        }
    }
    val updateIds = itemsToUpdate.mapTo(HashSet()) { it.itemId }
    val rows = itemsToUpdate + itemsToInstall.filter { it.itemId !in updateIds }
    items(rows, key = { it.itemId }) { item ->
        val selected = item in selectedItems
        val price = getDisplayPrice(item, false)
        ListItem(
            headlineContent = { Text(item.getCleanName(), maxLines = 2, overflow = TextOverflow.Ellipsis) },
            supportingContent = item.providerName?.takeIf { it.isNotBlank() }?.let { { Text(it, maxLines = 1) } },
            leadingContent = {
                Checkbox(checked = selected, onCheckedChange = { viewModel.toggleItem(item, it) })
            },
            trailingContent = if (price > 0f) {
                { Text(formatLoCoins(price)) }
            } else null,
        )
    }
}

/** "Purchase these updates ([itemsName]) for [totalPrice] LoCoins?" */
internal fun TextBuilder.appendUpdatePrice(itemsName: String, totalPrice: Float) {
    append(ResourceUtils.getStringFormat(arrayOf<Any?>(itemsName, formatLoCoins(totalPrice)),
        R.string.purchase_updates_confirmation_X))
}

/**
 * The price of the updates ([itemsName], [totalPrice] LoCoins), then that the user's LoCoins do
 * not cover it (the confirmation then tells how many are missing, see updateSelected).
 */
internal fun TextBuilder.appendMissingLoCoins(itemsName: String, totalPrice: Float) {
    append(ResourceUtils.getStringFormat(arrayOf<Any?>(itemsName, formatLoCoins(totalPrice)),
        R.string.purchase_updates_confirmation2_X))
    append("\n\n")
    append(ResourceUtils.getStringRes(R.string.not_enough_locoins))
}

/** LoCoins amount: whole amounts without decimals, others with at most two ("1.5"). */
private fun formatLoCoins(amount: Float): String =
    BigDecimal(amount.toString()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
