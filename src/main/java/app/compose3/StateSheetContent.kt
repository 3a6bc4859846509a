package app.compose3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.ContentHolder

/**
 * Content of the status sheet that `ActionDialogKt.showStateSheet` shows in its message-bar dialog
 * (invoked with the dialog's dismiss action, the composer and the changed flags): the optional
 * [icon] and the [text] as its title, then the list that [listContent] fills (a LazyListScope
 * builder, as the Function1 content of the other dialogs of ActionDialogKt, which FolderLambda
 * hands to a LazyColumn), then the [buttons] (LorouterStatusContent passes a close button), all in
 * the [contentColor] that showStateSheet takes from the theme, within [modifier].
 */
class StateSheetContent(
    @JvmField val contentColor: Long,
    @JvmField val icon: ContentHolder?,
    @JvmField val text: AnnotatedText,
    @JvmField val listContent: Function1<*, *>?,
    @JvmField val buttons: ComposableLambda?,
    @JvmField val modifier: Modifier,
) : (Function0<*>, Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(onDismiss: Function0<*>, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            Surface(modifier, shape = MaterialTheme.shapes.extraLarge) {
                CompositionLocalProvider(LocalContentColor provides Color(contentColor.toULong())) {
                    Column(
                        Modifier.padding(top = 24.dp, bottom = 8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        if (icon != null) {
                            ComponentsKt.HolderIcon(icon, null, Modifier.padding(bottom = 16.dp), 48.dp)
                        }
                        Text(
                            text.value,
                            Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                            inlineContent = text.inlineContent,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.titleLarge,
                        )
                        val list = listContent as ((LazyListScope) -> Unit)?
                        if (list != null) {
                            LazyColumn(Modifier.weight(1f, fill = false).padding(top = 16.dp)) {
                                list.invoke(this)
                            }
                        }
                        if (buttons != null) {
                            (buttons as Function2<Composer, Int, Any?>).invoke(androidx.compose.runtime.currentComposer, 0)
                        }
                    }
                }
            }
        }
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }
}
