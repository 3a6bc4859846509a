/*
 * Acts as a suspend event handler for start screen pages: with kind 0 it advances only for the
 * NoOpCallback singleton, otherwise it starts the main activity for any StartupEvent and ignores
 * other events.
 */
package app.library.compose

import app.ui4.NoOpCallback
import app.ui4.ElmeVioEvent
import app.ui.startup.StartupEvent
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen

/**
 * Reacts on events of start screen pages, [kind] selects the reaction.
 */
class ScreenEffect(private val screen: StartScreen, private val kind: Int) : suspend (ElmeVioEvent) -> Unit {

    override suspend fun invoke(event: ElmeVioEvent) {
        when (kind) {
            0 -> {
                if (event == NoOpCallback.INSTANCE) {
                    screen.viewModel.showNextPage2()
                }
            }
            else -> {
                if (event is StartupEvent) {
                    screen.startMainActivity()
                }
            }
        }
    }
}
