package app.core3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.ui6.ImageIcon
import weltatra.android.locus.R

/**
 * The contact picker's search row: a back button, then a one-line field bound to [query]; the
 * keyboard's search action and the search button both call [onSearch].
 */
@Composable
fun RowScope.SearchField(
    query: MutableState<String>,
    onBack: () -> Unit,
    onSearch: () -> Unit,
    modifier: Modifier = Modifier,
) {
    IconButton(onClick = onBack) {
        Icon(painterResource(R.drawable.ic_arrow_basic_left), contentDescription = stringResource(R.string.back))
    }
    val contentColor = LocalContentColor.current
    TextField(
        value = query.value,
        onValueChange = { query.value = it },
        modifier = modifier.weight(1f),
        singleLine = true,
        placeholder = { Text(stringResource(R.string.search)) },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSearch() }),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            focusedTextColor = contentColor,
            unfocusedTextColor = contentColor,
            cursorColor = contentColor,
        ),
    )
    IconButton(onClick = onSearch) {
        Icon(painterResource(R.drawable.ic_search), contentDescription = stringResource(R.string.search))
    }
}

/**
 * One contact row: its photo (when it has one), name and address. A click calls [onClick] only
 * while [enabled].
 */
@Composable
fun ContactItem(
    contact: Contact,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        val photo = contact.photo
        if (photo != null) {
            ImageIcon(photo, Modifier.size(40.dp), null)
        }
        Column(Modifier.weight(1f)) {
            Text(contact.name.value, style = MaterialTheme.typography.bodyLarge)
            Text(contact.address.value, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
