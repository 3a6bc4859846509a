package app.actions7

/**
 * Actions that start another installed app (menu items of type "intent").
 */
object CustomAppActions {

    /**
     * ID of the action that launches [className] of the app [packageName]: the action already
     * registered for that component, else a newly registered one (see [ActionRegistry.a]); -1
     * when the app can't be launched or no custom action ID is free.
     */
    @JvmStatic
    fun getCustomAppActionId(packageName: String, className: String): Long =
        ActionRegistry.a(packageName, className)
}
