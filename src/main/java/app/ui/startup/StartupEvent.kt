package app.ui.startup

import app.ui4.ElmeVioEvent

/**
 * Event of the start-up view model: the last start-up page is done, so the start screen can finish
 * start-up (StartupViewModel.showNextPage2 sends it when no page follows; the start screen's
 * ScreenEffect reacts by starting the main activity).
 */
object StartupEvent : ElmeVioEvent
