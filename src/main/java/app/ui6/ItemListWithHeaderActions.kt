package app.ui6

import app.persistent3.asComposable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Scrolling list under a top bar with a back arrow ([onBackClicked]) and a close button
 * ([onAdd2Clicked]). The compiled [body] slot gets the list [state], the padding inside the list
 * (none), the padding the bar leaves free, the composer and its changed flags.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ItemListWithHeader(
    onBackClicked: () -> Unit,
    onAdd2Clicked: () -> Unit,
    state: LazyListState,
    body: Function5<Any?, Any?, Any?, Any?, Any?, Any?>,
) {
    val content = body.asComposable<Function5<LazyListState, PaddingValues, PaddingValues, Composer, Int, Any?>>()
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                modifier = Modifier.shadow(if (state.canScrollBackward) 4.dp else 0.dp),
                navigationIcon = {
                    IconButton(onClick = onBackClicked) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
                    }
                },
                actions = {
                    IconButton(onClick = onAdd2Clicked) {
                        Icon(Icons.Filled.Close, stringResource(weltatra.android.locus.R.string.close))
                    }
                },
            )
        },
    ) { padding ->
        content.invoke(state, PaddingValues(0.dp), padding, currentComposer, 0)
    }
}
