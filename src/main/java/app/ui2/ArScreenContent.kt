package app.ui2

import app.persistent3.asComposable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.ContentHolder

/**
 * Body of the message-bar sheet of `app.compose3.ActionDialogKt.showSheetContent`, which
 * app.compose3.ActionDialogContent draws inside the content colour: the optional [icon], [title]
 * and [text], then [contentBeforeList] (a composable with the column as its receiver, the
 * Function3 that showSheetContent hands on) and the [buttons] (the dialogs pass their confirm and
 * cancel buttons, DialogButtonsLambda), within [modifier].
 *
 * (app.ar.compass.ArScreen builds a class of this name with a kind and the camera screen's state;
 * that one is not written here.)
 */
class ArScreenContent(
    @JvmField val icon: ContentHolder?,
    @JvmField val title: AnnotatedText?,
    @JvmField val text: AnnotatedText?,
    @JvmField val contentBeforeList: Function3<*, *, *, *>?,
    @JvmField val buttons: ComposableLambda?,
    @JvmField val modifier: Modifier,
) : (Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            Surface(modifier, shape = MaterialTheme.shapes.extraLarge) {
                Column(Modifier.padding(top = 24.dp, bottom = 8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    if (icon != null) {
                        ComponentsKt.HolderIcon(icon, null, Modifier.padding(bottom = 16.dp), 48.dp)
                    }
                    if (title != null) {
                        Text(
                            title.value,
                            Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                            inlineContent = title.inlineContent,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.titleLarge,
                        )
                    }
                    if (text != null) {
                        Text(
                            text.value,
                            Modifier.fillMaxWidth().padding(start = 24.dp, top = 16.dp, end = 24.dp),
                            inlineContent = text.inlineContent,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    if (contentBeforeList != null) {
                        (contentBeforeList.asComposable<Function3<ColumnScope, Composer, Int, Any?>>()).invoke(this, currentComposer, 0)
                    }
                    if (buttons != null) {
                        (buttons as Function2<Composer, Int, Any?>).invoke(currentComposer, 0)
                    }
                }
            }
        }
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }
}
