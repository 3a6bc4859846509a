package app.services

import app.actions4.ActionComponentFactory
import app.context.AppContextHolder

/** Access to the application's services component from code that holds no application. */
object AppComponents {

    /** The application's services component ([app.base.BaseApplication.getServices]), built on first use. */
    @JvmStatic
    fun current(): ActionComponentFactory = AppContextHolder.app.getServices()
}
