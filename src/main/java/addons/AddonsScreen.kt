@file:JvmName("AddonsScreen")

package addons

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui6.AnnotatedText
import app.ui6.TopBar
import weltatra.android.locus.R

/**
 * Top bar of the add-ons screen: its title and a back arrow that closes the screen (as the app
 * info dashboard's, which opens it).
 */
@Composable
fun AddonsToolbar(fragment: AddonsFragment) {
    TopBar(AnnotatedText(R.string.addons), onNavigateUp = { fragment.dismiss() })
}

/**
 * The add-on rows of [fragment]'s AddonItems in a list: AddonClickAction 0 fills the list with
 * them, and a click on a row runs AddonClickAction 1 (a link, the store page, or the store search).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun AddonsContent(fragment: AddonsFragment) {
    LazyColumn(Modifier.fillMaxWidth(), content = AddonClickAction(fragment, 0) as LazyListScope.() -> Unit)
}
