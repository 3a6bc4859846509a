package widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.form.FormFieldState
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.ContentHolder

/**
 * Row of an edit form for the icon and the name of an item: the [title] (a string resource),
 * below it the [icon], which [onIconClick] opens the icon chooser for, and the input field of
 * [nameField] (its error shows below it).
 */
@Composable
fun IconNameItem(
    title: Int,
    icon: ContentHolder,
    onIconClick: () -> Any?,
    nameField: FormFieldState<*>,
    modifier: Modifier = Modifier,
) {
    val name = nameField.textFlow.collectAsState()
    val errorState = nameField.errorFlow.collectAsState()
    val error: AnnotatedText? = errorState.value
    Column(modifier.padding(horizontal = 16.dp)) {
        Text(
            text = stringResource(title),
            style = MaterialTheme.typography.titleSmall,
            color = MaterialTheme.colorScheme.primary,
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ComponentsKt.HolderIcon(
                icon,
                null,
                Modifier.clickable { onIconClick() }.padding(8.dp),
                40.dp,
            )
            Spacer(Modifier.width(12.dp))
            OutlinedTextField(
                value = name.value,
                onValueChange = { nameField.onInputChanged(it) },
                modifier = Modifier.weight(1f),
                singleLine = true,
                isError = error != null,
                supportingText = if (error != null) {
                    { Text(error.value) }
                } else {
                    null
                },
            )
        }
    }
}
