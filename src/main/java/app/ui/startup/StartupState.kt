package app.ui.startup

/**
 * What the start screen still has to go through before the main screen may open.
 *
 * The main activity asks for the pending items when it is created: while there are some, it hands
 * its intent to the start screen instead of building the map. The items are the pages that
 * [StartupViewModel] shows ([AddMapsBackAction.createPages]), so that both agree on what is left.
 */
object StartupState {

    /**
     * Pages of the start screen that are still to be shown; empty once the start screen has handed
     * over to the main screen in this process ([startup.StartupState.startScreenPassed]).
     */
    @JvmStatic
    fun getPendingItems(): List<*> =
        if (startup.StartupState.startScreenPassed) emptyList<Any>() else AddMapsBackAction.createPages()
}
