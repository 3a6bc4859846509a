package app.callbacks2

// Cases of ActionDispatcher moved out, lines unchanged; kept out of the build.
// Kinds 21 (the storage root page's pager step) and 22 (the logo's launch on positioning): their only
// sites are app.library.compose.StorageRootPage and LogoPage, which stay out of the build (nothing
// builds them; StartScreenContent's ROOT_DIR page is this version's root page).

import app.library.compose.LogoPage
import app.library.compose.StorageRootPage
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen

private fun actionDispatcherUnbuiltCases(kind: Int, receiver: Any?, extra: Any?, p1: Any?): Any? =
        when (kind) {
            21 -> {
                val page = receiver as StorageRootPage
                val startScreen = extra as StartScreen
                // Advances the pager only on true, and only while the storage page isn't done for
                // the current start and setup flags.
                if (p1 as Boolean &&
                    !page.isDone(AppPrefs.getPrimaryOption().get() as Boolean, AppPrefs.getSecondaryOption().get() as Boolean)
                ) {
                    startScreen.getPager().next()
                }
                Unit
            }

            22 -> {
                val scope = receiver as kotlinx.coroutines.CoroutineScope
                val page = extra as LogoPage
                val coordinates = p1 as androidx.compose.ui.layout.LayoutCoordinates
                (scope).launch(kotlin.coroutines.EmptyCoroutineContext, kotlinx.coroutines.CoroutineStart.DEFAULT, SuspendTaskLambda(page, coordinates, null, 10) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                Unit
            }
            else -> null
        }
