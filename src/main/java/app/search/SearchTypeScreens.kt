package app.search

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentContainerView
import app.address.OfflineSearchFragment
import locus.api.objects.geoData.Point
import weltatra.android.locus.R

/*
 * The parts of SearchFragment's search types that the types themselves don't hold.
 */

/**
 * A [ContentItem]'s content called with the six values that SearchFragment hands it (the
 * session id, the search params, the view model's scope, the search action, the text-field
 * setter and the result setter), in the current composition.
 */
@Composable
internal operator fun ComposableLambda.invoke(
    p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?
): Any? = invoke(p1, p2, p3, p4, p5, p6, currentComposer, 0)

/**
 * Opens the screen that this type searches in (the offline places database, DbPoiActivity:
 * CaseInvoker 24 builds its intent) for a place to pick.
 */
internal fun OfflinePlacesItem.start(launcher: ActivityResultLauncher<Intent>, fragment: SearchFragment) {
    launcher.launch(actionActivityCreator.invoke(fragment) as Intent)
}

/**
 * The place picked there (CaseInvoker 25 reads it from the result) is the search's result; when
 * none came back the screen stays, so the search can be opened again or left.
 */
internal fun OfflinePlacesItem.onActivityResult(fragment: SearchFragment, result: ActivityResult) {
    val point = parseResult.invoke(result) as Point? ?: return
    fragment.setResult(SearchResult(null, id, point))
}

/**
 * The top bar while this type is selected: the close button and the type's name, which opens the
 * type chooser.
 */
@Composable
internal fun OfflinePlacesItem.TopBar(fragment: SearchFragment) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = { fragment.dismiss() }) {
            Icon(painterResource(R.drawable.ic_close), contentDescription = null)
        }
        Text(
            name,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.weight(1f).clickable { fragment.openTypeChooser(id) }.padding(8.dp)
        )
    }
}

/**
 * The body while this type is selected: what it searches and the button that opens its screen
 * again (it opens by itself once, when the type is selected).
 */
@Composable
internal fun OfflinePlacesItem.Content(launcher: ActivityResultLauncher<Intent>, fragment: SearchFragment) {
    Column(
        Modifier.fillMaxWidth().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(description.value, style = MaterialTheme.typography.bodyMedium)
        Button(onClick = { start(launcher, fragment) }) {
            Text(stringResource(R.string.open))
        }
    }
}

/**
 * The top bar while the offline address search is selected: the close button and the type's name,
 * which opens the type chooser; the keyboard of the address field is hidden first.
 */
@Composable
internal fun OfflineAddressesFragment.TopBar(fragment: SearchFragment, keyboardController: SoftwareKeyboardController?) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = {
            keyboardController?.hide()
            fragment.dismiss()
        }) {
            Icon(painterResource(R.drawable.ic_close), contentDescription = null)
        }
        Text(
            name,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.weight(1f).clickable {
                keyboardController?.hide()
                fragment.openTypeChooser(id)
            }.padding(8.dp)
        )
    }
}

/**
 * The body while the offline address search is selected: the project's offline address search
 * screen (OfflineSearchFragment, the class this type names), hosted as a child fragment of the
 * search screen in a container of its own. It keeps its own query per address level (city, street,
 * house), so the search params are not handed on. The fragment is removed with the body.
 */
@Composable
internal fun OfflineAddressesFragment.Content(fragment: SearchFragment, @Suppress("UNUSED_PARAMETER") params: SearchParams) {
    val fragmentManager = fragment.childFragmentManager
    val containerId = rememberSaveable { View.generateViewId() }
    AndroidView(
        factory = { context ->
            FragmentContainerView(context).also { container ->
                container.id = containerId
                // a fragment restored with the screen is reused; otherwise a new one is added
                if (fragmentManager.findFragmentById(containerId) == null) {
                    val offline = fragmentManager.fragmentFactory
                        .instantiate(context.classLoader, OfflineSearchFragment::class.java.name)
                    fragmentManager.beginTransaction()
                        .setReorderingAllowed(true)
                        .add(container, offline, containerId.toString())
                        .commitNow()
                }
                fragmentManager.onContainerAvailable(container)
            }
        },
        modifier = Modifier.fillMaxSize()
    )
    DisposableEffect(fragmentManager, containerId) {
        onDispose {
            val offline = fragmentManager.findFragmentById(containerId)
            if (offline != null && !fragmentManager.isStateSaved) {
                fragmentManager.beginTransaction().remove(offline).commitNow()
            }
        }
    }
}
